// Stand-in for Firebase Tasks' Task: holds a result or an exception, may complete later, runs listeners posted on the main thread.
package c.c.a.a.k;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class k<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    /** addOnSuccessListener */
    public k<T> a(g<T> listener) {
        return listen(() -> {
            if (error == null) listener.onSuccess(result);
        });
    }

    /** addOnFailureListener */
    public k<T> a(f_2 listener) {
        return listen(() -> {
            if (error != null) listener.onFailure(error);
        });
    }

    /** addOnCompleteListener */
    public k<T> a(Activity activity, e_2<T> listener) {
        return listen(() -> listener.onComplete(this));
    }

    /** isSuccessful */
    public synchronized boolean e() {
        return done && error == null;
    }

    /** getException */
    public synchronized Exception a() {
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
        for (Runnable r : run) m.a.execute(r);
    }

    private k<T> listen(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return this;
            }
        }
        m.a.execute(r);
        return this;
    }
}
