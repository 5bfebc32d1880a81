package com.quavidex.magic.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import app.listeners.VideoBackClickListener;
import app.listeners.VideoOrientationListener;
import app.listeners.VideoToggleClickListener;
import app.media.PlayerMediaSourceFactory;
import b.e.a.a.d1.i;
import b.e.a.a.f1.g_2;
import b.e.a.a.f1.p;
import b.e.a.a.g1.a0;
import b.e.a.a.j0;
import b.e.a.a.l0;
import b.e.a.a.m0;
import b.e.a.a.s0;
import b.e.a.a.t0;
import b.e.a.a.u;
import b.e.a.a.u0.a_2;
import b.e.a.a.w;
import b.e.a.a.x;

import com.quavidex.magic.bean.CommonEvent;
import com.quavidex.magic.databinding.ActivityVideoBinding;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Plays the video passed in the intent on a player shared through PlayerMediaSourceFactory, so the
 * player outlives this screen and is reused on the next open.
 */
public class VideoActivity extends BaseActivity implements m0.a_2 {

    public Uri videoUri;
    public s0 player;
    public OrientationEventListener orientationListener;

    /**
     * Orientation changes from applyOrientation happen only while this is -1; any other value pins
     * the screen.
     */
    public int lockedOrientation = -1;

    public static final int DEFAULT_STATE = 0;
    public int currentOrientation;
    public int savedOrientation;

    @Override
    public ViewBinding createBinding() {
        return ActivityVideoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        enableTransparentStatusBar();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Landscape hides the navigation bar and goes fullscreen; portrait clears both flags. Any
        // other orientation leaves the window untouched and currentOrientation at 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // May be null if the intent lacks the extra; it is passed straight to createMediaSource.
        videoUri = getIntent().getParcelableExtra("EXTRA_VIDEO_URI");
        PlayerMediaSourceFactory instance = PlayerMediaSourceFactory.Holder.INSTANCE;
        // The player is built only once per process; later opens reuse it and skip this setup.
        if (instance.player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            w rendersFactory = new w(this);
            u loadControl = new u();
            int value = a0.a_5;
            // The player is tied to the looper of the creating thread, falling back to the main
            // looper when the thread has none.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            a_2.a_3 factory = new a_2.a_3();
            g_2 bandwidthMeter;
            // shared instance, created once
            synchronized (a.a.a.b.a_2.class) {
                if (a.a.a.b.a_2.a == null) {
                    p.a_2 meterBuilder = new p.a_2(this);
                    a.a.a.b.a_2.a = new p(meterBuilder.a, meterBuilder.b_4, meterBuilder.c, meterBuilder.d, meterBuilder.e);
                }
                bandwidthMeter = a.a.a.b.a_2.a;
            }
            instance.player = new s0(this, rendersFactory, trackSelector, loadControl, null,
                bandwidthMeter, factory, looper);
            // Called before touching player.c here and below, matching every other access to that
            // field.
            instance.player.P();
            instance.player.c.p(DEFAULT_STATE);
        }
        player = instance.player;

        ((ActivityVideoBinding) binding).playerView.setPlayer(player);
        ((ActivityVideoBinding) binding).playerControl.setShowTimeoutMs(60 * 60 * 1000);
        ((ActivityVideoBinding) binding).playerControl.setPlayer(player);
        ((ActivityVideoBinding) binding).playerControl.k();

        // Prepares the new source on the shared player, replacing whatever the last screen played.
        player.I(instance.createMediaSource(this, videoUri));
        // register this activity for player events
        player.P();
        // addIfAbsent keeps a repeated open from registering the same activity twice; onDestroy
        // removes it again.
        player.c.h.addIfAbsent(new b.e.a.a.p.a_2(this));
        // Starts playback as soon as the source is prepared.
        player.e(true);

        ((ActivityVideoBinding) binding).coverImage.setOnClickListener(new VideoBackClickListener(this));
        ((ActivityVideoBinding) binding).playerContainer.setOnClickListener(new VideoToggleClickListener(this));

        orientationListener = new VideoOrientationListener(this, this);
        orientationListener.enable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 4 is treated as finished: playback is paused and the same source prepared again so
        // returning to the screen can replay it.
        if (player.m() == 4) {
            player.e(false);
            player.I(PlayerMediaSourceFactory.Holder.INSTANCE.createMediaSource(this, videoUri));
        }
    }

    @Override
    public void finish() {
        super.finish();

        // No transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCommonEvent(CommonEvent event) {
        if ("EVENT_AUDIOFOCUS_GAIN".equals(event.getMessage())) {
        } else if ("EVENT_AUDIOFOCUS_LOSS".equals(event.getMessage())) {
            if (player != null && player.G()) {
                player.e(false);
            }
        }
    }

    /**
     * Does nothing when already at the requested orientation or when lockedOrientation is set, so
     * a locked screen never rotates from sensor input.
     */
    public static void applyOrientation(VideoActivity videoActivity, int position) {

        if (videoActivity.currentOrientation != position &&
            videoActivity.lockedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            videoActivity.currentOrientation = position;
            videoActivity.setRequestedOrientation(position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repeats the window setup from initViews, so rotation keeps the fullscreen state in step
        // with orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onDestroy() {
        // The player is shared and never released here; this only detaches the listener and
        // pauses, leaving it for the next screen.
        if (player != null) {
            player.P();
            player.c.z(this);
            if (player.G()) {
                player.e(false);
            }
            player = null;
        }

        // stop orientation listener
        orientationListener.disable();

        super.onDestroy();
    }

    @Override
    public void e(int playbackState) {
        l0.d(this, playbackState);
    }

    @Override
    public void u(TrackGroupArray trackGroups, i trackSelections) {
        l0.l(this, trackGroups, trackSelections);
    }

    @Override
    public void c() {
        l0.i(this);
    }

    @Override
    public void z(j0 playbackParameters) {
        l0.c(this, playbackParameters);
    }

    @Override
    public void n(x error) {
        l0.e(this, error);
    }

    @Override
    public void l(t0 timeline, Object manifest, int reason) {
        l0.k(this, timeline, manifest, reason);
    }

    /**
     * Left empty on purpose: this callback does nothing, unlike the others, which forward to the
     * default handlers in l0.
     */
    @Override
    public void f(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void g(boolean isLoading) {
        l0.b(this, isLoading);
    }

    @Override
    public void m(int shuffleModeEnabled) {
        l0.h(this, shuffleModeEnabled);
    }

    @Override
    public void x(boolean shuffleModeEnabled) {
        l0.j(this, shuffleModeEnabled);
    }

    @Override
    public void h(int repeatMode) {
        l0.g(this, repeatMode);
    }

    @Override
    public void C(boolean isPlaying) {
        l0.a(this, isPlaying);
    }
}
