package com.quavidex.magic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.quavidex.magic.R;
import com.quavidex.magic.activity.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The connect, tip and save dialogs shown through BaseDialog.show.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void connectDialogAnimatesAndReportsConnect() {
        HelpActivity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        DeviceConnectDialog dialog = new DeviceConnectDialog();
        boolean[] connected = {false};
        dialog.listener = () -> connected[0] = true;
        dialog.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.binding.ivConnecting.getDrawable() instanceof AnimationDrawable);
        dialog.binding.tvConnect.performClick();
        assertTrue(connected[0]);
    }

    @Test
    public void tipAndSaveDialogsShowTheirText() {
        HelpActivity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TipDialog tip = new TipDialog();
        tip.tipResId = R.string.camera_disconnected;
        tip.show(host.getSupportFragmentManager());
        SaveDialog save = new SaveDialog();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_DIALOG_TIP", "saved");
        save.setArguments(bundle);
        save.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.camera_disconnected), tip.binding.tvTip.getText().toString());
        assertEquals("saved", save.binding.tvTip.getText().toString());
    }
}
