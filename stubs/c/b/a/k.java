// Stand-in for Glide's RequestManager: only asBitmap().
package c.b.a;

import android.graphics.Bitmap;

public class k {
    k() {
    }

    /** asBitmap */
    public j<Bitmap> d() {
        return new j<>();
    }
}
