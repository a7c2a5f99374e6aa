/*
 * Tests the photo screens and their helpers with real bitmap decoding. Test photos are
 * solid-colour JPEGs written to a temporary folder, and gallery picks are simulated through the
 * shadow activity's result delivery. AsyncTask work is waited for before any results are checked.
 * The tests cover framing, the gallery's returned path, the help screen's link and setting the
 * wallpaper. They also cover BitmapDecoder's rotation, sampling and failure cases, frame URL
 * resolution and BitmapLoadTask's failure path.
 */
package com.km.racercarphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.lwp.WallpaperMainActivity;
import com.km.racercarphotoframes.bitmap.BitmapDecoder;
import com.km.racercarphotoframes.cutpaste.util.utils.customgallery.GalleryActivity;
import com.km.racercarphotoframes.frames.BitmapLoadTask;
import com.km.racercarphotoframes.frames.FrameCoordinates;
import com.km.racercarphotoframes.frames.FrameResolver;
import com.km.racercarphotoframes.helpview.CutPasteFrames;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    /**
     * Each test gets a fresh folder for its photo files, and the folder is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Writes a width by height JPEG filled with one colour at quality 100 and returns its path.
     * JPEG compression only keeps colours near the given value, which is why the red check allows
     * some slack.
     */
    private String photo(int width, int height, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /** Waits for the AsyncTasks queued so far, then delivers their results on the main thread. */
    private static void finishBackgroundTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this no-op marker finishes,
        // every task queued before it has finished too. The 10 second limit makes the test fail
        // rather than hang.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        // Idling the main looper then runs each task's onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the screen's pending gallery request first with a cancel, which must be ignored, and
     * then with an OK carrying the path.
     */
    private static void pick(Activity screen, String path) {
        ShadowActivity shadow = shadowOf(screen);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        shadow.receiveResult(gallery, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("path", path));
    }

    @Test
    public void framesAPickedPhoto() throws Exception {
        FrameSelectionScreen screen = Robolectric.buildActivity(FrameSelectionScreen.class,
                new Intent().putExtra("isCollage", false)).setup().get();
        ViewGroup frameList = screen.findViewById(R.id.frameList);
        // There is one thumbnail per frame.
        assertEquals(7, frameList.getChildCount());
        // Picks the second frame.
        frameList.getChildAt(1).performClick();
        pick(screen, photo(200, 300, Color.RED));
        finishBackgroundTasks();

        Bitmap framed = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.framedPhoto)).getDrawable()).getBitmap();
        // The result takes the frame's size, 480 by 864.
        assertEquals(480, framed.getWidth());
        assertEquals(864, framed.getHeight());
        // A point inside the frame's opening must show the red photo, within the slack that JPEG
        // allows.
        int middle = framed.getPixel(244, 380);
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 15 && Color.blue(middle) < 15);
        // The corner keeps the frame's own colour, which shows the frame is drawn over the photo.
        assertEquals(Color.rgb(30, 120, 200), framed.getPixel(10, 10));
    }

    @Test
    public void galleryReturnsTheTappedPhotosPath() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "car.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Reads back the DATA path the media store gave the inserted row, to compare it with the
        // path the gallery returns.
        Cursor photo = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        photo.moveToFirst();

        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // The single inserted row is the only grid item.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(photo.getString(0), shadowOf(gallery).getResultIntent().getStringExtra("path"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cutPasteHelpLeadsToTheFrames() {
        CutPasteFrames help = Robolectric.setupActivity(CutPasteFrames.class);
        // In the inflated layout, the first child is the help text and the second leads to the
        // frames.
        ViewGroup content = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.cut_paste_help), ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(FrameSelectionScreen.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isCollage", true));
    }

    @Test
    public void setsAPickedPhotoAsTheWallpaper() throws Exception {
        WallpaperMainActivity screen = Robolectric.setupActivity(WallpaperMainActivity.class);
        View button = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        // An empty file decodes to null, so no wallpaper is set and no toast is shown.
        pick(screen, folder.newFile().getPath());
        assertNull(ShadowToast.getLatestToast());
        button.performClick();
        // A 3000 by 1500 photo is expected to be set at 1000 by 500, a third of each side.
        pick(screen, photo(3000, 1500, Color.BLUE));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(1000, wallpaper.getWidth());
        assertEquals(500, wallpaper.getHeight());
        assertEquals(screen.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bitmapDecoderTurnsSamplesAndSkipsMissingFiles() throws Exception {
        String path = photo(200, 100, Color.GREEN);
        ExifInterface exif = new ExifInterface(path);
        // Tagging the 200 by 100 photo as rotated 90 degrees makes the decoder swap its sides to
        // 100 by 200.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = BitmapDecoder.decodeSampledBitmap(RuntimeEnvironment.getApplication(), path, 1000, 1000);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        byte[] jpeg = Files.readAllBytes(Paths.get(path));
        // Bytes 4 and 5 hold the big-endian length of the segment after the start marker.
        // Truncating there keeps only the start marker and that first segment, and with no image
        // data left, decoding returns null.
        Files.write(Paths.get(path), Arrays.copyOf(jpeg, 4 + ((jpeg[4] & 0xff) << 8 | jpeg[5] & 0xff)));
        assertNull(BitmapDecoder.decodeSampledBitmap(RuntimeEnvironment.getApplication(), path, 1000, 1000));

        // A path that does not exist also yields null rather than an exception.
        assertNull(BitmapDecoder.decodeSampledBitmap(RuntimeEnvironment.getApplication(), folder.getRoot() + "/missing.jpg", 1000, 1000));

        // Only outWidth and outHeight are set, so calculateInSampleSize is checked on sizes alone.
        // 4000 by 3000 gives 3, 4000 by 1000 gives 2, and 800 by 600, already within 1000 by 1000,
        // gives 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(3, BitmapDecoder.calculateInSampleSize(options, 1000, 1000));
        options.outHeight = 1000;
        assertEquals(2, BitmapDecoder.calculateInSampleSize(options, 1000, 1000));
        options.outWidth = 800;
        options.outHeight = 600;
        assertEquals(1, BitmapDecoder.calculateInSampleSize(options, 1000, 1000));
    }

    @Test
    public void frameUrlsResolveToTheirFramesAndRows() {
        for (int n = 0; n < 7; n++) {
            // Relies on the seven frame ids being consecutive, starting from frame_1.
            int frame = FrameResolver.getFrameResource("drawable://" + (R.drawable.frame_1 + n));
            assertEquals(R.drawable.frame_1 + n, frame);
            // An identity check: the first three frames each get their own row of frameCoords, and
            // frames four to seven all share the fourth row.
            assertTrue(FrameCoordinates.getFrameCoords(frame) == FrameCoordinates.frameCoords[Math.min(n, 3)]);
        }
        // An id that is not one of the frames resolves to 0, and 0 has no coordinates.
        assertEquals(0, FrameResolver.getFrameResource("drawable://1"));
        assertNull(FrameCoordinates.getFrameCoords(0));
    }

    @Test
    public void failedLoadToastsAndCallsBackUnlessSilent() throws Exception {
        Activity context = Robolectric.setupActivity(FrameSelectionScreen.class);
        List<Bitmap> delivered = new ArrayList<>();
        // With the last argument true, a failed load shows no dialog, makes no callback and shows
        // no toast.
        new BitmapLoadTask(context, "drawable://1", delivered::add, true).execute();
        assertNull(ShadowDialog.getLatestDialog());
        finishBackgroundTasks();
        assertTrue(delivered.isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        new BitmapLoadTask(context, "drawable://1", delivered::add, false).execute();
        // With false, a progress dialog shows while loading and is dismissed afterwards. The
        // failure is then reported through a null callback and the connection toast.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        finishBackgroundTasks();
        assertFalse(spinner.isShowing());
        assertEquals(Collections.singletonList(null), delivered);
        assertEquals(context.getString(R.string.text_please_check_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
