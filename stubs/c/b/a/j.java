// Stand-in for Glide's RequestBuilder: loads the model's URL off the main thread, decodes it, and delivers it on the main thread.
package c.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.n.q;

import java.io.InputStream;
import java.net.URL;

import c.b.a.r.e_2;
import c.b.a.r.j.h;

public class j<T> {
    private Object model;
    private e_2<T> listener;

    j() {
    }

    /** load */
    public j<T> a(Object model) {
        this.model = model;
        return this;
    }

    /** listener */
    public j<T> b(e_2<T> listener) {
        this.listener = listener;
        return this;
    }

    /** into: the bitmap goes to the listener and, unless it returns true, to the view */
    public h<T> a(ImageView view) {
        Object model = this.model;
        e_2<T> listener = this.listener;
        h<T> target = new h<T>() {
        };
        new Thread(() -> {
            Bitmap bitmap = null;
            q error = null;
            if (model == null) {
                error = new q("Received null model");
            } else {
                try (InputStream in = new URL(model.toString()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) error = new q("Failed to decode image from " + model);
                } catch (Exception e) {
                    error = new q("Failed to load resource from " + model + ": " + e);
                }
            }
            Bitmap loaded = bitmap;
            q failure = error;
            a_2 source = model != null && model.toString().startsWith("file:") ? a_2.LOCAL : a_2.REMOTE;
            new Handler(Looper.getMainLooper()).post(() -> deliver(view, target, model, loaded, failure, source, listener));
        }, "image-load").start();
        return target;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(ImageView view, h<T> target, Object model, Bitmap bitmap, q error,
                                    a_2 source, e_2<T> listener) {
        if (bitmap == null) {
            if (listener != null) listener.onLoadFailed(error, model, target, true);
        } else if (listener == null || !listener.onResourceReady((T) bitmap, model, target, source, true)) {
            view.setImageBitmap(bitmap);
        }
    }
}
