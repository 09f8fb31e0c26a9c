/*
 * Kind 17 listens to AceActivity's bottom navigation. The live and favourites items call filters
 * on the activity. The other three items refill items, the list shared with listAdapter, and then
 * set that adapter again so the list view shows the new names.
 */
package com.google.android.gms.internal.measurement;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.events.Channel;

import com.google.android.material.navigation.NavigationBarView;
import com.taltedor.duckvision.AceActivity;
import com.taltedor.duckvision.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The project's class of several kinds, told apart by kind.
 * Kind 17: AceActivity's bottom navigation. The live and favourites pages show events; the
 * channels, sports and competitions pages list names in items (the list behind listAdapter), which
 * FilterItemClickListener matches against the same instances.
 * Kind 18 holds the views of the exoplayer layout: d_3 is its root and e its PlayerView.
 */
public final class n4_2 implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public AceActivity activity;
    public ArrayList items;
    public Object d_3;
    public Object e;

    public n4_2(AceActivity activity, ArrayList items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    /**
     * This constructor leaves activity and items null. Only an instance built with the first
     * constructor can serve as the navigation listener.
     */
    public n4_2(Object root, int kind, Object playerView) {
        this.kind = kind;
        this.d_3 = root;
        this.e = playerView;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        AceActivity activity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.page_InLive) {
            // Returns before the clear, so items is left as it was.
            activity.filterEventsInWindow();
            return true;
        } else if (itemId == R.id.page_favoritos) {
            activity.applyFavoriteFilter();
            return true;
        }
        // Cleared first, so switching pages replaces the names instead of adding to them.
        items.clear();
        if (itemId == R.id.page_canales) {
            // Each element of pendingEvents must be a Channel, or the cast throws.
            for (Object channel : activity.pendingEvents) {
                items.add(((Channel) channel).name);
            }
        } else if (itemId == R.id.page_deportes) {
            items.addAll(Arrays.asList(activity.sportFilterNames));
        } else if (itemId == R.id.page_competiciones) {
            items.addAll(Arrays.asList(activity.leagueFilterNames));
        } else {
            // Returning false tells the navigation bar not to show this item as selected.
            return false;
        }
        // Setting the adapter again makes the list view redraw from the refilled items.
        activity.listView.setAdapter(activity.listAdapter);
        return true;
    }
}
