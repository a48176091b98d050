// Stand-in for Firebase Tasks' TaskExecutors: MAIN_THREAD is the main-thread executor (posts to the main looper).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);

    private TaskExecutors() {
    }
}
