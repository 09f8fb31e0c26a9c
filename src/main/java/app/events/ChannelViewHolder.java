/*
 * Caches a grid cell's logo and name views so recycled cells skip the view lookups.
 */
package app.events;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChannelViewHolder {
   public ImageView icon;
   public TextView name;
}
