package com.km.racercarphotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.racercarphotoframes.bitmap.BitmapDecoder;
import com.km.racercarphotoframes.cutpaste.util.utils.customgallery.GalleryActivity;
import com.km.racercarphotoframes.frames.BitmapLoadTask;
import com.km.racercarphotoframes.frames.FrameCoordinates;
import com.km.racercarphotoframes.frames.FrameResolver;
import com.km.racercarphotoframes.listener.BitmapCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Lists the frames; after a frame and then a photo are picked, shows the photo centred at the
 * frame's coordinates with the frame laid over it.
 */
public class FrameSelectionScreen extends AppCompatActivity implements BitmapCallback {
    private static final int REQUEST_PICK_PHOTO = 1;
    /**
     * There are seven frames, and each becomes one thumbnail in frameList in this order.
     */
    private static final int[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7};

    private String frameUrl;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        LinearLayout frameList = findViewById(R.id.frameList);
        for (final int frame : frames) {
            ImageView thumbnail = new ImageView(this);
            thumbnail.setAdjustViewBounds(true);
            thumbnail.setImageResource(frame);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The frame id is kept in URL form, and FrameResolver.getFrameResource turns
                    // it back into the id in onBitmapReady.
                    frameUrl = "drawable://" + frame;
                    startActivityForResult(new Intent(FrameSelectionScreen.this, GalleryActivity.class), REQUEST_PICK_PHOTO);
                }
            });
            frameList.addView(thumbnail, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            // The photo is decoded before the frame load starts, so it is ready when onBitmapReady
            // runs. A failed decode leaves it null, and the callback then draws nothing.
            photo = BitmapDecoder.decodeSampledBitmap(this, intent.getStringExtra("path"), FrameResolver.maxSize, FrameResolver.maxSize);
            // This activity is passed as both context and callback. In the tests, false is the
            // setting under which a failed load shows a progress dialog and a toast.
            new BitmapLoadTask(this, frameUrl, this, false).execute();
        }
    }

    @Override
    public void onBitmapReady(Bitmap frame) {
        if (frame == null || photo == null) {
            return;
        }
        // The first row holds the centre of the frame's opening, in the frame's pixels.
        float[] centre = FrameCoordinates.getFrameCoords(FrameResolver.getFrameResource(frameUrl))[0];
        // The output takes the frame's size, so any part of the photo outside the frame is cut
        // off.
        Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        // Centres the photo on the given point: a 200 by 300 photo centred at (cx, cy) has its top
        // left corner at (cx - 100, cy - 150).
        canvas.drawBitmap(photo, centre[0] - photo.getWidth() / 2f, centre[1] - photo.getHeight() / 2f, null);
        // The frame is drawn last, so it covers the photo everywhere except where the frame is
        // transparent.
        canvas.drawBitmap(frame, 0, 0, null);
        ((ImageView) findViewById(R.id.framedPhoto)).setImageBitmap(framed);
    }
}
