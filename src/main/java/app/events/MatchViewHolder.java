/*
 * Holds the views of one match card. The fields stay null until MatchAdapter.onCreateViewHolder
 * looks them up, and onBindViewHolder then writes into them.
 */
package app.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class MatchViewHolder extends RecyclerView.ViewHolder {
    public TextView teamsView;
    public TextView datetimeView;
    public ImageView homeShield;
    public ImageView awayShield;
    public TextView channelView;
    public CardView cardView;

    public MatchViewHolder(View itemView) {
        super(itemView);
    }
}
