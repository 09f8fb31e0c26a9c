/*
 * Holds one category card's views so binding does not repeat findViewById; CategoryAdapter sets
 * both fields right after construction.
 */
package app.events;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public TextView nameView;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
