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
 * Kind 17: AceActivity's bottom navigation. The live and favourites pages show events; the
 * channels, sports and competitions pages list names in items (the list behind listAdapter), which
 * FilterItemClickListener matches against the same instances.
 */
public final class n4_2 implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final AceActivity activity;
    public final ArrayList items;

    public n4_2(AceActivity activity, ArrayList items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        AceActivity activity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.page_InLive) {
            activity.filterEventsInWindow();
            return true;
        } else if (itemId == R.id.page_favoritos) {
            activity.applyFavoriteFilter();
            return true;
        }
        items.clear();
        if (itemId == R.id.page_canales) {
            for (Object channel : activity.pendingEvents) {
                items.add(((Channel) channel).name);
            }
        } else if (itemId == R.id.page_deportes) {
            items.addAll(Arrays.asList(activity.sportFilterNames));
        } else if (itemId == R.id.page_competiciones) {
            items.addAll(Arrays.asList(activity.leagueFilterNames));
        } else {
            return false;
        }
        activity.listView.setAdapter(activity.listAdapter);
        return true;
    }
}
