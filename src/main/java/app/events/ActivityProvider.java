package app.events;

/**
 * What CategoryAdapter calls back into: ActivityHolder, which holds the internoActivity.
 */
public interface ActivityProvider {
}
