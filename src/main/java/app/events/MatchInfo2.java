/*
 * Plain data for one match: teams, shields, time, link, matchday, and the channelId that ties it
 * to a Channel2. url holds the address that InterstitialAdListener2 opens when the match is
 * picked.
 */
package app.events;

public final class MatchInfo2 {

    public String homeTeam;
    public String awayTeam;
    public String matchLink;
    public String datetime;
    public String channel;
    public String homeShield;
    public String awayShield;
    public String channelId;
    public int matchday;
    public String url;

    @Override
    public final String toString() {
        return "macthIPTV{" +
                "homeTeam='" + homeTeam + "'" + ", awayTeam='" + awayTeam + "'" +
                ", matchLink='" + matchLink + "'" +
                ", datetime='" + datetime + "'" +
                ", jornada='null'" +
                ", channel='" + channel + "'" +
                ", homeShield='" + homeShield + "'" +
                ", awayShield='" + awayShield + "'" +
                '}';
    }
}
