package com.taltedor.duckvision.activities;

import D1.a_2;

import G1.c_2;
import G1.o_2;

import H1.p_2;

import U1.C_2;
import U1.w_2;
import U1.z_2;

import V1.B_2;
import V1.n_2;

import W2.J_2;
import W2.a0_2;
import W2.f0_2;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import b1.i_2;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import g1.d_2;

import h.l_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import l1.D_2;
import l1.E_2;
import l1.G0_2;
import l1.G_2;
import l1.K_2;
import l1.L_2;
import l1.P_2;
import l1.T_2;
import l1.V_2;
import l1.W_2;
import l1.X_2;
import l1.Y_2;
import l1.Z_2;
import l1.e0_2;
import l1.g0_2;
import l1.q0_2;
import l1.r_2;
import l1.u_2;
import l1.v0_2;

import p3.H_2;
import p3.p0_2;

import q1.t_2;

/**
 * Plays the HLS stream named by the "url" extra. Player setup and teardown are split on V1.E_2.a
 * at 24: at 24 or above they happen in onStart and onStop, below it in onResume and onPause.
 */
public final class ExoPlayerActivity extends l_2 {
    public PlayerView playerView;
    public E_2 player;

    /**
     * This does nothing while a player exists, so repeated onStart and onResume calls never build
     * a second one.
     */
    public final void initializePlayer() {
        if (player == null) {
            u_2 builder = new u_2(this);
            p0_2.h(!builder.t);
            // The builder is marked as used right after the check on that same flag, so it is
            // built only once.
            builder.t = true;
            E_2 newPlayer = new E_2(builder);
            player = newPlayer;
            PlayerView view = playerView;
            Z_2 localConfiguration = null;
            // If onCreate has not set playerView, this path ends in a throw.
            if (view == null) {
                H_2.D("playerView");
                throw null;
            }
            view.setPlayer(newPlayer);
            String url = getIntent().getStringExtra("url");
            if (url == null) {
                // A missing url becomes "" so that Uri.parse always receives a non-null string.
                url = "";
            }
            // HLS source for the stream URL passed in the intent
            z_2 dataSourceFactory = new z_2();
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            T_2 clippingBuilder = new T_2();
            W_2 drmBuilder = new W_2();
            f0_2 emptyHeaders = f0_2.p;
            drmBuilder.c = emptyHeaders;
            W2.H_2 listDefaults = J_2.b;
            a0_2 extraConfigurations = (a0_2) (drmBuilder.g = a0_2.n);
            List emptyList = Collections.emptyList();
            l1.a0_2 requestMetadata = l1.a0_2.c;
            Uri parse = Uri.parse(url);
            p0_2.h(drmBuilder.b == null || drmBuilder.a != null);
            if (parse != null) {
                Object obj = Z_2.r;
                X_2 drmConfiguration = drmBuilder.a != null ? new X_2(drmBuilder) : null;
                localConfiguration = new Z_2(parse, null, drmConfiguration, null, emptyList, null, extraConfigurations);
            }
            Object mediaItemDefault = e0_2.p;
            e0_2 mediaItem = new e0_2("", new V_2(clippingBuilder), localConfiguration, new Y_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f), g0_2.W, requestMetadata);
            // This is a null check: the source below cannot be built without a local
            // configuration.
            localConfiguration.getClass();
            p_2 playlistParserFactory = hlsFactory.c;
            List streamKeys = localConfiguration.n;
            // The playlist parser is wrapped only when stream keys are present. An empty list
            // keeps the factory's own parser.
            if (!streamKeys.isEmpty()) {
                playlistParserFactory = new d_2(playlistParserFactory, streamKeys, 12);
            }
            c_2 dataSourceHelper = hlsFactory.a;
            G1.d_2 extractorFactory = hlsFactory.b;
            I0.p_2 loaderFactory = hlsFactory.e;
            i_2 drmProvider = hlsFactory.f;
            drmProvider.getClass();
            X_2 drmConfig = localConfiguration.c;
            t_2 drmSessionManager = t_2.a;
            // Without a DRM configuration, or below level 18, t_2.a is used. Otherwise the
            // provider keeps one manager per configuration. Under its lock, it rebuilds that
            // manager only when the configuration differs from the cached one.
            if (drmConfig == null || V1.E_2.a < 18) {
                drmSessionManager = t_2.a;
            } else {
                synchronized (drmProvider.a) {
                    if (!V1.E_2.a(drmConfig, (X_2) drmProvider.c)) {
                        drmProvider.c = drmConfig;
                        drmProvider.d = drmProvider.d(drmConfig);
                    }
                    drmSessionManager = (t_2) drmProvider.d;
                    drmSessionManager.getClass();
                }
            }
            C_2 errorPolicy = hlsFactory.g;
            hlsFactory.d.getClass();
            o_2 mediaSource = new o_2(mediaItem, dataSourceHelper, extractorFactory, loaderFactory, drmSessionManager, errorPolicy, new H1.c_2(hlsFactory.a, errorPolicy, playlistParserFactory), hlsFactory.j, hlsFactory.h, hlsFactory.i);
            // Replace the current playlist with the new source
            E_2 current = player;
            if (current != null) {
                current.O();
                List mediaSources = Collections.singletonList(mediaSource);
                current.O();
                current.O();
                current.u(current.f0);
                current.r();
                current.F++;
                ArrayList holders = current.o;
                if (!holders.isEmpty()) {
                    int size = holders.size();
                    // Removing from the end means no element shifts during the loop.
                    for (int i = size - 1; i >= 0; i--) {
                        holders.remove(i);
                    }
                    D1.H_2 shuffleOrder = current.K;
                    int[] oldIndices = shuffleOrder.b;
                    int[] newIndices = new int[oldIndices.length - size];
                    int removed = 0;
                    // Entries in [0, size) point at the removed holders and are dropped. Other
                    // non-negative entries shift down by size, and negative entries are kept.
                    // Example: size 2 and {1, 0, 3} give {1}.
                    for (int j = 0; j < oldIndices.length; j++) {
                        int value = oldIndices[j];
                        if (value >= 0 && value < size) {
                            removed++;
                        } else {
                            int target = j - removed;
                            if (value >= 0) {
                                value -= size;
                            }
                            newIndices[target] = value;
                        }
                    }
                    // The new Random is seeded from the old one, so the sequence stays
                    // reproducible from the original seed.
                    long nextLong = shuffleOrder.a.nextLong();
                    current.K = new D1.H_2(newIndices, new Random(nextLong));
                }
                ArrayList newHolders = new ArrayList();
                for (int i = 0; i < mediaSources.size(); i++) {
                    a_2 source = (a_2) mediaSources.get(i);
                    q0_2 holder = new q0_2(source, current.p);
                    newHolders.add(holder);
                    holders.add(i, new D_2(holder.a.o, holder.b));
                }
                current.K = current.K.a(newHolders.size());
                G0_2 timeline = new G0_2(holders, current.K);
                boolean empty = timeline.q();
                int windowCount = timeline.d;
                if (!empty && -1 >= windowCount) {
                    throw new P_2();
                }
                int startIndex = timeline.a(current.E);
                v0_2 maskedInfo = current.z(current.f0, timeline, current.A(timeline, startIndex, -9223372036854775807L));
                int state = maskedInfo.e;
                // Unless the state is already 1 or there is no start index, the state depends on
                // whether startIndex falls inside a non-empty timeline.
                if (startIndex != -1 && state != 1) {
                    state = !timeline.q() && startIndex < windowCount ? 2 : 4;
                }
                v0_2 newInfo = maskedInfo.f(state);
                long startPositionUs = V1.E_2.F(-9223372036854775807L);
                current.k.q.a(17, new G_2(newHolders, current.K, startIndex, startPositionUs)).b();
                current.M(newInfo, 0, 1, !current.f0.b.a.equals(newInfo.b.a) && !current.f0.a.q(), 4, current.s(newInfo), -1, false);
            }
            E_2 preparedPlayer = player;
            if (preparedPlayer != null) {
                preparedPlayer.C();
            }
            E_2 playingPlayer = player;
            if (playingPlayer != null) {
                playingPlayer.H(true);
            }
        }
    }

    /**
     * Tears down the current player and clears the field, so the next initializePlayer builds a
     * fresh one. It does nothing when no player exists.
     */
    public final void releasePlayer() {
        E_2 current = player;
        if (current != null) {
            StringBuilder sb = new StringBuilder("Release ");
            sb.append(Integer.toHexString(System.identityHashCode(current)));
            sb.append(" [ExoPlayerLib/2.19.1] [");
            sb.append(V1.E_2.e);
            sb.append("] [");
            HashSet modules = L_2.a;
            String moduleNames;
            synchronized (L_2.class) {
                moduleNames = L_2.b;
            }
            sb.append(moduleNames);
            sb.append("]");
            n_2.e("ExoPlayerImpl", sb.toString());
            current.O();
            int sdkInt = V1.E_2.a;
            AudioTrack audioTrack;
            // The AudioTrack held in N is released here only below level 21.
            if (sdkInt < 21 && (audioTrack = current.N) != null) {
                audioTrack.release();
                current.N = null;
            }
            current.y.k(false);
            current.A.f(false);
            current.B.f(false);
            l1.d_2 audioFocus = current.z;
            audioFocus.c = null;
            audioFocus.a();
            // Stop the internal playback thread unless it is already gone
            K_2 internalPlayer = current.k;
            boolean released;
            synchronized (internalPlayer) {
                // Nothing is sent if the internal player already reports M or its playback thread
                // has died. Otherwise a request is posted, and "released" reflects M after that
                // request.
                if (internalPlayer.M || !internalPlayer.s.getThread().isAlive()) {
                    released = true;
                } else {
                    internalPlayer.q.d(7);
                    internalPlayer.e0(new r_2(internalPlayer, 4), internalPlayer.I);
                    released = internalPlayer.M;
                }
            }
            // When release was not confirmed, an event is handed to l before l is shut down on the
            // next line.
            if (!released) {
                current.l.l(10, new l1.p_2(1));
            }
            current.l.k();
            current.i.a.removeCallbacksAndMessages(null);
            ((w_2) current.s).b.k(current.q);
            v0_2 info = current.f0;
            // If flag o is set, f0 is first replaced by info.a(), and only then moved to state 1
            // and reset.
            if (info.o) {
                current.f0 = info.a();
            }
            v0_2 idleInfo = current.f0.f(1);
            current.f0 = idleInfo;
            v0_2 resetInfo = idleInfo.b(idleInfo.b);
            current.f0 = resetInfo;
            resetInfo.p = resetInfo.r;
            current.f0.q = 0L;
            m1.r_2 analytics = (m1.r_2) current.q;
            B_2 eventHandler = analytics.q;
            p0_2.i(eventHandler);
            eventHandler.c(new c.d_2(analytics, 24));
            S1.p_2 trackSelector = (S1.p_2) current.h;
            synchronized (trackSelector.c) {
                // The spatializer API exists from level 32. Its listener is removed, and its
                // handler cleared, only when both are set.
                if (sdkInt >= 32) {
                    com.bumptech.glide.l_2 spatializerWrapper = trackSelector.g;
                    if (spatializerWrapper != null) {
                        Object listener = spatializerWrapper.d;
                        if (listener != null && spatializerWrapper.c != null) {
                            Spatializer spatializer = (Spatializer) spatializerWrapper.b;
                            spatializer.removeOnSpatializerStateChangedListener((Spatializer.OnSpatializerStateChangedListener) listener);
                            Handler handler = (Handler) spatializerWrapper.c;
                            handler.removeCallbacksAndMessages(null);
                            spatializerWrapper.c = null;
                            spatializerWrapper.d = null;
                        }
                    }
                }
            }
            trackSelector.a = null;
            trackSelector.b = null;
            current.E();
            Surface surface = current.P;
            if (surface != null) {
                surface.release();
                current.P = null;
            }
            current.a0 = I1.c_2.b;
            // The field is cleared last, so initializePlayer sees no player only after teardown
            // has finished.
            player = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558476);
        View findViewById = findViewById(2131362291);
        H_2.h(findViewById, "findViewById(...)");
        playerView = (PlayerView) findViewById;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Below 24, the player is released on pause and rebuilt in onResume. From 24 the activity
        // can stay visible while paused in multi-window, so onStop handles it instead.
        if (V1.E_2.a < 24) {
            releasePlayer();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // From 24, onResume builds a player only if none exists. Normally onStart has already done
        // so.
        if (V1.E_2.a < 24 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (V1.E_2.a >= 24) {
            initializePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (V1.E_2.a >= 24) {
            releasePlayer();
        }
    }
}
