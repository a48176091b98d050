// Stand-in for androidx AppCompatActivity: a framework Activity whose support fragment manager wraps the framework one.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) fragments = new FragmentManager(getFragmentManager());
        return fragments;
    }
}
