/*
 * Page transformer that shrinks height and fades pages by distance from centre. The centred page
 * (position 0) gets full scale and alpha, pages within one width interpolate linearly toward 0.8,
 * and pages further out stay at 0.8.
 */
package com.quavidex.magic.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(0.8f);
            view.setAlpha(0.8f);
        } else if (position == 0) {
            view.setScaleY(1.0f);
            view.setAlpha(1.0f);
        } else if (position <= 1) {
            // Example: position 0.5 gives 0.8 + 0.5 × 0.2 = 0.9; 0 and 1 give 1.0 and 0.8.
            float scaleFactor = 0.8f + (1 - Math.abs(position)) * (1.0f - 0.8f);
            float alphaFactor = 0.8f + (1 - Math.abs(position)) * (1.0f - 0.8f);
            view.setScaleY(scaleFactor);
            view.setAlpha(alphaFactor);
        } else {
            view.setScaleY(0.8f);
            view.setAlpha(0.8f);
        }
    }
}
