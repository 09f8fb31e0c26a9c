/*
 * Grid adapter that shows the Channel2 items in filteredChannels, while channels keeps the full
 * list that ChannelFilter searches and then swaps into filteredChannels. Each cell is recycled
 * through a ChannelViewHolder kept in the view tag, and its logo is loaded with Glide.
 */
package app.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.taltedor.duckvision.R;

import java.util.List;

public final class ChannelAdapter extends BaseAdapter implements Filterable {
   public Context context;
   public LayoutInflater inflater;
   public List channels;
   public List filteredChannels;
   public ChannelFilter filter;

   @Override
   public int getCount() {
      // Counts only the filtered list, so filteredChannels must be set before the grid asks for
      // items.
      return filteredChannels.size();
   }

   @Override
   public Object getItem(int i) {
      return filteredChannels.get(i);
   }

   @Override
   public long getItemId(int i) {
      // The position doubles as the id, so ids change whenever filtering reorders or removes
      // items.
      return i;
   }

   @Override
   public View getView(int i, View view, ViewGroup viewGroup) {
      ChannelViewHolder cViewHolder;
      // A cell is inflated and wired only when no recycled view is passed in. The focus listener
      // is attached once here and stays with the view when it is reused.
      if (view == null) {
         view = inflater.inflate(R.layout.grid_item, null);
         cViewHolder = new ChannelViewHolder();
         cViewHolder.icon = (ImageView) view.findViewById(R.id.channelImage);
         cViewHolder.name = (TextView) view.findViewById(R.id.channelName);
         view.setTag(cViewHolder);
         ((LinearLayout) view.findViewById(R.id.grid_item)).setOnFocusChangeListener(new FocusHighlightListener(this, 1));
      } else {
         cViewHolder = (ChannelViewHolder) view.getTag();
      }
      Channel2 channel = (Channel2) filteredChannels.get(i);
      RequestManager requestManager = Glide.with(this.context);
      String logo = channel.logo;
      // If the logo fails to load or is missing, the fallback drawable is shown instead.
      requestManager.load(logo).error(R.drawable.pato1_guay).fitCenter().into(cViewHolder.icon);
      cViewHolder.name.setText(channel.name);
      return view;
   }

   @Override
   public Filter getFilter() {
      // The filter is created on first request and the same instance is returned afterwards.
      if (this.filter == null) {
         this.filter = new ChannelFilter(this);
      }
      return this.filter;
   }
}
