/*
 * Callback through which a finished bitmap load delivers its image, which may be null.
 */
package com.km.racercarphotoframes.listener;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapReady(Bitmap bitmap);
}
