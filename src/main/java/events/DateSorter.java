/*
 * Orders events by clock time alone (kind 0) or by date first and then time (kind 1). Each compare
 * parses the strings again with the given formatters.
 */
package events;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

import models.EventItem;

/** Orders events by time (kind 0, one day's) or by date, then time (kind 1); "PD" counts as 23:00. */
public final class DateSorter implements Comparator<EventItem> {
    public final DateTimeFormatter dateFmt;
    public final DateTimeFormatter timeFmt;
    public final int kind;

    public DateSorter(DateTimeFormatter dateFmt, DateTimeFormatter timeFmt, int kind) {
        this.dateFmt = dateFmt;
        this.timeFmt = timeFmt;
        this.kind = kind;
    }

    @Override
    public int compare(EventItem a, EventItem b) {
        // Kind 0 skips the dates entirely, so byDate is 0 and only times decide.
        int byDate = kind == 1 ? LocalDate.parse(a.date, dateFmt).compareTo(LocalDate.parse(b.date, dateFmt)) : 0;
        // Example on the same date: 20:00 and "PD" compare as 20:00 against 23:00, so the 20:00
        // event comes first.
        return byDate != 0 ? byDate : time(a).compareTo(time(b));
    }

    private LocalTime time(EventItem event) {
        // A time that timeFmt can't parse throws DateTimeParseException and stops the whole sort.
        return LocalTime.parse("PD".equals(event.time) ? "23:00" : event.time, timeFmt);
    }
}
