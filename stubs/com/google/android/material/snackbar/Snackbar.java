// Stand-in for Material Snackbar: shows its message as a framework Toast.
package com.google.android.material.snackbar;

import android.view.View;
import android.widget.Toast;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final View view;
    private final CharSequence text;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        if (view == null) throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new Snackbar(view, text, duration);
    }

    /** A Toast has no button, so the action is not shown. */
    public Snackbar setAction(CharSequence actionText, View.OnClickListener listener) {
        return this;
    }

    public void show() {
        // Custom millisecond durations become a long Toast; Material honours them.
        Toast.makeText(view.getContext(), text, duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
