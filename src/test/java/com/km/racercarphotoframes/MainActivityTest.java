/*
 * Drives MainActivity under Robolectric, with each test building a fresh activity in setUp. Tests
 * tap home buttons by their labels and use the ShadowActivity to check which screen started and
 * which permission request was made with what code. They also check which Snackbar appears once
 * the main looper is idled. Permission results are fed straight to onRequestPermissionsResult, so
 * the request codes asserted here must match the ones the activity checks.
 */
package com.km.racercarphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.lwp.WallpaperMainActivity;
import com.km.racercarphotoframes.cutpaste.util.utils.customgallery.GalleryActivity;
import com.km.racercarphotoframes.helpview.CutPasteFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Single-element result arrays that answer one WRITE request.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // setupActivity runs create, start and resume, so the home layout and promo bar exist
        // before any test runs.
        activity = Robolectric.setupActivity(MainActivity.class);
        shadow = shadowOf(activity);
    }

    /**
     * Finds the Button under activity_main_parent whose text equals the given string resource and
     * clicks it. Because buttons are matched by text, a renamed label breaks the tests, and a
     * missing button fails with the label's text.
     */
    private void tap(int word) {
        ViewGroup parent = activity.findViewById(R.id.activity_main_parent);
        for (int n = 0; n < parent.getChildCount(); n++) {
            View child = parent.getChildAt(n);
            if (child instanceof Button && ((Button) child).getText().toString().equals(activity.getString(word))) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(word));
    }

    private void assertOpened(Class<?> screen) {
        Intent next = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Defaulting to true means a missing extra fails this check just as a true value would.
        assertFalse(next.getBooleanExtra("isCollage", true));
    }

    private TextView snackbarAfterIdle(int text) {
        // The Snackbar is shown through a posted message, so the main looper is drained before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(text), message.getText().toString());
        // Returns the Snackbar's action view so callers can click it or read its label.
        return activity.findViewById(android.support.design.R.id.snackbar_action);
    }

    @Test
    public void homeScreenIsFullScreenWithPromoBar() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        LinearLayout adViewBottom = activity.findViewById(R.id.adViewBottom);
        // The promo bar is expected to hold six icons, with the fifth one described as "Car
        // Frames".
        assertEquals(6, adViewBottom.getChildCount());
        assertEquals("Car Frames", adViewBottom.getChildAt(4).getContentDescription());
    }

    @Test
    public void photoFramesOpensWhenWriteIsHeld() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        tap(R.string.photo_frames);
        assertOpened(FrameSelectionScreen.class);
        // When the permission is already held, no request is made at all.
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void photoFramesAsksAndOpensOnlyWhenGranted() {
        tap(R.string.photo_frames);
        // Without the grant, the tap asks for the permission with code 546 instead of opening
        // anything.
        assertEquals(546, shadow.getLastRequestedPermission().requestCode);
        shadow.clearNextStartedActivities();
        // A denial and an empty results array, as sent when a request is interrupted, must both
        // start nothing. Only a grant opens the frames.
        activity.onRequestPermissionsResult(546, new String[]{WRITE}, DENIED);
        activity.onRequestPermissionsResult(546, new String[]{WRITE}, new int[0]);
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(546, new String[]{WRITE}, GRANTED);
        assertOpened(FrameSelectionScreen.class);
    }

    @Test
    public void refusedBeforeShowsRationaleWhoseActionAsksAgain() {
        // Marks WRITE as refused before, so the tap shows the rationale Snackbar instead of
        // asking. Only the Snackbar's action sends the request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        tap(R.string.photo_frames);
        assertNull(shadow.getLastRequestedPermission());
        snackbarAfterIdle(R.string.permission_rationale_rw).performClick();
        assertEquals(546, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void cutPhotoAsksWithItsOwnCodeAndOpensHelp() {
        tap(R.string.cut_photo);
        // Cut photo asks with its own code, 352, and a grant for that code opens the help screen
        // rather than the frames.
        assertEquals(352, shadow.getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(352, new String[]{WRITE}, GRANTED);
        assertEquals(CutPasteFrames.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperOpensWithoutAsking() {
        // The wallpaper button starts its screen directly, with no permission request.
        tap(R.string.wallpaper);
        assertEquals(WallpaperMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void galleryGrantOpensGalleryAndAnEmptyPickCancelsHome() {
        // Sets a marker result code, so the test can see which gallery results change the
        // activity's result.
        activity.setResult(Activity.RESULT_FIRST_USER);
        // A grant under code 690 opens the gallery for a result with request code 200 and both
        // flags false.
        activity.onRequestPermissionsResult(690, new String[]{WRITE}, GRANTED);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(200, gallery.requestCode);
        assertFalse(gallery.intent.getBooleanExtra("isCutSelected", true));
        assertFalse(gallery.intent.getBooleanExtra("cutpastescreen", true));

        // A cancel and an OK with an empty intent both leave the marker in place. Only an OK with
        // null data sets RESULT_CANCELED.
        shadow.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_FIRST_USER, shadow.getResultCode());
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }

    @Test
    public void readWriteGrantSaysAvailable() {
        // Code 123 is answered with Snackbars only, and a grant shows the message that read and
        // write access is available.
        activity.onRequestPermissionsResult(123, new String[]{WRITE}, GRANTED);
        snackbarAfterIdle(R.string.permision_available_rw);
    }

    @Test
    public void readWriteDenialLeadsToThisAppsSettings() {
        activity.onRequestPermissionsResult(123, new String[]{WRITE}, DENIED);
        // On denial, the Snackbar action is labelled to go to settings. It opens this package's
        // app details page in a new task.
        View action = snackbarAfterIdle(R.string.permissions_not_granted_rw);
        assertEquals(activity.getString(R.string.goToPermissionSetting), ((TextView) action).getText().toString());
        action.performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.km.racercarphotoframes", settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backFinishesWhenNoInterstitialIsReady() {
        // With no interstitial ready, back is expected to finish the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
