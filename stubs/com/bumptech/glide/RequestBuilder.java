// Stand-in for Glide's RequestBuilder: loads the model's URL off the main thread, decodes it, and delivers it on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder<T> {
    private Object model;
    private RequestListener<T> listener;

    RequestBuilder() {
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** The bitmap goes to the listener and, unless it returns true, to the view */
    public Target<T> into(ImageView view) {
        Object model = this.model;
        RequestListener<T> listener = this.listener;
        // An empty target that is not tied to the view, unlike Glide's ViewTarget.
        Target<T> target = new Target<T>() {
        };
        // Starts a new thread per request, with no cache and no cancelling of an earlier load into
        // the same view, unlike Glide.
        new Thread(() -> {
            Bitmap bitmap = null;
            GlideException error = null;
            if (model == null) {
                error = new GlideException("Received null model");
            } else {
                try (InputStream in = new URL(model.toString()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) error = new GlideException("Failed to decode image from " + model);
                } catch (Exception e) {
                    error = new GlideException("Failed to load resource from " + model + ": " + e);
                }
            }
            Bitmap loaded = bitmap;
            GlideException failure = error;
            DataSource source = model != null && model.toString().startsWith("file:") ? DataSource.LOCAL : DataSource.REMOTE;
            new Handler(Looper.getMainLooper()).post(() -> deliver(view, target, model, loaded, failure, source, listener));
        }, "image-load").start();
        return target;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(ImageView view, Target<T> target, Object model, Bitmap bitmap, GlideException error,
                                    DataSource source, RequestListener<T> listener) {
        if (bitmap == null) {
            if (listener != null) listener.onLoadFailed(error, model, target, true);
        } else if (listener == null || !listener.onResourceReady((T) bitmap, model, target, source, true)) {
            view.setImageBitmap(bitmap);
        }
    }
}
