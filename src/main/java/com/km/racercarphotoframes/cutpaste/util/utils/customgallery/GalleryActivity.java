/*
 * Queries the media store for the file path of each image, newest first, and collects the paths
 * into a list. That same list backs both the grid adapter and the tap handler, so a grid position
 * maps straight to a path. A tap sets RESULT_OK with an intent carrying that path and then
 * finishes. The photo pickers read this result in their onActivityResult.
 */
package com.km.racercarphotoframes.cutpaste.util.utils.customgallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.racercarphotoframes.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's photos as a grid; a tap returns the photo's file path under "path".
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate before the adapter is set, and the adapter holds this same list.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty, and the cursor is closed once all rows are read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the DATA column, the only one the query asks for.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        GridView gridGallery = findViewById(R.id.gridGallery);
        // Layout resource 0 is never inflated, because getView builds its own views.
        gridGallery.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = (ImageView) convertView;
                // Recycled views are reused as they are, and only new views need setting up.
                if (thumbnail == null) {
                    thumbnail = new ImageView(getContext());
                    thumbnail.setAdjustViewBounds(true);
                }
                ImageLoader.getInstance().displayImage("file://" + getItem(position), thumbnail);
                return thumbnail;
            }
        });
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                finish();
            }
        });
    }
}
