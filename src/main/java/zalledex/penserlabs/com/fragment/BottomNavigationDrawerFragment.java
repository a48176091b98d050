/*
 * Inflates the drawer sheet and wires its About entry to start AboutActivity from the hosting
 * activity, then dismiss the sheet.
 */
package zalledex.penserlabs.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.home.AboutActivity;

/**
 * Sheet opened by the home bar's navigation button; it leads to the About screen.
 */
public class BottomNavigationDrawerFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_navigation_drawer, container, false);
        view.findViewById(R.id.drawer_about_TextView).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AboutActivity.class));
            // Dismissing after the start closes the sheet behind the new screen, so it is gone
            // when About is left.
            dismiss();
        });
        return view;
    }
}
