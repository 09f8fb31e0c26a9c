/*
 * Predicate over MatchInfo items that compares them with the filter name at index in one of the
 * activity's arrays. Kind 0 checks competition against leagueFilterNames; any other kind checks
 * sport against sportFilterNames.
 */
package app.events;

import com.taltedor.duckvision.AceActivity;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final AceActivity activity;
    public final int index;
    public final int kind;

    public FilterPredicate(AceActivity aceActivity, int index, int kind) {
        this.kind = kind;
        this.activity = aceActivity;
        this.index = index;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        boolean z = false;
        int i3 = this.index;
        AceActivity aceActivity = this.activity;
        switch (kind) {
            case 0:
                MatchInfo match = (MatchInfo) obj;
                String[] strArr = aceActivity.leagueFilterNames;
                // Returns true only when a real filter is selected and the match differs from it,
                // so true marks a non-matching item. "SIN FILTRO" makes every item false. Example:
                // filter "NBA" with competition "LIGA" gives true.
                if (!strArr[this.index].equals("SIN FILTRO") && !match.competition.equals(strArr[i3])) {
                    z = true;
                    break;
                }
                break;
            default:
                MatchInfo match2 = (MatchInfo) obj;
                String[] strArr2 = aceActivity.sportFilterNames;
                if (!strArr2[this.index].equals("SIN FILTRO") && !match2.sport.equals(strArr2[i3])) {
                    z = true;
                    break;
                }
                break;
        }
        return z;
    }
}
