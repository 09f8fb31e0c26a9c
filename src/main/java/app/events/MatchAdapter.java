/*
 * RecyclerView adapter that shows MatchInfo2 entries as cards. onCreateViewHolder inflates
 * item_matchiptv and caches its child views in a MatchViewHolder, and onBindViewHolder fills them
 * for a position. Shield images load through Glide with an error drawable. Click and focus
 * behaviour comes from ActionClickListener and FocusHighlightListener, both built with this
 * adapter. items is the caller's ArrayList itself, so changes to it show only after the usual
 * notify calls.
 */
package app.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltedor.duckvision.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class MatchAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Context context;
    /**
     * This class never assigns the public listener field, so it stays null until other code sets
     * it.
     */
    public ItemCallback listener;

    public MatchAdapter(Context context, ArrayList list) {
        this.items = list;
        this.context = context;
    }


    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MatchViewHolder viewHolder2 = (MatchViewHolder) viewHolder;
        MatchInfo2 item = (MatchInfo2) this.items.get(position);

        // Listener para el clic general del item
        viewHolder2.itemView.setOnClickListener(new ActionClickListener(this, item, 1));

        // Listener para efectos de foco
        FocusHighlightListener focusHighlightListener = new FocusHighlightListener(this, 2);
        // Holders are recycled, so listeners are set again on every bind; otherwise a reused card
        // would keep acting on the item it showed before.
        viewHolder2.cardView.setOnFocusChangeListener(focusHighlightListener);


        // Usar directamente el Context almacenado para Glide
        MatchInfo2 match = (MatchInfo2) this.items.get(position);

        // Glide is bound to the stored context, so requests follow that context's lifecycle. A
        // failed load shows error_image in place of the shield.
        RequestManager requestManager1 = Glide.with(this.context);
        String homeShield = match.homeShield;
        requestManager1.getClass();
        RequestBuilder<Drawable> requestBuilder1 = requestManager1.load(homeShield).error(R.drawable.error_image);
        requestBuilder1.getClass();
        // fitCenter scales the shield to fit inside the ImageView and keeps its aspect ratio. into
        // replaces any earlier request on that recycled view, so an old image cannot arrive late.
        requestBuilder1.fitCenter().into(viewHolder2.homeShield);

        RequestManager requestManager2 = Glide.with(this.context);
        String awayShield = match.awayShield;
        requestManager2.getClass();
        RequestBuilder<Drawable> requestBuilder2 = requestManager2.load(awayShield).error(R.drawable.error_image);
        requestBuilder2.getClass();
        requestBuilder2.fitCenter().into(viewHolder2.awayShield);

        String channel = match.channel;
        viewHolder2.channelView.setText(channel);
        // Example: homeTeam "A" and awayTeam "B" are shown as "A - VS - B".
        StringBuilder sb = new StringBuilder();
        sb.append(match.homeTeam);
        sb.append(" - VS - ");
        sb.append(match.awayTeam);
        String teams = sb.toString();
        viewHolder2.teamsView.setText(teams);
        String datetime = match.datetime;
        // datetime is shown exactly as stored, with no formatting.
        viewHolder2.datetimeView.setText(datetime);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing false for attachToRoot applies the parent's layout params but leaves adding the
        // view to RecyclerView.
        View itemView = inflater.inflate(R.layout.item_matchiptv, parent, false);
        MatchViewHolder viewHolder = new MatchViewHolder(itemView);
        viewHolder.teamsView = (TextView) itemView.findViewById(R.id.tv_teams);
        viewHolder.datetimeView = (TextView) itemView.findViewById(R.id.tv_datetime);
        viewHolder.channelView = (TextView) itemView.findViewById(R.id.tv_channel);
        viewHolder.homeShield = (ImageView) itemView.findViewById(R.id.img_home_shield);
        viewHolder.awayShield = (ImageView) itemView.findViewById(R.id.img_away_shield);
        // Views are found once per holder here, so each bind reuses them without calling
        // findViewById.
        viewHolder.cardView = (CardView) itemView.findViewById(R.id.item_matchiptv);
        return viewHolder;
    }
}
