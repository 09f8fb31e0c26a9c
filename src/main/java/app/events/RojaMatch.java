/*
 * Plain event record. toString prints canal and idioma with Arrays.toString, so their contents
 * appear instead of identity hashes, and null arrays print as "null".
 */
package app.events;

import java.util.Arrays;
import java.util.Date;

public final class RojaMatch {
    public String event;
    public Date date;
    public String competition;
    public int[] canal;
    public String[] idioma;

    @Override
    public final String toString() {
        return "MacthRoja{" +
                "evento='" + event + '\'' +
                ", fecha=" + date +
                ", competicion='" + competition + '\'' +
                ", canal=" + Arrays.toString(canal) +
                ", idioma=" + Arrays.toString(idioma) +
                '}';
    }
}
