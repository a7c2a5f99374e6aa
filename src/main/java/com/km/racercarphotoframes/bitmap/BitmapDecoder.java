/*
 * Decodes an image file into a bitmap scaled down to roughly a requested size and turned upright
 * according to its EXIF orientation. decodeSampledBitmap reads the orientation, decodes only the
 * bounds, picks a sample factor with calculateInSampleSize, then reopens the file and decodes the
 * pixels, rotating them if needed. A missing file or an out-of-memory failure gives null instead
 * of an exception.
 */
package com.km.racercarphotoframes.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapDecoder {

    public BitmapDecoder() {

    }

    public static Bitmap decodeSampledBitmap(Context context, String path, int maxWidth, int maxHeight) {
        Uri uri = toUri(path);
        Matrix matrix = new Matrix();
        int orientation = 0;
        // Orientation stays 0 if the EXIF data can't be read. Flipped or transposed tags also map
        // to 0, so only plain rotations are corrected.
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            } else {
                orientation = 0;
            }
        } catch (Exception e) {
        }
        matrix.postRotate(orientation);
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            // The first pass with inJustDecodeBounds reads only width and height but consumes the
            // stream, which is why the stream is closed and reopened before the real decode.
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, opts);
            opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxHeight);
            // Raises the sample factor by half and truncates it: 1 stays 1, 2 becomes 3 and 3
            // becomes 4. BitmapFactory rounds a factor that is not a power of two down, so 3
            // decodes like 2.
            opts.inSampleSize = (int) (opts.inSampleSize * 1.5f);
            StreamUtils.close(input);
            input = context.getContentResolver().openInputStream(uri);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(input, null, opts);

            // Rotating copies the bitmap, so this step is skipped for upright images to avoid a
            // second allocation, and for pixel data that did not decode.
            if (orientation != 0 && bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (OutOfMemoryError e1) {
            // bitmap already holds the decoded image if the rotation copy runs out of memory, so
            // it is freed before returning null.
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc(); // As we have had an OOM let's give the garbage collector a kick!
            return null;
        } finally {
            StreamUtils.close(input);
        }

        return bitmap;
    }

    private static Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Chooses a factor from the shorter side's ratio to its requested size, then raises it until
     * the sampled pixel count is at most twice the requested area. Example: 4000x3000 with
     * 1000x1000 requested gives round(3000/1000) = 3; 12,000,000 / 9 is about 1,333,333, which is
     * under the 2,000,000 cap, so 3 is returned. Images already within both limits, or with
     * unknown bounds of -1, return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > requestedHeight || width > requestedWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / requestedHeight);
            } else {
                inSampleSize = Math.round((float) width / requestedWidth);
            }
            float totalPixels = width * height;
            float totalReqPixelsCap = requestedWidth * requestedHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
