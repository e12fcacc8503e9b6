/*
 * Starts the launcher activity under Robolectric, waits until it starts another activity, and
 * builds that one from the same intent. It then prints that screen's class and the text and hint
 * of every visible TextView in its view tree. The host in the `eer.host` system property is
 * printed first.
 */
package com.hz.eer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hz.eer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README): the backend replacement, then the launcher in Robolectric; prints the
 * screen it reaches and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend replacement: " + System.getProperty("eer.host"));
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // `next` is a one-element array so the lambda can keep the intent it polls for. The wait
        // ends once the launcher has started any activity.
        Ui.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started screen is built with its own intent, so any extras the launcher set reach
        // it.
        screen = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        Ui.waitFor(() -> true);
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class is loaded by the name in the intent's explicit component. A
            // `ClassNotFoundException` is rethrown unchecked, so the test fails instead of
            // declaring it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void print(View v, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Only positive ids are resolved to their resource entry name; views without an id
            // print an empty name.
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": \"" + t.getText()
                    + "\"" + (t.getHint() != null ? " (hint \"" + t.getHint() + "\")" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is one flat list in
                // tree order.
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
