package com.google.android.gms.internal.measurement;

/**
 * The project's class of several kinds, told apart by kind. Kind 18 holds the views of the
 * exoplayer layout: d_3 is its root and e its PlayerView.
 */
public final class n4_2 {
    public final int kind;
    public Object d_3;
    public Object e;

    public n4_2(Object root, int kind, Object playerView) {
        this.kind = kind;
        this.d_3 = root;
        this.e = playerView;
    }
}
