/*
 * Launches HomeActivity with no intent, as the launcher would, and prints each of its visible
 * views that has an app resource ID or text. If home started another screen, that screen is built
 * from the same intent and printed too.
 */
package zalledex.penserlabs.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalledex.penserlabs.com.home.HomeActivity;

/**
 * The start command (see README): launches the app as the launcher does, prints its screen and
 * the screen that it opens. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setupActivity runs the full start lifecycle, so any screen home routes to is already
        // queued.
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        print(home);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Null when home opened nothing, in which case only home is printed.
        if (next != null) {
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(opened);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view is skipped together with its whole subtree.
            return;
        }
        // Only positive IDs whose top byte is 0x7f are looked up by entry name; all others print
        // with no ID.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither ID nor text print nothing, but their children are still visited, one
        // indent level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
