// Stand-in for Glide's RequestListener.
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<T> {
    boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource);
}
