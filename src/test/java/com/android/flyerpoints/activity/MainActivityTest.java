/*
 * Drives MainActivity under Robolectric with an intent that carries url and show_toolbar extras.
 * It then checks the WebView through its shadow: settings and loaded URL, the clients the activity
 * installs, back handling, and the return from a payment app. Each start call rebuilds the
 * activity and fetches the WebView from webLayout again, replacing all three fields. The client
 * and chrome helpers read whatever clients the activity set on that view. Requests are faked with
 * a minimal WebResourceRequest, and started() consumes the next recorded startActivity intent.
 */
package com.android.flyerpoints.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.flyerpoints.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Host the tests treat as the app's own site: its cookies are expected to be saved, and ORDERS
     * is the order-list page the payment-return test expects.
     */
    private static final String SITE = "https://www.travel-forum.example";
    private static final String ORDERS = SITE + "/mall/#/allorders?status=0";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    /**
     * setup() runs create, start, resume and visible, so the activity has finished initialising
     * before any assertion; a null url leaves the extra absent rather than empty.
     */
    private void start(String url, boolean showToolbar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        intent.putExtra("show_toolbar", showToolbar);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        ViewGroup webLayout = activity.findViewById(R.id.webLayout);
        // No child means the activity built no WebView, as the missing-url test expects.
        webView = webLayout.getChildCount() > 0 ? (WebView) webLayout.getChildAt(0) : null;
    }

    private void start(String url) {
        start(url, false);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    /**
     * Reads back the last WebViewClient the activity installed on this view, so calls go through
     * the real routing code.
     */
    private WebViewClient client() {
        return web().getWebViewClient();
    }

    private WebChromeClient chrome() {
        return web().getWebChromeClient();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls yield successive
     * intents and null once none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only the URL matters for the routing under test; main frame and gesture are fixed to true
     * and the method to GET.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsTheUrlWithFromAppAndShowsTheToolbarOnlyWhenAsked() {
        // A URL without a query gets ?fromapp=1 appended; the second start shows that a URL with a
        // query gets &fromapp=1 instead.
        start("https://www.portal.example/mall/#/home");
        assertEquals("https://www.portal.example/mall/#/home?fromapp=1", web().getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The user agent is expected to end with the same marker that is added to the URL.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("; fromapp=1"));
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_layout).getVisibility());

        start("https://www.portal.example/doc?id=1", true);
        assertEquals("https://www.portal.example/doc?id=1&fromapp=1", web().getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_layout).getVisibility());
        // Two history entries make canGoBack true, so the toolbar back button steps back once and
        // does not close the screen.
        web().pushEntryToHistory(SITE + "/a");
        web().pushEntryToHistory(SITE + "/b");
        activity.findViewById(R.id.actionbar_back).performClick();
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The finish button closes the screen even though history remains.
        activity.findViewById(R.id.actionbar_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noOrEmptyUrlClosesTheScreen() {
        // Both null and empty url finish the screen at once; with null, webLayout is also left
        // without a WebView.
        start(null);
        assertTrue(activity.isFinishing());
        assertNull(webView);
        start("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressBarFollowsThePageAndHidesAtTheEnd() {
        start(SITE);
        ProgressBar bar = activity.findViewById(R.id.tbs_web_pb);
        // Sending 100 first checks that the bar stays hidden with no partial progress; 40 then
        // shows it with that value, and 100 hides it again.
        chrome().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void linksToPayAppsAndOtherSchemesLeaveThePage() {
        start(SITE);
        String wechat = "weixin://wap/pay?prepayid=1";
        // A non-web scheme is consumed (true) and handed to the system as an ACTION_VIEW intent
        // carrying the exact URL.
        assertTrue(client().shouldOverrideUrlLoading(webView, request(wechat)));
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(wechat, intent.getDataString());

        String alipay = "alipays://platformapi/startApp?appId=20000067";
        String alipayWeb = "https://render.example/platformapi/startApp?appId=1";
        // Both the pay-app scheme and an https link with the platformapi/startApp path must go out
        // as a browsable VIEW intent with no fixed component, so the system chooses the handler.
        for (String url : new String[] {alipay, alipayWeb}) {
            assertTrue(client().shouldOverrideUrlLoading(webView, request(url)));
            intent = started();
            assertEquals(url, intent.getDataString());
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
            assertNull(intent.getComponent());
        }

        // Any other non-web scheme, such as tel:, also leaves the page with the URL as data.
        assertTrue(client().shouldOverrideUrlLoading(webView, request("tel:10086")));
        assertEquals("tel:10086", started().getDataString());
        // No app takes the scheme: the page stays and nothing breaks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no app resolves throws
        // ActivityNotFoundException; the client must still return true and the activity must stay
        // open.
        assertTrue(client().shouldOverrideUrlLoading(webView, request(wechat)));
        assertTrue(client().shouldOverrideUrlLoading(webView, request("nothing://here")));
        assertFalse(activity.isFinishing());

        // An ordinary https page of the site stays in the WebView: false is returned and nothing
        // is started.
        assertFalse(client().shouldOverrideUrlLoading(webView, request(SITE + "/thread-1.html")));
        assertNull(started());
    }

    @Test
    public void cookiesOfTheSiteAreSavedAndSetAgainOnResume() {
        start(SITE);
        CookieManager cookies = CookieManager.getInstance();
        // A cookie for another host must not create the cookie key in the preferences file.
        cookies.setCookie("https://www.other.example/", "x=9");
        client().onPageFinished(webView, "https://www.other.example/");
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences("cn.android.flyerpoints", Context.MODE_PRIVATE).contains("cookie"));

        // Two cookies on the site must both end up in the single cookie key once the site's page
        // finishes.
        cookies.setCookie(SITE + "/forum.php", "auth=abc");
        cookies.setCookie(SITE + "/forum.php", "uid=7");
        client().onPageFinished(webView, SITE + "/forum.php");
        String saved = app.getSharedPreferences("cn.android.flyerpoints", Context.MODE_PRIVATE).getString("cookie", null);
        assertTrue(saved.contains("auth=abc") && saved.contains("uid=7"));

        // Clearing the cookie store first proves that the values present after resume come from
        // the saved preferences, not from memory.
        cookies.removeAllCookie();
        controller.pause().resume();
        String restored = cookies.getCookie(SITE);
        assertTrue(restored.contains("auth=abc") && restored.contains("uid=7"));
    }

    @Test
    public void backFromPaymentGoesToTheLatestOrderListOrMallHome() {
        start(SITE);
        // History is home, orders, detail, pay; the latest order list is two steps back from the
        // pay page, so resume must call goBack twice.
        web().pushEntryToHistory(SITE + "/mall/#/home");
        web().pushEntryToHistory(ORDERS);
        web().pushEntryToHistory(SITE + "/mall/#/detail");
        web().pushEntryToHistory(SITE + "/mall/#/pay");
        // Leaving for a pay app sets the return handling that the next resume consumes.
        client().shouldOverrideUrlLoading(webView, request("weixin://wap/pay?prepayid=1"));
        controller.pause().resume();
        assertEquals(2, web().getGoBackInvocations());
        // The reload is posted with a delay; 200 ms of looper time is enough for it to run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, web().getReloadInvocations());
        // The flags are cleared: a later resume moves nothing.
        controller.pause().resume();
        assertEquals(2, web().getGoBackInvocations());

        // Here no order list is in history: resume goes back once, then loads ORDERS after a delay
        // of up to 1000 ms, with no reload.
        start(SITE);
        web().pushEntryToHistory(SITE + "/mall/#/home");
        web().pushEntryToHistory(SITE + "/mall/#/pay");
        client().shouldOverrideUrlLoading(webView, request("alipays://platformapi/startApp?appId=1"));
        controller.pause().resume();
        assertEquals(1, web().getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ORDERS, web().getLastLoadedUrl());
        assertEquals(0, web().getReloadInvocations());
    }

    @Test
    public void downloadsOpenInTheBrowser() {
        start(SITE);
        // A download URL goes out as a browsable VIEW intent instead of being fetched inside the
        // app.
        web().getDownloadListener().onDownloadStart(SITE + "/a.apk", "ua", "", "application/octet-stream", 10);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(SITE + "/a.apk", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /**
     * Checks that the picker was started for result with request code 1 as a wrapper whose
     * EXTRA_INTENT is an image GET_CONTENT; the wrapper is returned so receiveResult can answer
     * that exact request.
     */
    private ShadowActivity.IntentForResult picker() {
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        Intent pick = forResult.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return forResult;
    }

    @Test
    public void fileChooserPicksImagesForThePage() {
        start(SITE);
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");

        // Several picks arrive as ClipData and must reach the page's callback in the same order.
        assertTrue(chrome().onShowFileChooser(webView, callback, null));
        Intent picked = new Intent();
        picked.setClipData(new ClipData("images", new String[] {"image/*"}, new ClipData.Item(a)));
        picked.getClipData().addItem(new ClipData.Item(b));
        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[] {a, b}, answers.get(0));

        chrome().onShowFileChooser(webView, callback, null);
        // A single pick arrives only as the result's data and is passed on as a one-element array.
        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(a));
        assertArrayEquals(new Uri[] {a}, answers.get(1));

        chrome().onShowFileChooser(webView, callback, null);
        // A cancel answers with an empty array rather than null, and it is still a third callback
        // invocation.
        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, answers.get(2).length);

        List<Uri> single = new ArrayList<>();
        // The older openFileChooser path hands back one Uri, or null on cancel.
        chrome().openFileChooser(single::add, "image/*", "");
        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(b));
        chrome().openFileChooser(single::add, "image/*", "");
        shadowOf(activity).receiveResult(picker().intent, Activity.RESULT_CANCELED, null);
        assertEquals(b, single.get(0));
        assertNull(single.get(1));
    }

    @Test
    public void geolocationIsGrantedOnlyWhenTheUserAllowsIt() {
        start(SITE);
        List<Object> granted = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
            granted.add(origin);
            granted.add(allow);
        };
        // Nothing is granted until a dialog button is pressed; positive passes true and negative
        // false, each together with the origin.
        chrome().onGeolocationPermissionsShowPrompt(SITE, callback);
        assertTrue(granted.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.mdialog_button_positive).performClick();
        chrome().onGeolocationPermissionsShowPrompt(SITE, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.mdialog_button_negative).performClick();
        assertEquals(List.of(SITE, true, SITE, false), granted);
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        start(SITE);
        web().pushEntryToHistory(SITE + "/a");
        web().pushEntryToHistory(SITE + "/b");
        // The first press steps back in history; after that goBack no history is left, so the
        // second press finishes without another goBack.
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedCameraPermissionOpensThePicker() {
        start(SITE);
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 1 with camera granted opens the image picker, while code 2 opens nothing.
        activity.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        picker();
        activity.onRequestPermissionsResult(2, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
