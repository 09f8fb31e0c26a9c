/*
 * Scrolls the channel grid to the position picked in a spinner. The spinner index is used directly
 * as a grid index, so both must list items in the same order; clearing the selection does nothing.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

import com.taltedor.duckvision.internoActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   public final internoActivity activity;

   public SpinnerSelectionListener(internoActivity activity) {
      this.activity = activity;
   }

   public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
      this.activity.channelGrid.smoothScrollToPosition(i);
   }

   public final void onNothingSelected(AdapterView adapterView) {
   }
}
