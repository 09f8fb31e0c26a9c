/*
 * A Comparator whose ordering rule is fixed by the constructor's code c. compare switches on c on
 * every call, so one instance always applies the same rule. Callers must pass elements of the type
 * that code expects, or the casts throw ClassCastException.
 */
package androidx.media3.extractor.metadata.mp4;

import app.events.MatchInfo2;

import com.taltedor.duckvision.internoActivity;


import java.io.File;
import java.nio.charset.Charset;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;


public final class a_2 implements Comparator {

    public final int c;

    public a_2(int c) {
        this.c = c;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Code 6 orders strings ignoring case. Code 7 orders MatchInfo2 items by datetime, parsed
        // as ISO offset timestamps, earliest instant first; text without an offset throws
        // DateTimeParseException. Code 8 puts the most recently modified file first. Any other
        // code sorts file names in reverse, so "b.txt" comes before "a.txt".
        switch (this.c) {
            case 6:
                return ((String) obj).compareToIgnoreCase((String) obj2);
            case 7:
                MatchInfo2 match1 = (MatchInfo2) obj;
                MatchInfo2 match2 = (MatchInfo2) obj2;
                int i = internoActivity.INITIAL_STATE;
                return OffsetDateTime.parse(match1.datetime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        .compareTo(OffsetDateTime.parse(match2.datetime, DateTimeFormatter.ISO_OFFSET_DATE_TIME));

            case 8:
                File file3 = (File) obj;
                File file4 = (File) obj2;
                return Long.compare(file4.lastModified(), file3.lastModified());
            default:
                File file7 = (File) obj;
                File file8 = (File) obj2;
                return file8.getName().compareTo(file7.getName());
        }
    }
}
