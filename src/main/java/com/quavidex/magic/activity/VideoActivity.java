/*
 * Plays one video, whose Uri arrives as the "EXTRA_VIDEO_URI" intent extra, through an ExoPlayer
 * kept in the PlayerMediaSourceFactory singleton, so it is built once and reused by later opens.
 * initViews sets fullscreen flags for the current orientation and builds the player if the
 * singleton has none. It then binds the player to the player view and the control view, loads a
 * media source, starts playback and enables a VideoOrientationListener. onStart reloads the source
 * once playback has ended, and onConfigurationChanged reapplies the fullscreen flags. onDestroy
 * detaches the activity and its views and pauses, without releasing the shared player, and an
 * audio focus loss arriving through onCommonEvent also pauses.
 */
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
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import com.quavidex.magic.bean.CommonEvent;
import com.quavidex.magic.databinding.ActivityVideoBinding;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class VideoActivity extends BaseActivity<ActivityVideoBinding> implements Player.Listener {

    /**
     * Read once in initViews and reused by onStart to rebuild the media source after playback
     * ends.
     */
    public Uri videoUri;
    /**
     * Local reference to the shared player; onDestroy sets it to null, which onCommonEvent checks
     * before touching it.
     */
    public ExoPlayer player;
    public OrientationEventListener orientationListener;

    /**
     * -1 equals ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; applyOrientation follows rotation
     * only while it keeps that value, so any other value locks the screen.
     */
    public int lockedOrientation = -1;

    /**
     * applyOrientation compares against this to skip requesting an orientation that was already
     * applied.
     */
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
        // Landscape hides navigation and goes fullscreen beyond the window limits, while portrait
        // undoes both; for an undefined orientation neither branch runs and currentOrientation
        // stays 0.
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

        // getParcelableExtra returns null when the extra is absent.
        videoUri = getIntent().getParcelableExtra("EXTRA_VIDEO_URI");
        PlayerMediaSourceFactory mediaSourceFactory = PlayerMediaSourceFactory.SingletonHolder.INSTANCE;
        // Built only when the singleton holds no player, so later opens reuse the existing one
        // with whatever state it was left in.
        if (mediaSourceFactory.player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            // Looper.myLooper is null on a thread without a looper, so it falls back to the main
            // looper, which is the thread the player calls back on.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector(Clock.DEFAULT);
            BandwidthMeter bandwidthMeter;
            // shared instance, created once
            bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
            mediaSourceFactory.player = new ExoPlayer.Builder(this, renderersFactory,
                new DefaultMediaSourceFactory(this), trackSelector, loadControl,
                bandwidthMeter, analyticsCollector).setLooper(looper).build();
            // With repeat off, playback reaches STATE_ENDED, which onStart relies on to reload the
            // video.
            mediaSourceFactory.player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        player = mediaSourceFactory.player;

        binding.playerView.setPlayer(player);
        // 60 * 60 * 1000 = 3,600,000 ms, so once shown the controls stay up for an hour unless
        // hidden another way.
        binding.playerControl.setShowTimeoutMs(60 * 60 * 1000);
        binding.playerControl.setPlayer(player);
        binding.playerControl.show();

        // Replaces whatever source the shared player held from an earlier screen; prepare must
        // follow, or nothing loads.
        player.setMediaSource(mediaSourceFactory.createMediaSource(this, videoUri));
        player.prepare();
        // register this activity for player events
        // The player's listener set keeps a repeated open from registering the same activity
        // twice; onDestroy removes it again.
        player.addListener(this);
        // Playback starts as soon as enough is buffered, with no further call needed.
        player.setPlayWhenReady(true);

        binding.coverImage.setOnClickListener(new VideoBackClickListener(this));
        binding.playerContainer.setOnClickListener(new VideoToggleClickListener(this));

        // The activity is passed both as context and as the target whose orientation fields the
        // listener works with; onDestroy disables it.
        orientationListener = new VideoOrientationListener(this, this);
        orientationListener.enable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the video has ended, returning to the screen reloads it paused at the start, so
        // the user can replay it; playWhenReady is cleared before prepare so it does not start on
        // its own.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.setPlayWhenReady(false);
            player.setMediaSource(PlayerMediaSourceFactory.SingletonHolder.INSTANCE.createMediaSource(this, videoUri));
            player.prepare();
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
        // Regaining focus does nothing, so playback paused by a loss is not resumed automatically.
        if ("EVENT_AUDIOFOCUS_GAIN".equals(event.getMessage())) {
        } else if ("EVENT_AUDIOFOCUS_LOSS".equals(event.getMessage())) {
            // player is null once onDestroy has run, so late events are ignored.
            if (player != null && player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Requests a new orientation only when it differs from the last one applied and no lock is
     * set; calling it twice with the same position changes nothing the second time.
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

        // The else branch also covers undefined orientations, unlike initViews, and clears
        // fullscreen for them.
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
        // The player is shared and never released here; this only detaches the listener and the
        // views and pauses, leaving it for the next screen.
        if (player != null) {
            // Removed first so the shared player stops calling back into this destroyed activity.
            player.removeListener(this);
            // Both views are detached so the player, which outlives the activity, holds no
            // reference to them.
            binding.playerView.setPlayer(null);
            binding.playerControl.setPlayer(null);
            if (player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
            // Clearing the field makes onCommonEvent ignore any event that arrives later.
            player = null;
        }

        // stop orientation listener
        orientationListener.disable();

        super.onDestroy();
    }

    /**
     * Player.Listener's default methods are empty, so this and the other forwarding overrides add
     * no behaviour.
     */
    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Left empty on purpose: this callback does nothing, unlike the others, which forward to the
     * default handlers of Player.Listener.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }
}
