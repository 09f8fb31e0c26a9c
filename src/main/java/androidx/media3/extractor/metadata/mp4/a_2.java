package androidx.media3.extractor.metadata.mp4;

import app.events.MatchInfo2;

import com.applovin.exoplayer2.g.f.c_2;
import com.applovin.exoplayer2.j.b;
import com.applovin.exoplayer2.v_2;
import com.applovin.impl.sdk.utils.w_2;
import com.taltedor.duckvision.internoActivity;

import entries.Entry;
import entries.KeyedEntry;

import java.io.File;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

import persistence.FileStore;

public final class a_2 implements Comparator {

    public final int c;

    public a_2(int c) {
        this.c = c;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.c) {
            case 1:
                c_2.a_2 segment1 = (c_2.a_2) obj;
                c_2.a_2 segment2 = (c_2.a_2) obj2;
                return c_2.a_2.b(segment1, segment2);
            case 2:
                return b.b((v_2) obj, (v_2) obj2);
            case 3:
                return com.applovin.exoplayer2.j.c_2.e((Integer) obj, (Integer) obj2);
            case 4:
                return com.applovin.exoplayer2.j.c_2.c((Integer) obj, (Integer) obj2);
            case 5:
                return w_2.d((String) obj, (String) obj2);
            case 6:
                return ((String) obj).compareToIgnoreCase((String) obj2);
            case 7:
                MatchInfo2 match1 = (MatchInfo2) obj;
                MatchInfo2 match2 = (MatchInfo2) obj2;
                int i = internoActivity.INITIAL_STATE;
                return LocalDateTime.parse(match1.datetime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        .compareTo(LocalDateTime.parse(match2.datetime, DateTimeFormatter.ISO_OFFSET_DATE_TIME));

            case 8:
                File file3 = (File) obj;
                File file4 = (File) obj2;
                return Long.compare(file4.lastModified(), file3.lastModified());
            case  9:
                Entry entry1 = (Entry) obj;
                Entry entry2 = (Entry) obj2;
                return ((KeyedEntry) entry1).key.compareTo(((KeyedEntry) entry2).key);
            case 10:
                File file5 = (File) obj;
                File file6 = (File) obj2;
                Charset charset2 = FileStore.charset;
                String substring1 = file5.getName().substring(0, FileStore.prefixLength);
                String substring2 = file6.getName().substring(0, FileStore.prefixLength);
                return substring1.compareTo(substring2);

            default:
                File file7 = (File) obj;
                File file8 = (File) obj2;
                Charset charset3 = FileStore.charset;
                return file8.getName().compareTo(file7.getName());
        }
    }
}
