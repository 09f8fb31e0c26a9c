/*
 * Carries one event as mutable public strings, in the constructor's order title, category, time,
 * competition, url, date. ItemCallback.linkOf decides from url's prefix how the event opens.
 */
package models;

import java.io.Serializable;

/** A calendar event: date "dd/MM/yyyy", time "HH:mm" or "PD" (to be decided), and its link. */
public class EventItem implements Serializable {
    public String title;
    public String category;
    public String time;
    public String competition;
    public String url;
    public String date;

    public EventItem(String title, String category, String time, String competition, String url, String date) {
        this.title = title;
        this.category = category;
        this.time = time;
        this.competition = competition;
        this.url = url;
        this.date = date;
    }
}
