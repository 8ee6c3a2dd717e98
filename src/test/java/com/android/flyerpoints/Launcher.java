/*
 * Resolves the MAIN/LAUNCHER intent against this package, builds the resolved class by name
 * through Robolectric's full lifecycle, then walks the decor view depth-first and prints each
 * visible non-empty text.
 */
package com.android.flyerpoints;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone launcher's part: starts the MAIN/LAUNCHER activity of the manifest and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Restricting the intent to this package keeps resolveActivity from picking another app;
        // if nothing matches, it returns null and the test fails on activityInfo.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo;
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
                .setup().get();
        System.out.println("== " + activity.getLocalClassName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks ancestors, and returning here skips the whole subtree of a hidden
        // view.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews and buttons print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
