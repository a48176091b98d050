// Stand-in for Glide's RequestListener.
package c.b.a.r;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.n.q;

import c.b.a.r.j.h;

public interface e_2<T> {
    boolean onLoadFailed(q e, Object model, h<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, h<T> target, a_2 dataSource, boolean isFirstResource);
}
