/*
 * Serializable record of a title, URL and slot. No serialVersionUID is declared, so changing the
 * fields changes the computed UID.
 */
package app.events;

import java.io.Serializable;

public final class StoredItem implements Serializable {
    public String title;
    public String url;
    public int slot;
}
