/*
 * Pairs a protocol tag with the url or id it applies to. ItemCallback.linkOf builds it from an
 * event's url.
 */
package models;

import java.io.Serializable;

/** A link to open: protocol "HTTP" opens a web page, any other an AceStream id. */
public class Link implements Serializable {
    public String protocol;
    public String url;

    public Link(String protocol, String url) {
        this.protocol = protocol;
        this.url = url;
    }
}
