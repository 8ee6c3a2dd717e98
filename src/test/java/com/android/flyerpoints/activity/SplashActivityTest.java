/*
 * Checks SplashActivity's first-run agreement screen: the agreement text with its four clickable
 * document links, and what agree, disagree and a later launch do. agreed() reports whether the
 * agreement key exists in the app's preferences file, which is the only state persisted across
 * launches. startedUrl consumes the next started intent, requires that it target MainActivity, and
 * returns its url extra. Robolectric resets preferences between tests, so the later-launch test
 * agrees first itself.
 */
package com.android.flyerpoints.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.android.flyerpoints.R;
import com.android.flyerpoints.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String SERVICE = "《服务协议》";
    private static final String PRIVACY = "《隐私政策》";

    private static boolean agreed() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("cn.android.flyerpoints", Context.MODE_PRIVATE).contains("agreement");
    }

    private static String startedUrl(SplashActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /**
     * Each title is six characters including its book-title marks, for example 《服务协议》. The range
     * must be underlined, carry the expected link colour, and hold exactly one ClickableSpan that
     * starts and ends exactly on it.
     */
    private static ClickableSpan link(Spanned text, int start) {
        assertTrue(text.getSpans(start, start + 6, UnderlineSpan.class).length > 0);
        ForegroundColorSpan[] colors = text.getSpans(start, start + 6, ForegroundColorSpan.class);
        assertEquals(0xFF0062E6, colors[0].getForegroundColor());
        ClickableSpan[] links = text.getSpans(start, start + 6, ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(start, text.getSpanStart(links[0]));
        assertEquals(start + 6, text.getSpanEnd(links[0]));
        return links[0];
    }

    @Test
    public void firstLaunchShowsAgreementAndItsLinksOpenTheDocuments() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_agreement).getVisibility());
        TextView agreement = activity.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        String plain = text.toString();
        assertTrue(plain.startsWith("感谢您信任并使用飞客。"));
        assertFalse(agreed());

        // Links must open MainActivity with the document URL plus &fromapp=1, whereas the mall URL
        // takes ?fromapp=1.
        String service = Constants.INSTANCE.getURL_PROTOCOL() + "&fromapp=1";
        String privacy = Constants.INSTANCE.getURL_PROTOCOL1() + "&fromapp=1";
        // Each title appears twice; indexOf and lastIndexOf find both, and the assert makes sure
        // they are two different occurrences.
        int[] starts = {plain.indexOf(SERVICE), plain.lastIndexOf(SERVICE), plain.indexOf(PRIVACY), plain.lastIndexOf(PRIVACY)};
        String[] urls = {service, service, privacy, privacy};
        assertTrue(starts[0] < starts[1] && starts[2] < starts[3]);
        for (int i = 0; i < starts.length; i++) {
            link(text, starts[i]).onClick(agreement);
            assertEquals(urls[i], startedUrl(activity));
        }
        // Opening the documents neither finishes the splash nor counts as agreeing.
        assertFalse(activity.isFinishing());
        assertFalse(agreed());
    }

    @Test
    public void agreeStoresTheAgreementAndOpensTheMall() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreeing stores the key, opens the mall and finishes the splash, as the three asserts
        // check.
        activity.findViewById(R.id.tv_agree).performClick();
        assertTrue(agreed());
        assertEquals(Constants.INSTANCE.getURL_MALL() + "?fromapp=1", startedUrl(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToTheMall() {
        // Agreeing in one instance stores the key, so a second instance hides the agreement and
        // forwards at once.
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.tv_agree).performClick();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Constants.INSTANCE.getURL_MALL() + "?fromapp=1", startedUrl(again));
        assertTrue(again.isFinishing());
        assertEquals(View.GONE, again.findViewById(R.id.fl_agreement).getVisibility());
    }

    @SuppressWarnings("removal")
    @Test
    public void disagreeEndsTheProcessAndStoresNothing() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A SecurityManager whose checkExit throws turns System.exit into a catchable exception
        // that carries the status; the empty checkPermission lets every other check pass.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.tv_disagree).performClick();
            fail("the process did not end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored even if the assert fails, so later tests run
            // without the exit trap.
            System.setSecurityManager(before);
        }
        // Disagreeing leaves no key and starts no activity.
        assertFalse(agreed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
