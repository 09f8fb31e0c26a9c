/*
 * Shows a list of category names as clickable cards in a RecyclerView. onCreateViewHolder inflates
 * a card and stores its views in a CategoryViewHolder, and onBindViewHolder fills in the name and
 * attaches fresh click and focus listeners. context and items are public fields that must be set
 * before the adapter is attached, because inflation and counting read them directly.
 */
package app.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltedor.duckvision.R;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List items;
    public ActivityProvider callback;

    @Override
    public final int getItemCount() {
        // items must be non-null by the time the RecyclerView first asks for a count.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder.
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        String name = (String) this.items.get(position);
        // Listeners are replaced on every bind because holders are recycled, so a reused card
        // reports this row's name and not the last one it showed.
        categoryViewHolder.itemView.setOnClickListener(new ActionClickListener(this, name, 0));
        categoryViewHolder.cardView.setOnFocusChangeListener(new FocusHighlightListener(this, 0));
        categoryViewHolder.nameView.setText((CharSequence) this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_categorias, viewGroup, false);
        CategoryViewHolder holder = new CategoryViewHolder(inflate);
        holder.nameView = (TextView) inflate.findViewById(R.id.categoria_name);
        holder.cardView = (CardView) inflate.findViewById(R.id.item_categorias);
        return holder;
    }
}
