/*
 * Routes a picked row to the activity according to the kind fixed at construction. Channel picks
 * and second-action picks write what was picked into the activity's fields, together with a
 * pending action code: 0 for a channel, 1 for an OTT entry, 2 for a link. They then call
 * openSelectedItem. Details picks go to showEventDetails instead. linkOf is static so that the
 * details dialog's listener builds the same link from an event.
 */
package events;

import com.taltedor.duckvision.activities.EventosActivity;

import models.Channel;
import models.EventItem;
import models.Link;
import models.OttInfo;

/**
 * What a row of the events screen does when it is picked. Kind 4: a live channel, watched as a
 * live event. Kinds 0 and 2: an event, whose details are shown. Kinds 1 and 3: an event's second
 * action, its OTT entry when the OTT list has one with the event's title, otherwise its link.
 */
public final class ItemCallback {
    public final EventosActivity activity;
    public final int kind;

    public ItemCallback(EventosActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * The item must be a Channel for kind 4 and an EventItem for every other kind, otherwise the
     * cast throws ClassCastException.
     */
    public void onItem(Object item) {
        if (kind == 4) {
            activity.currentChannel = (Channel) item;
            activity.pendingAction = 0;
        } else if (kind == 0 || kind == 2) {
            // Showing the details is the whole action here, and the return keeps these kinds from
            // reaching openSelectedItem below.
            activity.showEventDetails((EventItem) item);
            return;
        } else {
            EventItem event = (EventItem) item;
            // Action 2 with the event's link is the default. The loop replaces it with action 1 on
            // the first OTT entry whose title equals the event's title, compared exactly and
            // case-sensitively, so among duplicates the earliest wins. selectedLink stays set
            // either way.
            activity.pendingAction = 2;
            activity.selectedLink = linkOf(event);
            for (OttInfo ott : activity.ottItems) {
                if (ott.title.equals(event.title)) {
                    activity.pendingAction = 1;
                    activity.ottInfo = ott;
                    break;
                }
            }
        }
        activity.openSelectedItem();
    }

    /** The event's link: a web page when its url is http(s), otherwise an AceStream id. */
    public static Link linkOf(EventItem event) {
        // Only the prefix is tested, so a url starting with https also gives "HTTP". For url
        // "abc123" the result is Link("ACESTREAM", "abc123"). A null url throws
        // NullPointerException.
        return new Link(event.url.startsWith("http") ? "HTTP" : "ACESTREAM", event.url);
    }
}
