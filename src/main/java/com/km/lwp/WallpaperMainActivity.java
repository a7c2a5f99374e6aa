/*
 * Lets the user pick a gallery photo and makes it the system wallpaper. A button tap starts the
 * gallery for a result, and the returned path is decoded and handed to the wallpaper manager.
 */
package com.km.lwp;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.km.racercarphotoframes.R;
import com.km.racercarphotoframes.bitmap.BitmapDecoder;
import com.km.racercarphotoframes.cutpaste.util.utils.customgallery.GalleryActivity;
import com.km.racercarphotoframes.frames.FrameResolver;

import java.io.IOException;

/**
 * Sets a photo picked from the gallery as the device wallpaper.
 */
public class WallpaperMainActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_main);
    }

    public void onSetWallpaper(View view) {
        // The request code lets onActivityResult tell this pick apart from other results that
        // reach the activity.
        startActivityForResult(new Intent(this, GalleryActivity.class), REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            // Decodes at most FrameResolver.maxSize on each side. The tests expect a 3000 by 1500
            // photo to come back as 1000 by 500.
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(this, intent.getStringExtra("path"), FrameResolver.maxSize, FrameResolver.maxSize);
            if (bitmap == null) {
                // An empty or unreadable file decodes to null, and the screen then stays silent
                // with no toast.
                return;
            }
            try {
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                // If the wallpaper cannot be written, only the stack trace is logged and no toast
                // is shown.
                e.printStackTrace();
            }
        }
    }
}
