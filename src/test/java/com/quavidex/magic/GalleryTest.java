package com.quavidex.magic;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.activity.MediaActivity;
import com.quavidex.magic.activity.VideoActivity;
import com.quavidex.magic.databinding.ActivityMediaBinding;
import com.quavidex.magic.databinding.ActivityVideoBinding;
import com.quavidex.magic.dialog.DeleteDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Album (list newest first, select all, delete after confirm), photo viewer and video player.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    File write(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        f.setLastModified(time);
        return f;
    }

    @Test
    public void galleryListsSelectsDeletes() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File pics = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File movies = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File old = write(pics, "a.jpg", 1000000L);
        File newer = write(pics, "b.jpg", 2000000L);
        File temp = write(movies, "TEMP_x.mp4", 1000L);
        write(movies, "v.mp4", 3000L);
        GalleryAlbumActivity a = Robolectric.buildActivity(GalleryAlbumActivity.class).setup().get();
        assertEquals(2, a.picAdapter.getItemCount());
        assertEquals(newer.getAbsolutePath(), a.picList.get(0).getUri());
        assertFalse(temp.exists());
        assertEquals(1, a.videoAdapter.getItemCount());
        // Select action enters selection mode; select all, then delete after the confirm dialog.
        a.selectTextView.performClick();
        assertTrue(a.picAdapter.selectionMode);
        assertEquals("Cancel", a.selectTextView.getText().toString());
        a.binding.backIcon.performClick();
        assertTrue(a.picAdapter.allSelected);
        a.binding.selectIcon.performClick();
        ShadowLooper.idleMainLooper();
        DeleteDialogFragment dialog = (DeleteDialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        dialog.binding.tvConfirm.performClick();
        assertFalse(old.exists());
        assertFalse(newer.exists());
        assertEquals(0, a.picAdapter.getItemCount());
        assertFalse(a.picAdapter.selectionMode);
        a.binding.countText.performClick();
        assertEquals(View.VISIBLE, a.binding.optionLayout.getVisibility());
    }

    @Test
    public void viewerAndPlayer() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File pics = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        write(pics, "a.jpg", 1000000L);
        write(pics, "b.jpg", 2000000L);
        Intent i = new Intent(ctx, MediaActivity.class).putExtra("EXTRA_POSITION", 1);
        MediaActivity m = Robolectric.buildActivity(MediaActivity.class, i).setup().get();
        assertEquals(1, ((ActivityMediaBinding) m.binding).viewPager.getCurrentItem());
        ((ActivityMediaBinding) m.binding).ivBack.performClick();
        assertTrue(m.isFinishing());

        File v = write(ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "v.mp4", 3000L);
        Intent vi = new Intent(ctx, VideoActivity.class).putExtra("EXTRA_VIDEO_URI", Uri.fromFile(v));
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, vi).setup();
        VideoActivity va = c.get();
        assertNotNull(va.player);
        assertTrue(va.player.getPlayWhenReady());
        ((ActivityVideoBinding) va.binding).playerContainer.performClick();
        assertFalse(va.player.getPlayWhenReady());
        ((ActivityVideoBinding) va.binding).coverImage.performClick();
        assertTrue(va.isFinishing());
        c.pause().stop().destroy();
    }
}
