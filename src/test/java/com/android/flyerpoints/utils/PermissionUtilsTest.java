/*
 * Tests how PermissionUtils asks for and handles the camera permission, using a Robolectric
 * activity. Each test sets the rationale flag through the shadow package manager and then calls
 * requestPermission or requestPermissionsResult. It checks the outcome in three places: the
 * request code of the shadow activity's last permission request, the latest dialog (its message,
 * button labels and clicks), and the `granted` list. Any code passed to the callback lands in that
 * list, so a grant shows up there as its request code.
 */
package com.android.flyerpoints.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.android.flyerpoints.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private Activity activity;
    /**
     * JUnit builds a new instance for each test, so every test starts with this list empty.
     */
    private final List<Integer> granted = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle to the resumed state; calling it again
        // gives a new activity with no permission request recorded yet.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets what shouldShowRequestPermissionRationale reports for the camera on this activity.
     */
    private void rationale(boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, show);
    }

    /**
     * Null when the current activity has made no permission request, which lets tests show that no
     * request was sent.
     */
    private Integer requestedCode() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request == null ? null : request.requestCode;
    }

    /**
     * Fails unless the latest dialog exists and is still showing.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Checks the button's label before clicking it, then checks that the click closed the dialog.
     */
    private static void click(Dialog dialog, int id, String text) {
        TextView button = dialog.findViewById(id);
        assertEquals(text, button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void requestPermissionGrantsAtOnceOrAsksWithTheCallersCode() {
        // Camera not granted and no rationale: the system request goes out with code 5 and the
        // callback is not called.
        PermissionUtils.requestPermission(activity, 5, CAMERA, false, granted::add);
        assertEquals(Integer.valueOf(5), requestedCode());
        assertTrue(granted.isEmpty());

        // Once the permission is held, code 6 goes straight to the callback.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtils.requestPermission(activity, 6, CAMERA, false, granted::add);
        assertEquals(List.of(6), granted);
    }

    @Test
    public void aRationaleFromAFragmentExplainsBeforeAsking() {
        // With the rationale set but the boolean argument false, no dialog appears and code 7 is
        // requested at once.
        rationale(true);
        PermissionUtils.requestPermission(activity, 7, CAMERA, false, granted::add);
        assertEquals(Integer.valueOf(7), requestedCode());
        assertNull(ShadowDialog.getLatestDialog());

        // A new activity is needed here, or the request with code 7 would still count as the last
        // one and the null check below would mean nothing.
        setUp();
        PermissionUtils.requestPermission(activity, 8, CAMERA, true, granted::add);
        Dialog dialog = dialog();
        assertEquals(activity.getString(R.string.dialog_permission_camera),
                ((TextView) dialog.findViewById(R.id.mtv_message_alert)).getText().toString());
        // Refusing in the explanation dialog sends no request at all.
        click(dialog, R.id.mdialog_button_negative, "不允许");
        assertNull(requestedCode());

        PermissionUtils.requestPermission(activity, 8, CAMERA, true, granted::add);
        // Accepting sends the request with code 8, but the callback stays silent because nothing
        // was granted.
        click(dialog(), R.id.mdialog_button_positive, "好");
        assertEquals(Integer.valueOf(8), requestedCode());
        assertTrue(granted.isEmpty());
    }

    @Test
    public void resultGrantsOrSendsARefusalForGoodToTheSettingsPage() {
        String[] camera = {CAMERA};
        // An empty results array leads to no callback, so only the granted result on the next line
        // adds 3.
        PermissionUtils.requestPermissionsResult(activity, 3, camera, new int[0], granted::add);
        PermissionUtils.requestPermissionsResult(activity, 3, camera, new int[] {PackageManager.PERMISSION_GRANTED}, granted::add);
        assertEquals(List.of(3), granted);

        // A denial while the rationale still shows opens no dialog.
        rationale(true);
        PermissionUtils.requestPermissionsResult(activity, 3, camera, new int[] {PackageManager.PERMISSION_DENIED}, granted::add);
        assertNull(ShadowDialog.getLatestDialog());

        // A denial with no rationale opens a dialog; its negative button starts no activity.
        rationale(false);
        PermissionUtils.requestPermissionsResult(activity, 3, camera, new int[] {PackageManager.PERMISSION_DENIED}, granted::add);
        click(dialog(), R.id.mdialog_button_negative, "取消");
        assertNull(shadowOf(activity).getNextStartedActivity());

        PermissionUtils.requestPermissionsResult(activity, 3, camera, new int[] {PackageManager.PERMISSION_DENIED}, granted::add);
        // The positive button opens this package's app details settings in a new task.
        click(dialog(), R.id.mdialog_button_positive, "去设置");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Across every step the callback ran only once, for the granted result.
        assertEquals(List.of(3), granted);
    }
}
