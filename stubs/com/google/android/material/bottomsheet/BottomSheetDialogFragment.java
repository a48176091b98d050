// Stand-in for Material BottomSheetDialogFragment: a framework DialogFragment shown across the bottom of the screen.
package com.google.android.material.bottomsheet;

import android.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

public class BottomSheetDialogFragment extends DialogFragment {
    public BottomSheetDialogFragment() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    /** Shows the sheet through the framework manager that the support manager wraps. */
    public void show(FragmentManager manager, String tag) {
        show(manager.getFrameworkManager(), tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Bottom-pinned only; Material's sheet can also be swiped down.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
