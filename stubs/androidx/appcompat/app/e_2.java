// Stand-in for androidx AppCompatActivity: a framework Activity whose support fragment manager wraps the framework one.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.i;

public class e_2 extends Activity {
    private i fragments;

    public i getSupportFragmentManager() {
        if (fragments == null) fragments = new i(getFragmentManager());
        return fragments;
    }
}
