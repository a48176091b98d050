// Stand-in for androidx FragmentManager: wraps the activity's framework FragmentManager.
package androidx.fragment.app;

import android.app.FragmentManager;

public class i {
    private final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }

    /** The framework FragmentManager that fragments and dialogs are really added to. */
    public FragmentManager getFrameworkManager() {
        return manager;
    }
}
