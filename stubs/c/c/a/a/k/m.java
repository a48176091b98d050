// Stand-in for Firebase Tasks' TaskExecutors: a is the main-thread executor (posts to the main looper).
package c.c.a.a.k;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class m {
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);

    private m() {
    }
}
