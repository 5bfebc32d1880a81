package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

import com.quavidex.magic.activity.VideoActivity;

// 切换按钮
public final class VideoToggleClickListener implements View.OnClickListener{
    public final VideoActivity activity;
    @Override
    public final void onClick(View view){
        // Flips the player between its two states by passing the negation of getPlayWhenReady().
        ExoPlayer player=activity.player;
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }
    public VideoToggleClickListener(VideoActivity activity){
        this.activity=activity;
    }
}
