/*
 * ItemCallback compares title with an event's title, exactly and case-sensitively, to choose this
 * entry over the plain link.
 */
package models;

import java.io.Serializable;

/** An OTT entry: the event (by title) an OTT service offers, and where. */
public class OttInfo implements Serializable {
    public String title;
    public String url;

    public OttInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
