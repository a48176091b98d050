// Stand-in for Material TextInputLayout: a vertical LinearLayout wrapping the EditText given to it in XML.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The first EditText child, or null. */
    public EditText getEditText() {
        for (int n = 0; n < getChildCount(); n++) {
            if (getChildAt(n) instanceof EditText) return (EditText) getChildAt(n);
        }
        return null;
    }
}
