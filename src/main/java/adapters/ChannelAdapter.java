/*
 * Shows the live channels as a scrolling list with one name per row. The adapter reads `channels`
 * directly, so the list passed in is the one it displays. Tapping a row sends that row's Channel
 * to `callback`.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltedor.duckvision.R;

import java.util.ArrayList;

import events.ItemCallback;
import models.Channel;

/** The live channels, one row each with its name; a picked row goes to the callback. */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {
    /**
     * This is the caller's list, held by reference and not copied. If the caller changes it, it
     * must tell the adapter, or counts and rows fall out of step.
     */
    public final ArrayList<Channel> channels;
    public final ItemCallback callback;

    public ChannelAdapter(ArrayList<Channel> channels, ItemCallback callback) {
        this.channels = channels;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Channel channel = channels.get(position);
        holder.name.setText(channel.name);
        // Binding sets a new listener each time and captures this bind's Channel. A recycled row
        // therefore always reports the item it shows now.
        holder.itemView.setOnClickListener(v -> callback.onItem(channel));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not on every bind.
            name = itemView.findViewById(R.id.channel_name);
        }
    }
}
