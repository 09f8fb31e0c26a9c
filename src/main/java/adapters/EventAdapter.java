/*
 * Shows the events calendar as a scrolling list. Each row gets the event's fields and two separate
 * click targets: the whole row and its button. Binding captures the EventItem, so both callbacks
 * get the event the row shows now even after recycling.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltedor.duckvision.R;

import java.util.List;

import events.ItemCallback;
import models.EventItem;

/**
 * The calendar, one row per event with its title, competition, category, date and time. A picked
 * row goes to the first callback, the row's button to the second.
 */
public final class EventAdapter extends RecyclerView.Adapter<EventAdapter.Holder> {
    /**
     * This is the caller's list, held by reference. Positions index it directly, so changes to it
     * must be reported to the adapter.
     */
    public final List<EventItem> events;
    public final ItemCallback onPick;
    public final ItemCallback onAction;

    public EventAdapter(List<EventItem> events, ItemCallback onPick, ItemCallback onAction) {
        this.events = events;
        this.onPick = onPick;
        this.onAction = onAction;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EventItem event = events.get(position);
        holder.title.setText(event.title);
        // Joins the two fields with a middle dot. For example, competition "Liga" and category
        // "Fútbol" show as "Liga · Fútbol".
        holder.competition.setText(event.competition + " · " + event.category);
        // Date and time are shown as stored, joined by a single space, with no parsing or
        // reformatting here.
        holder.time.setText(event.date + " " + event.time);
        // Both listeners are set again on every bind, so a recycled holder never keeps the
        // previous event.
        holder.itemView.setOnClickListener(v -> onPick.onItem(event));
        // The button is clickable on its own, so a tap on it goes to onAction and not to the row's
        // onPick.
        holder.action.setOnClickListener(v -> onAction.onItem(event));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView competition;
        public final TextView time;
        /**
         * This is a Button rather than a TextView, and it is the second click target of the row.
         */
        public final Button action;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.event_title);
            competition = itemView.findViewById(R.id.event_competition);
            time = itemView.findViewById(R.id.event_time);
            action = itemView.findViewById(R.id.event_action);
        }
    }
}
