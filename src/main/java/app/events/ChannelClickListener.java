/*
 * Plays the tapped channel: the item at the clicked position is cast to Channel2 and handed to the
 * activity's playChannel.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

import com.taltedor.duckvision.internoActivity;

public final class ChannelClickListener implements AdapterView.OnItemClickListener {
   public final internoActivity activity;

   public ChannelClickListener(internoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
      Channel2 channel = (Channel2) adapterView.getItemAtPosition(i);
      this.activity.playChannel(channel);
   }
}
