/*
 * Fetches a bitmap over the network on the shared worker pool, then hops to the main looper to
 * update the ImageView and notify the listener. Callers never block, and the view is changed only
 * on the UI thread.
 */
package com.tencent.ysdk.shell.module.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image on a worker thread, then sets it and reports on the main thread.
 */
public class PicLoadManager {

    /**
     * Both callbacks run on the main thread after the load ends.
     */
    public interface PicLoadListener {
        void onSuccess();

        void onError();
    }

    public static void asyncLoadImage(final String url, final ImageView view, final PicLoadListener listener) {
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // try-with-resources closes the stream on every path. decodeStream returns null
                // for data that is not an image, which ends in the error callback.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Logger.e("YSDK_AD", "load " + url + " fail: " + e);
                }
                // Copied to a final local so the inner Runnable can capture it.
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure, whether a bad URL, the fetch or the decode, arrives here as
                        // a null bitmap.
                        if (result == null) {
                            listener.onError();
                        } else {
                            view.setImageBitmap(result);
                            listener.onSuccess();
                        }
                    }
                });
            }
        });
    }
}
