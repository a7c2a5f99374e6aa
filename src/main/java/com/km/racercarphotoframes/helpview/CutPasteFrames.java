package com.km.racercarphotoframes.helpview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.km.racercarphotoframes.FrameSelectionScreen;
import com.km.racercarphotoframes.R;

/**
 * Explains how a photo is cut and pasted into a frame, and leads on to the frames.
 */
public class CutPasteFrames extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_paste_frames);
    }

    public void onPhotoFrames(View view) {
        Intent intent = new Intent(this, FrameSelectionScreen.class);
        intent.putExtra("isCollage", false);
        startActivity(intent);
    }
}
