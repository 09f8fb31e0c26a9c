/*
 * Live search: every text change passes the current query to the channel adapter's filter, which
 * runs asynchronously and replaces the grid contents. Clearing the box restores the full list.
 */
package app.events;

import android.text.Editable;
import android.text.TextWatcher;

import com.taltedor.duckvision.internoActivity;

public final class SearchTextWatcher implements TextWatcher {
   public final internoActivity activity;

   public SearchTextWatcher(internoActivity activity) {
      this.activity = activity;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
   }

   public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      this.activity.channelAdapter.getFilter().filter(charSequence);
   }
}
