/*
 * Toggles a channel's favorite status on long press. Favorites are kept as a set of channel names
 * in the activity's private preferences, and the grid is refreshed when the favorites page is
 * open.
 */
package app.events;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltedor.duckvision.R;
import com.taltedor.duckvision.internoActivity;

import java.util.HashSet;
import java.util.Set;

public final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
   public final internoActivity activity;

   public FavoriteLongClickListener(internoActivity activity) {
      this.activity = activity;
   }

   public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
      Channel2 channel = (Channel2) adapterView.getItemAtPosition(i);
      internoActivity act = this.activity;
      SharedPreferences prefs = act.getSharedPreferences("FavoritosIPTV", 0);
      SharedPreferences.Editor editor = prefs.edit();
      // The stored set is copied before editing, because a set returned by getStringSet must not
      // be changed in place.
      Set<String> favs = prefs.getStringSet("CanalesFavoritos", new HashSet<>());
      Set<String> newFavs = new HashSet<>(favs);
      // Matching is by name, so channels that share a name also share one favorite entry.
      if (newFavs.contains(channel.name)) {
         newFavs.remove(channel.name);
         Toast.makeText(act, channel.name + " quitado de favoritos", Toast.LENGTH_SHORT).show();
      } else {
         newFavs.add(channel.name);
         Toast.makeText(act, channel.name + " añadido a favoritos", Toast.LENGTH_SHORT).show();
      }
      editor.putStringSet("CanalesFavoritos", newFavs);
      // apply updates the in-memory preferences at once and writes them to disk in the background.
      editor.apply();
      if (act.bottomMenu.getSelectedItemId() == R.id.page_favoritosIPTV) {
         act.showFavorites();
         act.channelGrid.setAdapter(act.channelAdapter);
      }
      // Returning true consumes the long press, so no click follows it.
      return true;
   }
}
