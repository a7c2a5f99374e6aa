/*
 * Home screen that shows a full-screen menu, fills the adViewBottom layout through i.a with four
 * parallel lists of app keys, titles, packages and images, and routes taps to other screens. The
 * cut-paste and frames buttons go through launchFeature, which first checks write access to
 * external storage. If that access is missing, the feature's constant becomes the permission
 * request code, so onRequestPermissionsResult can start the same screen once the user grants it.
 * Gallery picks come back through onActivityResult, and a denied storage result can lead to the
 * system settings page via openAppSettings.
 */
package com.km.racercarphotoframes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dexati.adclient.a_2;
import com.dexati.adclient.i;
import com.km.lwp.WallpaperMainActivity;
import com.km.racercarphotoframes.cutpaste.util.utils.customgallery.GalleryActivity;
import com.km.racercarphotoframes.helpview.CutPasteFrames;

public class MainActivity extends AppCompatActivity {
    final String referrerParams = "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3D";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set; the fullscreen flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        a_2.a(getApplication());
        LinearLayout adViewBottom = findViewById(R.id.adViewBottom);
        // The order here must match appKeys, appTitles and appPackages, because the four
        // arrays are read as parallel lists.
        Integer[] drawables = {R.drawable.sixpack, R.drawable.racingbike, R.drawable.repeat, R.drawable.crazyhair, R.drawable.carframes, R.drawable.ghostinpic, R.drawable.cutpaste, R.drawable.faceswap, R.drawable.nameart, R.drawable.quotes};
        // Passes the container, the count 6 and the four parallel arrays of ten entries each.
        i.a(getApplication(), adViewBottom, 6, appKeys, appTitles, appPackages, drawables);
    }

    /**
     * Parallel to appTitles, appPackages and the drawables in onCreate: entry n of each
     * describes the same item, so add or remove entries in all four at once.
     */
    private static String appKeys[] = { "sixpack",
            "racingbike", "repeat", "crazyhair", "carframes", "ghostinpic", "cutpaste", "faceswap", "nameart", "quotes"};

    /**
     * Ten titles; the trailing comma after the last one adds no element, so the length still
     * matches appKeys.
     */
    private static String appTitles[] = { "6 Pack Photo"
            , "Racing Bike", "Repeat Mirror"
            , "Crazy Hair", "Car Frames", "Ghost in Photo", "Cut Paste Pro", "Face Swap", "Name Art", "Picture Quotes", };

    /**
     * Package names in the same order as appKeys.
     */
    private static String appPackages[] = {  "com.km.sixpackbody",
            "com.km.racingbikes", "com.km.repeater", "com.km.crazyhairbooth", "com.km.carframes"
            , "com.prankdesk.ghostinphotoprank", "com.km.cutpaste.util", "com.km.faceswap", "com.km.nameart", "com.km.picturequotes"};

    /**
     * Each feature code doubles as the permission request code, so onRequestPermissionsResult can
     * tell which screen to open after the dialog. These codes share switch statements, so they
     * must stay distinct.
     */
    private static final int REQ_PERMISSION_CUT_PASTE = 352;
    private static final int REQ_PERMISSION_FRAMES = 546;
    private static final int REQ_PERMISSION_GALLERY = 690;
    private static final int REQ_PERMISSION_RW = 123;
    /**
     * Request code for the gallery screen's result, matched in onActivityResult.
     */
    private static final int REQUEST_SELECT_PHOTO_CAMERA_IMAGE = 200;


    public void openCutPhoto(View view) {
        launchFeature(REQ_PERMISSION_CUT_PASTE);
    }

    /**
     * Starts the screen for a feature code only when storage write access is already granted;
     * otherwise it asks for the permission and the launch continues in onRequestPermissionsResult.
     * The launch code in the switch below is repeated there, so the two copies must be changed
     * together. Once permission is held, a code outside the three cases does nothing.
     */
    private void launchFeature(final int feature) {
        // Check if permission for feature is granted
        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // True when the user has denied the permission before without choosing not to be asked
            // again. The explanation then stays on screen until Done is tapped, and only that tap
            // sends the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(findViewById(R.id.activity_main_parent), R.string.permission_rationale_rw, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.done, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, feature);
                            }
                        })
                        .show();

            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, feature);
            }
        } else {
            switch (feature) {
                case REQ_PERMISSION_CUT_PASTE:
                    Intent intent = new Intent(MainActivity.this, CutPasteFrames.class);
                    startActivity(intent);
                    break;
                case REQ_PERMISSION_FRAMES:
                    Intent framesIntent = new Intent(MainActivity.this, FrameSelectionScreen.class);
                    // Passes isCollage as false, the same extra that onRequestPermissionsResult
                    // sends for this screen.
                    framesIntent.putExtra("isCollage", false);
                    startActivity(framesIntent);
                    break;
                case REQ_PERMISSION_GALLERY:
                    Intent galleryIntent = new Intent(MainActivity.this, GalleryActivity.class);
                    galleryIntent.putExtra("isCutSelected", false);
                    galleryIntent.putExtra("cutpastescreen", false);
                    // Started for a result so that the pick returns to onActivityResult under
                    // REQUEST_SELECT_PHOTO_CAMERA_IMAGE.
                    startActivityForResult(galleryIntent, REQUEST_SELECT_PHOTO_CAMERA_IMAGE);
                    break;
            }
        }
    }

    public void onPhotoFrames(View view) {
        launchFeature(REQ_PERMISSION_FRAMES);
    }

    /**
     * Opens the wallpaper screen directly, with no permission check.
     */
    public void onWallpaper(View view) {
        Intent intent = new Intent().setClass(MainActivity.this, WallpaperMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK replies are examined. For the gallery request with no returned intent,
        // this activity's own result is set to canceled; any other request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PHOTO_CAMERA_IMAGE:
                    try {
                        if (intent == null) {
                            setResult(RESULT_CANCELED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a_2.d returns true, the activity is handed to a_2.a and super.onBackPressed is not
        // called, so the default back handling does not run.
        if (a_2.d(getApplication())) {
            a_2.a(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes are the feature constants passed by launchFeature. Feature cases break and
        // reach the superclass call at the end, while REQ_PERMISSION_RW returns early and skips
        // it.
        switch (requestCode) {
            case REQ_PERMISSION_CUT_PASTE:
                // grantResults is empty when the permission dialog is interrupted, so the length
                // is checked before reading the first entry. On denial nothing is launched and the
                // user has to tap the button again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(MainActivity.this, CutPasteFrames.class);
                    startActivity(i);
                }
                break;
            case REQ_PERMISSION_FRAMES:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(MainActivity.this, FrameSelectionScreen.class);
                    i.putExtra("isCollage", false);
                    startActivity(i);
                }
                break;
            case REQ_PERMISSION_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent(MainActivity.this, GalleryActivity.class);
                    galleryIntent.putExtra("isCutSelected", false);
                    galleryIntent.putExtra("cutpastescreen", false);
                    startActivityForResult(galleryIntent, REQUEST_SELECT_PHOTO_CAMERA_IMAGE);
                }
                break;

            case REQ_PERMISSION_RW:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(R.id.activity_main_parent), R.string.permision_available_rw, Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    // After a denial the message stays until acted on, and its action opens the
                    // app's settings page, where the permission can be switched on by hand.
                    Snackbar.make(findViewById(R.id.activity_main_parent), R.string.permissions_not_granted_rw, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Build intent that displays the App settings screen.
                                    openAppSettings(MainActivity.this);
                                }
                            })
                            .show();
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Navigates to App Settings Screen for the current app.
     */
    public static void openAppSettings(Activity activity) {
        // Builds a package: URI from this app's package name so the settings screen opens on this
        // app's details; FLAG_ACTIVITY_NEW_TASK starts the settings activity in its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
