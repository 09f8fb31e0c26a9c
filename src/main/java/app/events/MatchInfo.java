/*
 * Holds one row of the partidos table as the data task loads it, with the date already parsed and
 * the channel fields kept as raw strings; being Serializable lets instances go through Java
 * serialization.
 */
package app.events;

import java.io.Serializable;
import java.util.Date;

public final class MatchInfo implements Serializable {
    public Date date;
    public String sport;
    public String competition;
    public String event;
    public String channels;
    public String channelCount;

    @Override
    public final String toString() {
        return "Partido{" +
                "fecha=" + this.date +
                ", deporte='" + this.sport + '\'' +
                ", competicion='" + this.competition + '\'' +
                ", evento='" + this.event + '\'' +
                ", avcanales='" + this.channels + '\'' +
                ", numav='" + this.channelCount + '\'' +
                '}';
    }
}
