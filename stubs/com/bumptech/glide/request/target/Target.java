// Stand-in for Glide's Target: the request's destination, passed to the listener.
package com.bumptech.glide.request.target;

public interface Target<T> {
}
