/*
 * Orders objects by sortKey: 0 compares MatchInfo2 datetime strings in ascending order, and any
 * other key compares StoredItem slots in descending order, so slot 5 sorts before slot 3.
 */
package app.events;

import java.util.Comparator;

// Comparador para ordenar partidos (por datetime o por slot)
public final class MatchComparator implements Comparator {

    public final int sortKey;

    public MatchComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        if (sortKey == 0) {
            MatchInfo2 a = (MatchInfo2) o1;
            MatchInfo2 b = (MatchInfo2) o2;
            // A null datetime on either side throws NullPointerException.
            return a.datetime.compareTo(b.datetime);
        } else {
            StoredItem a = (StoredItem) o1;
            StoredItem b = (StoredItem) o2;
            return Integer.compare(b.slot, a.slot);
        }
    }
}
