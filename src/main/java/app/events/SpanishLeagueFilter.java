/*
 * True for every match except soccer matches in "SPANISH LEAGUE". sport must be non-null, and for
 * soccer matches competition must be non-null too, because equals is called on them.
 */
package app.events;

import com.taltedor.duckvision.AceActivity;

import java.util.function.Predicate;

public final class SpanishLeagueFilter implements Predicate {

    @Override
    public final boolean test(Object obj) {
        MatchInfo matchInfo = (MatchInfo) obj;
        String str = AceActivity.dbUrl;
        return !matchInfo.sport.equals("SOCCER") || !matchInfo.competition.equals("SPANISH LEAGUE");
    }
}
