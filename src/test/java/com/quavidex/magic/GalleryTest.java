/*
 * Exercises the gallery screens under Robolectric using real files in the app's external Pictures
 * and Movies folders. photo() writes a small JPEG and video() copies a short MP4 from the test
 * resources; each file gets a chosen modified time, and that time decides the list order. album()
 * opens GalleryAlbumActivity and drains the main looper so the lists are loaded. item(), press()
 * and confirmDelete() drive the grid and list the way a user would. When a tap records an intent,
 * the tests build MediaActivity or VideoActivity with that same intent to follow it.
 */
package com.quavidex.magic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.quavidex.magic.activity.GalleryAlbumActivity;
import com.quavidex.magic.activity.MediaActivity;
import com.quavidex.magic.activity.VideoActivity;
import com.quavidex.magic.adapter.VideoAdapter;
import com.quavidex.magic.databinding.ActivityMediaBinding;
import com.quavidex.magic.dialog.DeleteDialogFragment;
import com.quavidex.magic.fragment.ImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Album (list newest first, selection, delete after confirm), photo viewer and video player, each
 * opened the way the album's taps open them.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final File pics = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    final File movies = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);

    /**
     * Writes an 8x8 JPEG at quality 80.
     */
    File photo(String name, long time) throws Exception {
        File f = new File(pics, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The modified time is set only after the stream has closed, because writing would change
        // it; this time decides the list order.
        f.setLastModified(time);
        return f;
    }

    /** The fixture: a one-second 32x32 H.264 MP4 (made with ffmpeg from a plain colour). */
    File video(String name, long time) throws Exception {
        File f = new File(movies, name);
        try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
            // Files.copy without a replace option throws if the name already exists in the folder.
            Files.copy(in, f.toPath());
        }
        f.setLastModified(time);
        return f;
    }

    GalleryAlbumActivity album() {
        GalleryAlbumActivity a = Robolectric.buildActivity(GalleryAlbumActivity.class).setup().get();
        // Drains the main looper so the loading work posted during setup has filled the lists.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static View item(RecyclerView list, int position, int id) {
        // Only positions that are laid out have a view holder; any other position makes this
        // throw.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finger held past the long-press timeout, then lifted. */
    static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling past the long-press timeout plus 100 ms fires the pending long-press while the
        // finger is still down; the UP event then ends the gesture.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static int turn(VideoActivity va, int degrees) {
        // Passes a sensor angle to the activity's listener and returns the orientation the
        // activity then requests.
        va.orientationListener.onOrientationChanged(degrees);
        return va.getRequestedOrientation();
    }

    void confirmDelete(GalleryAlbumActivity a) {
        ShadowLooper.idleMainLooper();
        // The delete dialog is taken to be the first fragment.
        DeleteDialogFragment dialog = (DeleteDialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        dialog.binding.tvConfirm.performClick();
    }

    @Test
    public void albumListsNewestFirstSelectsAllAndDeletes() throws Exception {
        File a = photo("a.jpg", 2000000L);
        File b = photo("b.jpg", 3000000L);
        File c = photo("c.jpg", 1000000L);
        File temp = video("TEMP_9.mp4", 1000L);
        video("1.mp4", 1000L);
        File v2 = video("2.mp4", 5000L);
        // By modified time the photos run b, a, c. TEMP_9.mp4 is deleted during loading and not
        // listed, and 2.mp4 (5000) comes before 1.mp4 (1000).
        GalleryAlbumActivity g = album();
        assertEquals(3, g.picAdapter.getItemCount());
        assertEquals(b.getAbsolutePath(), g.picList.get(0).getUri());
        assertEquals(a.getAbsolutePath(), g.picList.get(1).getUri());
        assertEquals(c.getAbsolutePath(), g.picList.get(2).getUri());
        assertFalse(temp.exists());
        assertEquals(2, g.videoAdapter.getItemCount());
        assertEquals(v2.getAbsolutePath(), g.videoList.get(0).getUri());
        // a long press selects one; Select all twice clears every tile, the pressed one too
        RecyclerView grid = g.binding.albumList;
        // A long press on tile 2, photo c, enters selection mode, and the Select action then reads
        // Cancel.
        press(item(grid, 2, R.id.check_image));
        assertEquals(ctx.getString(R.string.gallery_cancel), g.selectTextView.getText().toString());
        g.binding.backIcon.performClick();
        g.binding.backIcon.performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 3; i++) {
            assertFalse(item(grid, i, R.id.check_icon).isSelected());
        }
        // checking each tile by hand lights Select all; then keep only the last and delete it
        for (int i = 0; i < 3; i++) {
            // In selection mode each tap toggles a tile instead of opening it.
            item(grid, i, R.id.check_image).performClick();
        }
        assertTrue(g.binding.backIcon.isSelected());
        // Unchecking tiles 0 and 1 leaves only c; selectIcon then asks for the delete.
        item(grid, 0, R.id.check_image).performClick();
        item(grid, 1, R.id.check_image).performClick();
        g.binding.selectIcon.performClick();
        // Only after the confirm tap is the file removed from disk and from the list, and
        // selection mode ends.
        confirmDelete(g);
        assertFalse(c.exists());
        assertEquals(2, g.picAdapter.getItemCount());
        assertFalse(g.picAdapter.selectionMode);
        // the Select action enters selection mode; select all and delete
        g.selectTextView.performClick();
        assertTrue(g.picAdapter.selectionMode);
        assertEquals(View.VISIBLE, g.binding.bottomLayout.getVisibility());
        assertEquals(ctx.getString(R.string.gallery_cancel), g.selectTextView.getText().toString());
        // One tap of Select all selects both remaining photos; deleting them empties the list and
        // turns the action text back to Select.
        g.binding.backIcon.performClick();
        assertTrue(g.picAdapter.allSelected);
        g.binding.selectIcon.performClick();
        confirmDelete(g);
        assertFalse(a.exists() || b.exists());
        assertEquals(0, g.picAdapter.getItemCount());
        assertFalse(g.picAdapter.selectionMode);
        assertEquals(ctx.getString(R.string.select), g.selectTextView.getText().toString());
        // the video tab
        g.binding.countText.performClick();
        assertEquals(View.VISIBLE, g.binding.optionLayout.getVisibility());
        assertEquals(View.GONE, g.binding.toolbarLayout.getVisibility());
    }

    @Test
    public void videoSelectionBookkeepingDeletesSelectedAndShowsDurations() throws Exception {
        File v0 = video("0.mp4", 3000L);
        File v1 = video("1.mp4", 2000L);
        File v2 = video("2.mp4", 1000L);
        // 125600 ms is shown as 02:06, so 125.6 s is rounded up to 126; 59400 gives 00:59, and v2
        // has no duration and shows 00:00.
        ShadowMediaMetadataRetriever.addMetadata(v0.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125600");
        ShadowMediaMetadataRetriever.addMetadata(v1.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "59400");
        // Newest first, so positions 0, 1 and 2 hold v0, v1 and v2.
        GalleryAlbumActivity g = album();
        g.binding.countText.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = g.binding.mediaList;
        VideoAdapter adapter = g.videoAdapter;
        // the last file has no readable metadata
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"02:06", "00:59", "00:00"}[i], ((TextView) item(list, i, R.id.duration_text)).getText());
        }

        // long press enters selection mode with that item selected
        press(item(list, 0, R.id.play_icon));
        // highlightedPosition records the long-pressed item, 0.
        assertTrue(adapter.selectionMode);
        assertEquals(0, adapter.highlightedPosition);
        assertEquals(ctx.getString(R.string.gallery_cancel), g.selectTextView.getText().toString());
        // Select all twice clears every tile, the pressed one too
        g.binding.backIcon.performClick();
        g.binding.backIcon.performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 3; i++) {
            assertFalse(item(list, i, R.id.check_icon).isSelected());
        }
        // taps select them again; the last one makes everything selected
        item(list, 0, R.id.play_icon).performClick();
        item(list, 1, R.id.play_icon).performClick();
        assertFalse(adapter.allSelected);
        // Once all three are selected, allSelected turns true and backIcon lights.
        item(list, 2, R.id.play_icon).performClick();
        assertTrue(adapter.allSelected);
        assertTrue(g.binding.backIcon.isSelected());
        // tapping a selected one deselects it
        item(list, 1, R.id.play_icon).performClick();
        assertFalse(adapter.allSelected);
        assertFalse(g.binding.backIcon.isSelected());
        // After item 1 is deselected, the remaining positions read [0, 2].
        assertEquals(2, adapter.selectedCount);
        assertEquals("[0, 2]", adapter.selectedPositions.toString());
        // Taps in selection mode only toggle selection; none of them opened the player.
        assertNull(shadowOf(g).getNextStartedActivity());

        g.binding.selectIcon.performClick();
        confirmDelete(g);
        // v0 and v2 are deleted, and v1 alone remains at position 0.
        assertFalse(v0.exists() || v2.exists());
        assertEquals(1, adapter.getItemCount());
        assertEquals(v1.getAbsolutePath(), g.videoList.get(0).getUri());
        assertFalse(adapter.selectionMode);
        // nothing selected: delete asks nothing
        g.binding.selectIcon.performClick();
        ShadowLooper.idleMainLooper();
        // With nothing selected no dialog is added, so the fragment list stays empty.
        assertTrue(g.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void tappedPhotoOpensViewerThatPages() throws Exception {
        File older = photo("a.jpg", 1000000L);
        File newer = photo("b.jpg", 2000000L);
        GalleryAlbumActivity g = album();
        // Outside selection mode a tap opens the viewer; tile 1 is the older photo, a.jpg.
        item(g.binding.albumList, 1, R.id.check_image).performClick();
        Intent opened = shadowOf(g).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MediaActivity> viewer = Robolectric.buildActivity(MediaActivity.class, opened).setup();
        MediaActivity m = viewer.get();
        ActivityMediaBinding views = m.binding;
        // The viewer opens on the tapped position, 1.
        assertEquals(1, views.viewPager.getCurrentItem());
        // instantiateItem returns the fragment the pager holds for that page.
        ImageFragment page = (ImageFragment) m.pagerAdapter.instantiateItem(views.viewPager, 1);
        assertEquals(older.getAbsolutePath(), page.imageUrl);
        // Up to 200 rounds, or 2 s of looper time and 1 s of sleep, until the photo's drawable is
        // set.
        for (int i = 0; i < 200 && page.binding.photoView.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertNotNull(page.binding.photoView.getDrawable());
        views.viewPager.setCurrentItem(0);
        ImageFragment first = (ImageFragment) m.pagerAdapter.instantiateItem(views.viewPager, 0);
        assertEquals(newer.getAbsolutePath(), first.imageUrl);
        // a rotation recreates the pages from their saved state, each with its photo
        viewer.recreate();
        // Fragments restored after recreate must still hold their imageUrl, and the newer photo's
        // page must be among them.
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        for (Fragment restored : viewer.get().getSupportFragmentManager().getFragments()) {
            if (restored instanceof ImageFragment) {
                shown.add(((ImageFragment) restored).imageUrl);
            }
        }
        assertTrue(shown.toString(), shown.contains(newer.getAbsolutePath()));
        // The back icon finishes the viewer.
        viewer.get().binding.ivBack.performClick();
        assertTrue(viewer.get().isFinishing());
    }

    @Test
    public void tappedVideoPlaysTogglesAndFollowsOrientation() throws Exception {
        File v = video("1.mp4", 1000L);
        GalleryAlbumActivity g = album();
        g.binding.countText.performClick();
        ShadowLooper.idleMainLooper();
        // The tap must put the file's path in EXTRA_VIDEO_URI.
        item(g.binding.mediaList, 0, R.id.play_icon).performClick();
        Intent opened = shadowOf(g).getNextStartedActivity();
        assertEquals(Uri.fromFile(v).getPath(), ((Uri) opened.getParcelableExtra("EXTRA_VIDEO_URI")).getPath());

        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, opened).setup();
        VideoActivity va = c.get();
        Player player = va.player;
        // Up to 300 rounds while the player is still buffering.
        for (int i = 0; i < 300 && player.getPlaybackState() == Player.STATE_BUFFERING; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertNull(player.getPlayerError());
        // The one-second clip reports 1000 ms.
        assertEquals(1000, player.getDuration());
        assertTrue(player.getPlayWhenReady());
        // Tapping the container pauses playback, so playWhenReady turns false.
        va.binding.playerContainer.performClick();
        assertFalse(player.getPlayWhenReady());

        // the sensor bands: 50-130 reverse landscape, 140-220 reverse portrait, 230-310
        // landscape, under 30 or over 320 portrait; the gaps between keep the last one
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, turn(va, 90));
        // 90 lies in 50-130; 135 falls in the gap and keeps reverse landscape; 180 gives reverse
        // portrait and 270 landscape; -1, the listener's unknown angle, keeps landscape; 340 gives
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, turn(va, 135));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, turn(va, 180));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turn(va, 270));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turn(va, -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turn(va, 340));

        // back in landscape turns to portrait and holds it until the phone turns 50 degrees
        va.orientationListener.onOrientationChanged(270);
        // The +land qualifier puts the configuration in landscape, so the cover tap below is
        // handled as back in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        va.binding.coverImage.performClick();
        assertFalse(va.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, va.getRequestedOrientation());
        // 250 is 20 degrees from the 270 reading taken when portrait was forced, so portrait
        // holds; 90 is far beyond 50 degrees, and the sensor bands apply again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turn(va, 250));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, turn(va, 90));
        RuntimeEnvironment.setQualifiers("+port");
        // In portrait the same tap finishes the screen.
        va.binding.coverImage.performClick();
        assertTrue(va.isFinishing());
        // Runs the full teardown before the views are checked.
        c.pause().stop().destroy();
        // the shared player keeps no view of the closed screen
        assertNull(va.binding.playerView.getPlayer());
        assertNull(va.binding.playerControl.getPlayer());
    }
}
