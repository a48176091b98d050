// Stand-in for Glide's DataSource.
package com.bumptech.glide.load;

public enum a_2 {
    LOCAL, REMOTE
}
