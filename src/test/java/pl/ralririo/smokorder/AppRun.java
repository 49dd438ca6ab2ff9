/*
 * Starts the launcher activity named by the manifest, then follows each activity start it
 * triggers, building each activity and printing its visible texts. Each new activity may queue
 * further starts, and the same loop picks those up until none remain.
 */
package pl.ralririo.smokorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as its host does, from the launcher activity that the
 * manifest names, and prints each screen that shows. Not part of the test run; it asserts nothing.
 */
public class AppRun extends JobTestBase {

    @Test
    public void run() throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name is resolved by reflection, so the run follows whatever launcher the
        // manifest declares.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Implicit intents name no class to build, so they are skipped.
            if (next.getComponent() == null) {
                continue;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        // Each screen prints as one line: its class name followed by its bracketed texts in tree
        // order.
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field shows its hint instead: an empty EditText with hint "Login" prints "
            // [Login]".
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
