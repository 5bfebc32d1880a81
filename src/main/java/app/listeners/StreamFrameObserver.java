/*
 * Decodes each incoming frame into a Bitmap and hands it to the activity's MJPEG view. The raw
 * bytes are kept in lastFrame first. When the view is mirrored, the bitmap is flipped. When
 * showTimestamp is set, the current time is drawn onto a mutable copy. displayBitmap gets the
 * drawn version, lastBitmap keeps the version without text, and invalidate() schedules a redraw.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import androidx.lifecycle.Observer;

import com.quavidex.baselibrary.utils.DensityUtil;
import com.quavidex.magic.activity.StreamingActivity;
import com.quavidex.magic.widget.MJPEGView;

import java.util.Date;
import java.util.Objects;

public final class StreamFrameObserver implements Observer<byte[]> {
    public final StreamingActivity activity;

    public StreamFrameObserver(StreamingActivity streamingActivity) {
        this.activity = streamingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(byte[] frame) {
        StreamingActivity streamingActivity = this.activity;
        streamingActivity.lastFrame = frame;
        // The length is read from lastFrame, which is the same array as frame. Bytes that cannot
        // be decoded give null, and the frame is then skipped with the view unchanged.
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, streamingActivity.lastFrame.length);
        MJPEGView mjpegView = streamingActivity.binding.mjpegView;
        Objects.requireNonNull(mjpegView);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (mjpegView.mirrored) {
                Matrix matrix = new Matrix();
                // Flipping vertically and then rotating 180 degrees leaves a horizontal mirror. A
                // point (x, y) goes to (x, -y) and then to (-x, y).
                matrix.postScale(1.0f, -1.0f);
                matrix.postRotate(180.0f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            if (mjpegView.showTimestamp) {
                // Draw the current time onto a mutable copy of the frame
                mjpegView.displayBitmap = bitmap.copy(bitmap.getConfig(), true);
                int marginX = DensityUtil.dp2px(18.0f);
                int marginY = DensityUtil.dp2px(12.0f);
                Canvas canvas = new Canvas(mjpegView.displayBitmap);
                String timestamp = mjpegView.timeFormat.format(new Date());
                mjpegView.paint.setTextSize(22.0f);
                mjpegView.paint.getTextBounds(timestamp, 0, timestamp.length(), mjpegView.textBounds);
                // The extra 2 pixels on each side pad the measured text box.
                int textWidth = mjpegView.textBounds.width() + 2;
                int textHeight = mjpegView.textBounds.height() + 2;
                mjpegView.paint.setColor(Color.TRANSPARENT);
                float left = marginX;
                float top = marginY;
                float bottom = textHeight;
                canvas.drawRect(left, top, textWidth, bottom, mjpegView.paint);
                mjpegView.paint.setColor(Color.WHITE);
                float textX = (left - mjpegView.textBounds.left) + 1.0f;
                float ascent = mjpegView.paint.ascent();
                // The baseline is top + textHeight/2 - (descent + ascent)/2 + 1, which centres the
                // glyphs vertically. For example, with top 36, textHeight 18, ascent -20 and
                // descent 5, the baseline is 36 + 9 + 7.5 + 1 = 53.5.
                canvas.drawText(timestamp, textX, ((bottom / 2.0f) + top) - ((mjpegView.paint.descent() + ascent) / 2.0f) + 1.0f, mjpegView.paint);
            } else {
                mjpegView.displayBitmap = bitmap;
            }
            // lastBitmap keeps the mirrored frame without the timestamp, while displayBitmap may
            // carry it.
            mjpegView.lastBitmap = bitmap;
            mjpegView.invalidate();
        }
    }
}
