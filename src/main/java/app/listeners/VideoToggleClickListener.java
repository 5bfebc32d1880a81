package app.listeners;

import android.view.View;

import b.e.a.a.s0;

import com.quavidex.magic.activity.VideoActivity;

// 切换按钮
public final class VideoToggleClickListener implements View.OnClickListener{
    public final VideoActivity activity;
    @Override
    public final void onClick(View view){
        // Flips the player between its two states by passing the negation of what k() reports.
        s0 player=activity.player;
        player.e(!player.k());
    }
    public VideoToggleClickListener(VideoActivity activity){
        this.activity=activity;
    }
}
