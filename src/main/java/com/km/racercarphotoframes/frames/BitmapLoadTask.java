/*
 * Loads an image from a URL off the main thread through the shared Universal Image Loader and
 * hands the bitmap to a BitmapCallback on the main thread. Unless silent is set, a spinner that
 * cannot be cancelled stays up for the whole load.
 */
package com.km.racercarphotoframes.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.racercarphotoframes.R;
import com.km.racercarphotoframes.listener.BitmapCallback;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    BitmapCallback callback;
    String url;
    ProgressDialog progressDialog;
    Context context;
    boolean silent;

    public BitmapLoadTask(Context context, String url, BitmapCallback callback, boolean silent) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.silent = silent;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBitmap(voids);
    }

    protected Bitmap loadBitmap(Void... voids) {
        Bitmap bm = null;
        try {
            // loadImageSync blocks, which is fine on the background thread. Any exception is
            // logged and becomes a null result.
            bm = ImageLoader.getInstance().loadImageSync(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (!silent) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.text_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * A null result reaches the callback only when the task is not silent, after a toast asking
     * the user to check the connection. In silent mode a failure is dropped and the callback is
     * never called.
     */
    protected void deliverResult(Bitmap result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            callback.onBitmapReady(result);
        } else if (!silent) {
            Toast.makeText(context, context.getString(R.string.text_please_check_internet_connection), Toast.LENGTH_LONG).show();
            callback.onBitmapReady(result);
        }
    }
}
