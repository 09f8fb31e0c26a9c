package app.events;

/**
 * The MatchAdapter listener field has this type; the method receives the picked MatchInfo2.
 */
public interface ItemCallback {
    void onItemSelected(MatchInfo2 MatchInfo2);
}
