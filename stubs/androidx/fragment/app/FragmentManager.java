// Stand-in for androidx FragmentManager: wraps the activity's framework FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The framework FragmentManager that fragments and dialogs are really added to. */
    public android.app.FragmentManager getFrameworkManager() {
        return manager;
    }
}
