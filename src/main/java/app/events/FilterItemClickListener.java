/*
 * Responds to a tap on the main list. The behavior depends on which adapter the list shows and,
 * for the plain list adapter, on the selected bottom navigation page. On the channel page it opens
 * the tapped channel, and on the sport and competition pages it rebuilds the filtered events and
 * switches to the filtered adapter. On the filtered list it opens a dialog, either the favorites
 * options or the channel choices parsed from the match.
 */
package app.events;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.taltedor.duckvision.AceActivity;
import com.taltedor.duckvision.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final AceActivity activity;
    public final BottomNavigationView navView;
    public final ArrayList items;

    public FilterItemClickListener(AceActivity activity, BottomNavigationView navView, ArrayList items) {
        this.activity = activity;
        this.navView = navView;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AceActivity activity = this.activity;
        BottomNavigationView navView = this.navView;
        ArrayList items = this.items;

        if (activity.listView.getAdapter() == activity.listAdapter) {
            int selectedItemId = navView.getSelectedItemId();
            int i;
            if (R.id.page_canales == selectedItemId) {
                for (i = 0; i < activity.pendingEvents.size(); i++) {
                    // Matches by reference with ==, so a channel is found only when items holds
                    // the very String object stored as that Channel's name.
                    if (items.get(position) == ((Channel) activity.pendingEvents.get(i)).name) {
                        activity.contentId = ((Channel) activity.pendingEvents.get(i)).code;
                        AceActivity.showInterstitialOrStream(activity);
                        break;
                    }
                }
            } else if (R.id.page_InLive == navView.getSelectedItemId()) {
                // nothing to do on the live page
            } else if (R.id.page_deportes == navView.getSelectedItemId()) {
                // Walks items.size() indexes into sportFilterNames, so items must not be longer
                // than that array; the matching index picks the predicate, which uses mode 1.
                for (i = 0; i < items.size(); i++) {
                    if (items.get(position) == activity.sportFilterNames[i]) {
                        activity.filterUpcomingEvents();
                        activity.filteredEventsList.removeIf(new FilterPredicate(activity, i, 1));
                        activity.listView.setAdapter(activity.filteredAdapter);
                        break;
                    }
                }
            } else if (R.id.page_competiciones == navView.getSelectedItemId()) {
                for (int i2 = 0; i2 < items.size(); i2++) {
                    if (items.get(position) == activity.leagueFilterNames[i2]) {
                        activity.filterUpcomingEvents();
                        // This one league name uses its own predicate; every other league uses
                        // FilterPredicate with mode 0.
                        if (activity.leagueFilterNames[i2].equals("LA LIGA")) {
                            activity.filteredEventsList.removeIf(new SpanishLeagueFilter());
                        } else {
                            activity.filteredEventsList.removeIf(new FilterPredicate(activity, i2, 0));
                        }
                        activity.listView.setAdapter(activity.filteredAdapter);
                        return;
                    }
                }
            } else {
                // On other pages, and with the search adapter below, the selected id is read and
                // nothing is done with it.
                navView.getSelectedItemId();
            }
        } else if (activity.listView.getAdapter() == activity.searchAdapter) {
            navView.getSelectedItemId();
        } else if (((MatchInfo) activity.filteredEventsList.get(position)).event.equals("Añade FAVORITOS (HAZ CLICK AQUI)")) {
            // dialogo1 is a shared builder, and setItems replaces its previous items on each use.
            AlertDialog.Builder builder = activity.dialogo1;
            String[] options = activity.favoriteOptions;
            DialogClickListener listener = new DialogClickListener(this, 0);
            builder.setItems(options, listener);
            builder.create().show();
        } else {
            MatchInfo match = (MatchInfo) activity.filteredEventsList.get(position);
            String nombreAN = match.channels;
            // Splits on '-' or ']' and turns each '[' into "-> ". For example, "A[12]-B[7]" gives
            // "A-> 12", "", "B-> 7"; the empty part comes from "]-" and stays as an option.
            String[] channelOptions = nombreAN.split("-|\\]");
            int i3 = 0;
            for (String part : channelOptions) {
                channelOptions[i3] = part.replace("[", "-> ");
                i3++;
            }
            ArrayList avnumeros = new ArrayList();
            // Collects every run of digits in the same string, 12 and 7 in that example, for the
            // log below.
            Matcher matcher = Pattern.compile("\\d+").matcher(nombreAN);
            while (matcher.find()) {
                avnumeros.add(Integer.valueOf(Integer.parseInt(matcher.group())));
            }
            String[] avlist = new String[avnumeros.size()];
            for (int i4 = 0; i4 < avnumeros.size(); i4++) {
                avlist[i4] = ((Integer) avnumeros.get(i4)).toString();
            }
            Log.i("Nombre", match.event);
            Log.i("Opciones", avnumeros.toString());
            Log.i("Fecha", String.valueOf(match.date));
            AlertDialog.Builder builder2 = activity.dialogo1;
            DialogActions listener2 = new DialogActions(activity, channelOptions, 1);
            builder2.setItems(channelOptions, listener2);
            builder2.create().show();
        }
    }
}
