/*
 * Holds two unrelated layouts, chosen by the constructor. The no-argument form (kind 0) is a list
 * entry whose fields are assigned later, with url as a String and date as a java.sql.Date. The
 * second form (kind 1) keeps a SparseArray in url, the IconLayout in date, and two resource ids
 * read from styled attributes.
 */
package app.events;

import android.content.res.TypedArray;
import android.util.SparseArray;

import androidx.appcompat.widget.TintTypedArray;

import java.sql.Date;

import widget.IconLayout;

public final class IptvEntry {
    public final int kind;
    public int id;
    public Object url;
    public int slot;
    public Object date;

    public IptvEntry() {
        this.kind = 0;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                Date date = (Date) this.date;
                int id = this.id;
                String url = (String) this.url;
                int slot = this.slot;
                // The casts assume url and date were given a String and a Date; a null date prints
                // as "null".
                return "ListaIPTV{id=" + id + ", url_base='" + url + "', slot=" + slot + ", fecha=" + date + "}";
            default:
                return super.toString();
        }
    }

    public IptvEntry(IconLayout layout, TintTypedArray tintTypedArray) {
        this.kind = 1;
        SparseArray<Object> sparseArray = new SparseArray<>();
        this.url = sparseArray;
        this.date = layout;
        TypedArray typedArray = tintTypedArray.getWrappedTypeArray();
        // An attribute that is not set yields the default 0 instead of throwing.
        this.id = typedArray.getResourceId(28, 0);
        this.slot = typedArray.getResourceId(52, 0);
    }
}
