/*
 * Switches internoActivity between four bottom-bar pages. The all-channels and favorites pages
 * show the channel grid and the search box. The categories and matches pages hide both and show
 * matchRecycler with a list that is rebuilt on every selection. Both of those lists include only
 * entries backed by a channel that has at least one stream URL.
 */
package app.events;

import android.view.MenuItem;

import com.taltedor.duckvision.R;
import com.taltedor.duckvision.internoActivity;
import com.google.android.material.navigation.NavigationBarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class MenuItemListener implements NavigationBarView.OnItemSelectedListener {
   public final internoActivity activity;

   public MenuItemListener(internoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onNavigationItemSelected(MenuItem menuItem) {
      int itemId = menuItem.getItemId();
      internoActivity activity = this.activity;
      switch(itemId) {
         case R.id.page_canalesIPTV:
            activity.matchRecycler.setVisibility(8);
            activity.channelGrid.setVisibility(0);
            activity.searchEditText.setVisibility(0);
            activity.showAllChannels();
            activity.channelGrid.setAdapter(activity.channelAdapter);
            return true;
         case R.id.page_categorias:
            // visibleChannels and secondaryItems are cleared first so nothing from a previous
            // visit remains.
            activity.visibleChannels.clear();
            ArrayList arrayList = activity.secondaryItems;
            arrayList.clear();
            if (activity.allChannels != null) {
               // The HashSet removes duplicate categories, so each appears once, in no fixed
               // order. Channels whose urls are null or empty add nothing.
               HashSet hashSet = new HashSet();
               Iterator it = activity.allChannels.iterator();
               while (it.hasNext()) {
                  Channel2 channel  = (Channel2) it.next();
                  String[] strArr = channel.urls;
                  if (strArr != null && strArr.length > 0) {
                     hashSet.add(channel.category);
                  }
               }
               arrayList.addAll(hashSet);
            }
            // The "XXX" entry goes after the collected categories and is added even when
            // allChannels is null.
            arrayList.add(arrayList.size(), "XXX");
            activity.matchRecycler.setAdapter(activity.secondaryAdapter);
            activity.matchRecycler.setVisibility(0);
            activity.channelGrid.setVisibility(8);
            activity.searchEditText.setVisibility(8);
            activity.matchRecycler.setAdapter(activity.secondaryAdapter);
            return true;
         case R.id.page_favoritosIPTV:
            activity.visibleChannels.clear();
            activity.matchRecycler.setVisibility(8);
            activity.channelGrid.setVisibility(0);
            activity.searchEditText.setVisibility(0);
            activity.showFavorites();
            activity.channelGrid.setAdapter(activity.channelAdapter);
            return true;
         case R.id.page_partidosIPTV:
            activity.visibleChannels.clear();
            ArrayList arrayList2 = activity.matchItems;
            arrayList2.clear();
            ArrayList arrayList3 =  activity.pendingChannels;
            // Both lists are required; if either is null, the matches page shows an empty list.
            if (arrayList3 != null && activity.allChannels != null) {
               Iterator it2 =  arrayList3.iterator();
               while (it2.hasNext()) {
                  MatchInfo2 matchInfo2 = (MatchInfo2) it2.next();
                  String str = matchInfo2.channelId;
                  Iterator it3 =  activity.allChannels.iterator();
                  // Each match gets a linear scan over allChannels. The first channel with the
                  // same channelId and a non-empty urls array adds the match once and ends the
                  // scan. A same-id channel without URLs is skipped and the scan goes on, so with
                  // channels A (id 5, no URLs) and B (id 5, one URL), a match for 5 is still
                  // listed.
                  while (it3.hasNext()) {
                     Channel2 channel2 = (Channel2) it3.next();
                     // Every channel's channelId is dereferenced here, so each must be non-null
                     // whenever pending matches exist.
                     if (channel2.channelId.equals(str)) {
                        String[] strArr2 = channel2.urls;
                        if (strArr2 != null && strArr2.length > 0) {
                           arrayList2.add(matchInfo2);
                           break;
                        }
                     }
                  }
               }
            }
            activity.matchRecycler.setAdapter(activity.matchAdapter);
            activity.matchRecycler.setVisibility(0);
            activity.channelGrid.setVisibility(8);
            activity.searchEditText.setVisibility(8);
            activity.matchRecycler.setAdapter(activity.matchAdapter);
            return true;
         default:
            return false;
      }
   }
}
