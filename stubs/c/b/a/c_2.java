// Stand-in for Glide: hands out request managers.
package c.b.a;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    private c_2() {
    }

    /** with(Context) */
    public static k e(Context context) {
        return new k();
    }

    /** with(Activity) */
    public static k a(Activity activity) {
        return new k();
    }
}
