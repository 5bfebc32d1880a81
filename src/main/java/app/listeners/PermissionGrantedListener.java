/*
 * RxJava consumer that receives the permission result, opens MainActivity and finishes the
 * permission screen. The granted flag is not read, so the app moves on whatever the result.
 */
package app.listeners;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import com.quavidex.magic.activity.MainActivity;
import com.quavidex.magic.activity.PermissionActivity;

// 权限处理结果
public final class PermissionGrantedListener implements Consumer<Boolean>{
    public final PermissionActivity activity;
    @Override
    public final void accept(Boolean granted){
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing takes the permission screen off the back stack, so Back from the main screen
        // does not return to it.
        activity.finish();
    }
    public PermissionGrantedListener(PermissionActivity activity){
        this.activity=activity;
    }
}
