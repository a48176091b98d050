// Stand-in for Material BottomAppBar: a framework Toolbar whose menu can be replaced by a menu resource.
package com.google.android.material.bottomappbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class BottomAppBar extends Toolbar {
    public BottomAppBar(Context context) {
        super(context);
    }

    public BottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void replaceMenu(int menuRes) {
        getMenu().clear();
        inflateMenu(menuRes);
    }
}
