/*
 * Finds the app's launcher intent in the PackageManager, starts that activity under Robolectric
 * with the same intent, and prints the text of the visible TextViews in its window. If the latest
 * dialog is showing, its text is printed too. It asserts nothing and is only for looking at the
 * first screen.
 */
package com.welmera.wifimanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the phone's launcher does, under Robolectric, and prints what its first screen shows.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Returns null when the package declares no launcher activity, and the next line then
        // fails.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welmera.wifimanager");
        System.out.println("Started " + intent.getComponent().getClassName());
        // Passing the launch intent lets the activity see the same intent the launcher would send.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        print(activity.getWindow().getDecorView());
        // The latest dialog may have been created during setup, but only one that is still showing
        // is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first in child order. A view that is not VISIBLE is skipped
     * together with its subtree, a TextView prints its text only if that text is non-empty, and
     * other ViewGroups are descended into.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
