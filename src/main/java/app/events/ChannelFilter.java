/*
 * Case-insensitive name search for ChannelAdapter. performFiltering builds the matching subset of
 * channels, and publishResults stores it in filteredChannels and refreshes the grid. Filter runs
 * the first step on a worker thread and the second on the UI thread.
 */
package app.events;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class ChannelFilter extends Filter {
   public final ChannelAdapter adapter;

   public ChannelFilter(ChannelAdapter channelAdapter) {
      this.adapter = channelAdapter;
   }

   public final Filter.FilterResults performFiltering(CharSequence charSequence) {
      Filter.FilterResults filterResults = new Filter.FilterResults();
      ChannelAdapter channelAdapter = this.adapter;
      // A null or empty query returns the channels list itself, not a copy, so filteredChannels
      // then shares the full list.
      if (charSequence == null || charSequence.length() == 0) {
         filterResults.count = channelAdapter.channels.size();
         filterResults.values = channelAdapter.channels;
      } else {
         ArrayList arrayList = new ArrayList();
         for (Channel2 channel  : (List<Channel2>) channelAdapter.channels) {
            // Substring match on lowercased text: the query "TV" keeps a channel named "Tve 1".
            if (channel.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
               arrayList.add(channel);
            }
         }
         filterResults.count = arrayList.size();
         filterResults.values = arrayList;
      }
      return filterResults;
   }

   public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
      Object obj =  filterResults.values;
      // Only list results are applied; any other value leaves the current list and the grid
      // untouched.
      if (obj instanceof List) {
         List list = (List) obj;
         ChannelAdapter channelAdapter = this.adapter;
         channelAdapter.filteredChannels = list;
         channelAdapter.notifyDataSetChanged();
      }
   }
}
