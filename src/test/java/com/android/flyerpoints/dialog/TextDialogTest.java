/*
 * Exercises TextDialog on a plain Activity under Robolectric through three routes:
 * DialogUtils.textDialog, the Builder, and the dialog class itself. Listeners made by record
 * append their name to the shared events list and note whether the dialog was still showing at
 * click time. That shows a click listener runs before the dialog closes. Later sections cover HTML
 * messages, a caller's own button layout, and how gravity and touch-close settings affect key
 * handling once the dialog is shown.
 */
package com.android.flyerpoints.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.flyerpoints.R;
import com.android.flyerpoints.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * The one-element array is filled only after the dialog exists, so the lambda reads it at
     * click time rather than at creation.
     */
    private BaseDialog.OnClickListener record(String name, Dialog[] shown) {
        return () -> events.add(name + (shown[0].isShowing() ? " while showing" : ""));
    }

    @Test
    public void textDialogShowsItsTextsAndRunsAListenerBeforeClosing() {
        Dialog[] shown = new Dialog[1];
        // Empty button labels are replaced by the defaults 确定 and 取消, while the non-empty title
        // and message are shown as given.
        DialogUtils.textDialog(activity, "标题", "内容", false, "", "", record("positive", shown), record("negative", shown));
        shown[0] = ShadowDialog.getLatestDialog();
        assertTrue(shown[0].isShowing());
        assertEquals("标题", text(shown[0], R.id.mtv_titlte_alert).getText().toString());
        assertEquals("内容", text(shown[0], R.id.mtv_message_alert).getText().toString());
        assertEquals("确定", text(shown[0], R.id.mdialog_button_positive).getText().toString());
        assertEquals("取消", text(shown[0], R.id.mdialog_button_negative).getText().toString());
        text(shown[0], R.id.mdialog_button_positive).performClick();
        // The listener ran while the dialog was still up, and the click then dismissed it.
        assertEquals(List.of("positive while showing"), events);
        assertFalse(shown[0].isShowing());

        // With the boolean true the negative button is gone, empty title and message are hidden
        // rather than shown blank, and a null positive listener still lets the button close the
        // dialog.
        DialogUtils.textDialog(activity, "", "", true, "知道了", "不要", null, record("negative", shown));
        shown[0] = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, text(shown[0], R.id.mtv_titlte_alert).getVisibility());
        assertEquals(View.GONE, text(shown[0], R.id.mtv_message_alert).getVisibility());
        assertEquals(View.GONE, text(shown[0], R.id.mdialog_button_negative).getVisibility());
        assertEquals("知道了", text(shown[0], R.id.mdialog_button_positive).getText().toString());
        text(shown[0], R.id.mdialog_button_positive).performClick();
        assertFalse(shown[0].isShowing());
        // No new event was recorded: the positive listener was null and the negative button was
        // never pressed.
        assertEquals(1, events.size());
    }

    @Test
    public void aFailureWhileBuildingIsNotThrown() {
        // A null activity makes building fail; the failure is swallowed and no dialog is shown.
        DialogUtils.textDialog(null, "标题", "内容", false, "", "", null, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void htmlMessageIsShownAsHtml() {
        TextDialog.Builder builder = new TextDialog.Builder(activity);
        builder.setHtmlMsg(true);
        builder.setMessage("<b>粗</b>体");
        Dialog dialog = builder.create();
        // With setHtmlMsg(true) the message is parsed as HTML, so the tags disappear from the text
        // and <b> becomes a bold StyleSpan on the first character.
        Spanned message = (Spanned) text(dialog, R.id.mtv_message_alert).getText();
        assertEquals("粗体", message.toString());
        assertEquals(Typeface.BOLD, message.getSpans(0, 1, StyleSpan.class)[0].getStyle());
    }

    /**
     * A caller's layout only needs views with the two button ids; the builder fills them in.
     */
    private LinearLayout layout() {
        LinearLayout layout = new LinearLayout(activity);
        for (int id : new int[] {R.id.dialog_button_left, R.id.dialog_button_right}) {
            TextView button = new TextView(activity);
            button.setId(id);
            layout.addView(button);
        }
        return layout;
    }

    @Test
    public void aCallersLayoutGetsTheButtonsSwapped() {
        LinearLayout layout = layout();
        Dialog[] shown = new Dialog[1];
        // In a caller's layout the left button carries the negative action and the right button
        // the positive one.
        shown[0] = new TextDialog.Builder(activity)
                .setPositiveButton("好", record("positive", shown))
                .setNegativeButton("算了", record("negative", shown))
                .create(layout);
        shown[0].show();
        TextView left = layout.findViewById(R.id.dialog_button_left);
        assertEquals("算了", left.getText().toString());
        assertEquals("好", text(shown[0], R.id.dialog_button_right).getText().toString());
        // The left click runs the negative listener while the dialog is still showing, then
        // dismisses it.
        left.performClick();
        assertEquals(List.of("negative while showing"), events);
        assertFalse(shown[0].isShowing());

        layout = layout();
        // A builder created with true and given no negative button hides the left button and gives
        // the right one grey text and the default label.
        new TextDialog.Builder(activity, true).create(layout);
        TextView right = layout.findViewById(R.id.dialog_button_right);
        assertEquals(View.GONE, layout.findViewById(R.id.dialog_button_left).getVisibility());
        assertEquals(activity.getColor(R.color.skin_main_font_grey), right.getCurrentTextColor());
        assertEquals("确定", right.getText().toString());
    }

    @Test
    public void gravityAndTouchCloseApplyWhenShownAndDecideKeyHandling() {
        TextDialog closing = new TextDialog(activity, R.style.alertView);
        closing.setGravity(Gravity.BOTTOM);
        // The false set here does not survive show: the shadow reports the dialog as cancelable on
        // touch outside, because touch close is left at its default.
        closing.setCanceledOnTouchOutside(false);
        closing.setCancelable(false);
        closing.show();
        assertEquals(Gravity.BOTTOM, closing.getWindow().getAttributes().gravity);
        assertTrue(shadowOf(closing).isCancelableOnTouchOutside());
        // With touch close on, any key returns false and dismisses the dialog, even though
        // setCancelable(false) was called.
        assertFalse(closing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(closing.isShowing());

        TextDialog keeping = new TextDialog(activity, R.style.alertView);
        // With touch close off, keys are consumed: KEYCODE_SEARCH is swallowed before the key
        // listener, while other keys reach the listener and the dialog stays open.
        keeping.setTouchClose(false);
        keeping.setOnKeyListener((dialog, keyCode, event) -> events.add("key " + keyCode));
        keeping.show();
        // Without setGravity the window is centred.
        assertEquals(Gravity.CENTER, keeping.getWindow().getAttributes().gravity);
        assertTrue(keeping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        assertTrue(keeping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(List.of("key " + KeyEvent.KEYCODE_A), events);
        assertTrue(keeping.isShowing());
    }
}
