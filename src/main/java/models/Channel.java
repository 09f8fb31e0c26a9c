/*
 * Holds a name and url as plain public fields. Being Serializable lets it go into an Intent or
 * Bundle as an extra.
 */
package models;

import java.io.Serializable;

/** A live channel of the events screen: its name and the page that plays it. */
public class Channel implements Serializable {
    public String name;
    public String url;

    public Channel(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
