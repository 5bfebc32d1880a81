/*
 * Shared stateless handler that returns true for every long press. Consuming the press stops the
 * view's default long-press behaviour from running.
 */
package app.listeners;

import android.view.View;

// 长按监听
public final class PrivacyLongClickListener implements View.OnLongClickListener{
    public static final PrivacyLongClickListener INSTANCE=new PrivacyLongClickListener();
    @Override
    public final boolean onLongClick(View view){
        return true;
    }
}
