/*
 * Builds list rows for three kinds of data, with the kind set by a mode fixed at construction.
 * Mode 0 shows RojaMatch rows with event, competition and a short date. Mode 1 shows MatchInfo
 * rows with a sport icon and a combined label. Any other mode shows plain filter strings, each
 * with an icon chosen from a fixed tournament list or from sport and country names. The count,
 * item and id methods behave the same in every mode, and only getView differs.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltedor.duckvision.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.IconLabels;

public final class MultiModeAdapter extends BaseAdapter {
    /**
     * Decides which element type items must hold: RojaMatch for 0, MatchInfo for 1, and String
     * otherwise. A mismatch throws ClassCastException in getView.
     */
    public final int mode;
    public final Context context;
    /**
     * Holds the same ArrayList passed in, so changes the caller makes later show up on the next
     * redraw.
     */
    public final List items;

    public MultiModeAdapter(Context context, ArrayList items, int mode) {
        super();
        this.mode = mode;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                // The cast holds because items is always assigned from the ArrayList constructor
                // argument.
                return ((ArrayList) this.items).size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return this.items.get(position);
            case 1:
                return this.items.get(position);
            default:
                return ((ArrayList) this.items).get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row position in every mode, so ids change whenever rows are inserted or
        // removed.
        switch (this.mode) {
            case 0:
                return position;
            case 1:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        String simpleName;
        switch (this.mode) {
            case 0:
                // A new row is inflated on each call and the passed view is not reused. Inflating
                // with a null parent drops the root's layout_ attributes from the XML. The date
                // uses the pattern day-month hour:minute, so the 5th day of the 3rd month at 21:30
                // gives "05-03 21:30".
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item3, null);
                ((TextView) inflate.findViewById(R.id.text_event)).setText(((RojaMatch) this.items.get(position)).event);
                ((TextView) inflate.findViewById(R.id.text_competition)).setText(((RojaMatch) this.items.get(position)).competition);
                ((TextView) inflate.findViewById(R.id.text_time)).setText(new SimpleDateFormat("dd-MM HH:mm").format(((RojaMatch) this.items.get(position)).date));
                return inflate;
            case 1:
                View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.list_item2, null);
                // MMMM prints the full month name in the device's default locale, so the same date
                // reads differently across languages.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                // A switch on a String calls hashCode, so a null sport throws
                // NullPointerException. The match is exact and case-sensitive, which means
                // "Soccer" takes the default branch.
                switch (((MatchInfo) this.items.get(position)).sport) {
                    case "SOCCER":
                        // Whatever IconLabels.apply returns replaces the sport as the label text.
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.soccer, this.context, R.string.string_soccer);
                        break;
                    case "TENNIS":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.tennis, this.context, R.string.string_tennis);
                        break;
                    case "GOLF":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.golf, this.context, R.string.string_golf);
                        break;
                    case "RUGBY":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.rugby, this.context, R.string.string_rugby);
                        break;
                    case "HANDBALL":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.handball, this.context, R.string.string_handball);
                        break;
                    case "FOOTBALL":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.football, this.context, R.string.string_football);
                        break;
                    case "BASKETBALL":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.basket, this.context, R.string.string_basketball);
                        break;
                    case "SOCCER (W)":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.soccer, this.context, R.string.string_soccerw);
                        break;
                    case "VOLLEYBALL":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.volleyball, this.context, R.string.string_volleyball);
                        break;
                    case "HOCKEY":
                        simpleName = IconLabels.apply((ImageView) inflate2.findViewById(R.id.icon), R.drawable.hockey, this.context, R.string.string_hockey);
                        break;
                    // An unknown sport gets the generic channels icon and keeps its raw text, so
                    // event "A vs B" with sport "CRICKET" reads "A vs B (CRICKET)".
                    default:
                        ((ImageView) inflate2.findViewById(R.id.icon)).setImageResource(R.drawable.channels);
                        simpleName = ((MatchInfo) this.items.get(position)).sport;
                        break;
                }
                ((TextView) inflate2.findViewById(R.id.textView)).setText(((MatchInfo) this.items.get(position)).event + " (" + simpleName + ")");
                ((TextView) inflate2.findViewById(R.id.textView1)).setText(((MatchInfo) this.items.get(position)).competition + " (" + simpleDateFormat.format(((MatchInfo) this.items.get(position)).date) + ")");
                // The second line joins the competition with the formatted date in brackets.
                return inflate2;
            default:
                View inflate3 = LayoutInflater.from(this.context).inflate(R.layout.list_item, null);
                // A null entry throws at the equals call just below.
                String str = (String) ((ArrayList) this.items).get(position);
                TextView textView = (TextView) inflate3.findViewById(R.id.textView);
                // Tournament names are matched by exact, case-sensitive equality, so "Premier
                // League" misses the list and falls through to the switch below.
                List<String> asList = Arrays.asList("LA LIGA", "SPANISH LEAGUE", "SPANISH CUP", "CHAMPIONS LEAGUE", "F1", "LEAGUE CUP", "EUROLEAGUE", "WORLD TENNIS LEAGUE", "EFL CHAMPIONSHIP", "SPANISH LEAGUE 2", "USA NBA", "USA NFL", "EUROCUP", "PORTUGUESE CUP", "USA NHL", "XXVI PROMISES LEAGUE TOURNAMEN", "GALLAGHER PERMIERSHIP", "SPANISH WOMEN LEAGUE", "UNITED CUP", "MEN SUPERLEAGUE", "PREMIER LEAGUE", "GALLAGHER PERMIERSHIP");
                // The order of checks matters: the no-filter value comes first, then the
                // tournament list, and only strings outside both reach the sport and country
                // switch. In the first two cases the label keeps the raw string.
                if (str.equals("SIN FILTRO")) {
                    ((ImageView) inflate3.findViewById(R.id.imageView)).setImageResource(R.drawable.listall);
                } else if (asList.contains(str)) {
                    ((ImageView) inflate3.findViewById(R.id.imageView)).setImageResource(R.drawable.trophyimg);
                } else {
                    // Sport keys are upper case, while country keys use a leading capital only,
                    // and each must match exactly.
                    switch (str) {
                        case "SOCCER":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.soccer, this.context, R.string.string_soccer);
                            break;
                        case "TENNIS":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.tennis, this.context, R.string.string_tennis);
                            break;
                        case "GOLF":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.golf, this.context, R.string.string_golf);
                            break;
                        case "RUGBY":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.rugby, this.context, R.string.string_rugby);
                            break;
                        case "HANDBALL":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.handball, this.context, R.string.string_handball);
                            break;
                        case "FOOTBALL":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.football, this.context, R.string.string_football);
                            break;
                        case "BASKETBALL":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.basket, this.context, R.string.string_basketball);
                            break;
                        case "SOCCER (W)":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.soccer, this.context, R.string.string_soccerw);
                            break;
                        case "VOLLEYBALL":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.volleyball, this.context, R.string.string_volleyball);
                            break;
                        case "HOCKEY":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.hockey, this.context, R.string.string_hockey);
                            break;
                        // For country entries, IconLabels.apply supplies the label text as well.
                        case "France":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.france, this.context, R.string.string_france);
                            break;
                        case "USA":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.usa, this.context, R.string.string_usa);
                            break;
                        case "Spain":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.spain, this.context, R.string.string_spain);
                            break;
                        case "England":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.inglaterra, this.context, R.string.string_inglaterra);
                            break;
                        case "Germany":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.germany, this.context, R.string.string_germany);
                            break;
                        case "Italy":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.italy, this.context, R.string.string_italy);
                            break;
                        case "Brazil":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.brazil, this.context, R.string.string_brazil);
                            break;
                        case "Portuguese":
                            str = IconLabels.apply((ImageView) inflate3.findViewById(R.id.imageView), R.drawable.portugal, this.context, R.string.string_portuguese);
                            break;
                        // An unmatched string keeps its raw text and gets the generic channels
                        // icon.
                        default:
                            ((ImageView) inflate3.findViewById(R.id.imageView)).setImageResource(R.drawable.channels);
                            break;
                    }
                }
                // str holds either the raw entry or the text returned by IconLabels.apply,
                // depending on the branch taken above.
                textView.setText(str);
                return inflate3;
        }
    }
}
