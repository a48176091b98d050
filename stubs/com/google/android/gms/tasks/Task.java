// Stand-in for Firebase Tasks' Task: holds a result or an exception, may complete later, runs listeners posted on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return listen(() -> {
            if (error == null) listener.onSuccess(result);
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return listen(() -> {
            if (error != null) listener.onFailure(error);
        });
    }

    /**
     * The activity is ignored here. Tasks removes such a listener when that activity stops.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return listen(() -> listener.onComplete(this));
    }

    public synchronized boolean isSuccessful() {
        return done && error == null;
    }

    public synchronized Exception getException() {
        return error;
    }

    /** Completes the task successfully with the given value (for the other stand-ins). */
    public void setResult(T value) {
        finish(value, null);
    }

    /** Completes the task with a failure (for the other stand-ins). */
    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(T value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (done) throw new IllegalStateException("Task is already complete");
            done = true;
            result = value;
            error = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) TaskExecutors.MAIN_THREAD.execute(r);
    }

    private Task<T> listen(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return this;
            }
        }
        TaskExecutors.MAIN_THREAD.execute(r);
        return this;
    }
}
