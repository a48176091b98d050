// Stand-in for GlideException.
package com.bumptech.glide.load.n;

public class q extends Exception {
    public q(String message) {
        super(message);
    }
}
