/*
 * Wraps one internoActivity reference in an immutable holder that is exposed through
 * ActivityProvider.
 */
package app.events;

import com.taltedor.duckvision.internoActivity;

public final class ActivityHolder implements ActivityProvider {
   public final internoActivity activity;

   public ActivityHolder(internoActivity activity) {
      this.activity = activity;
   }
}
