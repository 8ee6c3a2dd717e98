/*
 * Tests HtmlHttpImageGetter against a loopback HTTP server that serves one 30x20 PNG for every
 * path and counts requests. getDrawable returns a placeholder at once whose bounds stay empty
 * until the background fetch finishes and its result is posted to the main looper. So await sleeps
 * and idles the looper in turn, for up to 250 × 20 ms, about five seconds. The tests cover
 * placeholders in a dialog's HTML message, scaling to a maximum width, a fetch limit per getter,
 * and local lookup of fface paths.
 */
package com.android.flyerpoints.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.android.flyerpoints.R;
import com.android.flyerpoints.dialog.TextDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HtmlHttpImageGetterTest {

    private HttpServer server;
    private final AtomicInteger fetched = new AtomicInteger();
    private String image;
    private TextView view;

    @Before
    public void serveAnImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system choose a free port, which is read back to build the image URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            fetched.incrementAndGet();
            // The octet-stream type shows that decoding succeeds without an image content type.
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        image = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        view = new TextView(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop stops early once the condition holds; the final assert fails the test if it
        // never did.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void htmlMessageImagesLoadIntoTheirPlaceholders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextDialog.Builder builder = new TextDialog.Builder(activity);
        builder.setHtmlMsg(true);
        builder.setMessage("图<img src=\"" + image + "\">");
        TextView message = builder.create().findViewById(R.id.mtv_message_alert);
        Drawable placeholder = ((Spanned) message.getText()).getSpans(0, 2, ImageSpan.class)[0].getDrawable();
        // The placeholder starts with empty bounds and is later resized in place to 30x20, so the
        // existing span shows the image without the text being rebuilt.
        assertTrue(placeholder.getBounds().isEmpty());
        await(() -> !placeholder.getBounds().isEmpty());
        assertEquals(new Rect(0, 0, 30, 20), placeholder.getBounds());
    }

    @Test
    public void imagesAreScaledToTheMaximumWidth() throws Exception {
        // A 30x20 image with a maximum width of 60 is scaled by 60/30 = 2 to 60x40, which keeps
        // the aspect ratio even when scaling up.
        Drawable drawable = new HtmlHttpImageGetter(view, 60).getDrawable(image);
        await(() -> !drawable.getBounds().isEmpty());
        assertEquals(new Rect(0, 0, 60, 40), drawable.getBounds());
    }

    @Test
    public void fromTheTwentiethRemoteImageOfAGetterOnNothingIsFetched() throws Exception {
        HtmlHttpImageGetter getter = new HtmlHttpImageGetter(view, null, false);
        // Nineteen calls produce nineteen requests; the twentieth still returns a drawable, but it
        // makes no request and its bounds stay empty.
        for (int i = 0; i < 19; i++) {
            getter.getDrawable(image);
        }
        await(() -> fetched.get() == 19);
        Drawable twentieth = getter.getDrawable(image);
        assertNotNull(twentieth);
        // A fixed wait, because there is no event to await when nothing is supposed to happen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, fetched.get());
        assertTrue(twentieth.getBounds().isEmpty());

        // A new getter counts afresh, so its first image is fetched again and the server's total
        // reaches 20.
        Drawable afterReset = new HtmlHttpImageGetter(view, (String) null).getDrawable(image);
        await(() -> !afterReset.getBounds().isEmpty());
        assertEquals(20, fetched.get());
    }

    @Test
    public void faceImagesAreLookedUpLocally() {
        HtmlHttpImageGetter getter = new HtmlHttpImageGetter(view, null, false);
        // Full URLs containing fface return null and fetch nothing; a relative fface path returns
        // a drawable without any request.
        assertNull(getter.getDrawable("https://www.portal.example/static/fface/smile.png"));
        assertNull(getter.getDrawable("https://www.portal.example/fface"));
        assertNotNull(getter.getDrawable("fface/smile.png"));
        assertEquals(0, fetched.get());
    }
}
