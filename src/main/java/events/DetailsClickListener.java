/*
 * Turns the event behind a details dialog into a link and hands it to the activity, using the same
 * ItemCallback.linkOf that the row callback uses.
 */
package events;

import android.content.DialogInterface;

import com.taltedor.duckvision.activities.EventosActivity;

import models.EventItem;

/** The details dialog's positive button (kind 0): opens the event's link. */
public final class DetailsClickListener implements DialogInterface.OnClickListener {
    public final EventosActivity activity;
    public final int kind;
    public final EventItem event;

    public DetailsClickListener(EventosActivity activity, int kind, EventItem event) {
        this.activity = activity;
        this.kind = kind;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both fields must be set before openSelectedItem, which is called last. Action 2 is the
        // same code ItemCallback sets when it opens an event's plain link.
        activity.selectedLink = ItemCallback.linkOf(event);
        activity.pendingAction = 2;
        activity.openSelectedItem();
    }
}
