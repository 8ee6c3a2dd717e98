/*
 * Tests that addFromAppUrl appends fromapp=1, using "?" when the URL has no query and "&" when it
 * has one. A URL that already has the parameter comes back unchanged, and an empty string stays
 * empty.
 */
package com.android.flyerpoints.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsTest {

    @Test
    public void addFromAppUrlAddsTheParameterOnceWithTheRightSeparator() {
        assertEquals("https://a.example/p?fromapp=1", WebViewUtils.addFromAppUrl("https://a.example/p"));
        assertEquals("https://a.example/p?x=1&fromapp=1", WebViewUtils.addFromAppUrl("https://a.example/p?x=1"));
        String once = WebViewUtils.addFromAppUrl("https://a.example/p");
        assertEquals(once, WebViewUtils.addFromAppUrl(once));
        assertEquals("", WebViewUtils.addFromAppUrl(""));
    }
}
