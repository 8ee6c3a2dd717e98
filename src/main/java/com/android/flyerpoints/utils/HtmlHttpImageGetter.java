package com.android.flyerpoints.utils;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.flyerpoints.App;
import com.android.flyerpoints.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;

/**
 * Remote images load asynchronously into a placeholder. Sources containing "fface" after position
 * 0 come from local drawable resources.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    TextView container;
    URI baseUri;
    boolean matchParentWidth;
    int widthMax;
    /**
     * This counter is static, so it is shared by every instance; each constructor resets it.
     */
    static int urlNum=0;
    /**
     * Images are always scaled to widthMax. baseUri stays null, so sources must be absolute URLs.
     */
    public HtmlHttpImageGetter(TextView textView, int widthMax) {
        urlNum=0;
        this.container = textView;
        this.widthMax=widthMax;
        this.matchParentWidth=true;
    }

    /**
     * matchParentWidth stays false, so remote images keep their intrinsic size (scale 1).
     */
    public HtmlHttpImageGetter(TextView textView, String baseUrl) {
        urlNum=0;
        this.container = textView;
        if (baseUrl != null) {
            this.baseUri = URI.create(baseUrl);
        }
    }

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParent){
        urlNum=0;
        this.container = textView;
        this.matchParentWidth=matchParent;
        if(baseUrl != null){
            this.baseUri = URI.create(baseUrl);
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            // A result of -1 (absent) or 0 (at the start) both take the remote path.
            int index = source.indexOf("fface");
            if (index <= 0) {
                UrlDrawable urlDrawable = new UrlDrawable();
                // do a async job to get and update the drawable, at most 19 requests
                if(++urlNum<20){
                    ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable, this, container, matchParentWidth,widthMax);
                    asyncTask.execute(source);
                }
                return urlDrawable;
            }
            // local face image: "_" + file name without extension is the drawable resource name
            source = source.substring(index);
            // Example: "a/fface/smile.png" becomes "fface/smile.png", then ["fface", "smile.png"],
            // giving the name "_smile".
            String[] temp = source.split("/");
            String head = "";
            if (temp.length > 1) {
                head = "_" + temp[1].split("\\.")[0];
            }
            // A source with nothing after "fface" yields no image.
            if (TextUtils.isEmpty(head)) {
                return null;
            }
            // An unknown name gives id 0; getDrawable then throws, and the catch returns null.
            Drawable drawable = App.getInstances().getResources().getDrawable(getResourceId(head));
            // show the local image at half its intrinsic size
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);

            return drawable;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the drawable id by field name through reflection; returns 0 when no field has that
     * name.
     */
    public static int getResourceId(String variableName) {
        try {
            Field idField = R.drawable.class.getField(variableName);
            return Integer.parseInt(idField.get(null).toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Static inner {@link AsyncTask} that keeps a {@link WeakReference} to the {@link UrlDrawable}
     * and {@link HtmlHttpImageGetter}.
     * <p/>
     * This way, if the AsyncTask has a longer life span than the UrlDrawable,
     * we won't leak the UrlDrawable or the HtmlHttpImageGetter.
     */
    private static class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        private final WeakReference<UrlDrawable> drawableReference;
        private final WeakReference<HtmlHttpImageGetter> imageGetterReference;
        private final WeakReference<View> containerReference;
        /**
         * Written by fetchDrawable on the background thread and read in onPostExecute.
         */
        private float scale;
        private boolean matchParentWidth;
        private int widthMax;
        private String source;

        public ImageGetterAsyncTask(UrlDrawable d, HtmlHttpImageGetter imageGetter, View container, boolean matchParentWidth, int widthMax) {
            this.drawableReference = new WeakReference<>(d);
            this.imageGetterReference = new WeakReference<>(imageGetter);
            this.containerReference = new WeakReference<>(container);
            this.matchParentWidth = matchParentWidth;
            this.widthMax = widthMax;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                return;
            }
            UrlDrawable urlDrawable = drawableReference.get();
            if (urlDrawable == null) {
                return;
            }
            // set the correct bound according to the result from HTTP call
            urlDrawable.setBounds(0, 0, (int) (result.getIntrinsicWidth() * scale), (int) (result.getIntrinsicHeight() * scale));

            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.drawable = result;

            HtmlHttpImageGetter imageGetter = imageGetterReference.get();
            if (imageGetter == null) {
                return;
            }

            // redraw the image by invalidating the container
            imageGetter.container.invalidate();
            // re-set text to fix images overlapping text
            imageGetter.container.setText(imageGetter.container.getText());
        }

        /**
         * Get the Drawable from URL
         */
        public Drawable fetchDrawable(String urlString) {
            try (InputStream is = fetch(urlString)) {
                Drawable drawable = Drawable.createFromStream(is, "src");
                scale = getScale(drawable);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Example: widthMax 600 and intrinsic width 300 give scale 2.0. A collected container
         * falls back to 1.0.
         */
        private float getScale(Drawable drawable) {
            View container = containerReference.get();
            if (matchParentWidth && container != null) {
                return (float) widthMax / drawable.getIntrinsicWidth();
            }
            return 1.0f;
        }

        /**
         * Returns null when the getter was collected. Any failure in fetching or decoding ends as
         * null in fetchDrawable, leaving the placeholder blank.
         */
        private InputStream fetch(String urlString) throws IOException {
            HtmlHttpImageGetter imageGetter = imageGetterReference.get();
            if (imageGetter == null) {
                return null;
            }

            URL url;
            if (imageGetter.baseUri == null) {
                url = URI.create(urlString).toURL();
            } else {
                // Relative sources resolve against baseUri; absolute ones pass through unchanged.
                url = imageGetter.baseUri.resolve(urlString).toURL();
            }
            // The content is cast to InputStream; any other type throws, and that is caught in
            // fetchDrawable.
            return (InputStream) url.getContent();
        }
    }

    /**
     * 继承子drawable 贴到TextView上是调用其draw(Canvas canvas),拿到URLDrawable后进行绘制图片
     */
    public class UrlDrawable extends BitmapDrawable {

        /**
         * Null until the download finishes; draw() paints nothing until then.
         */
        protected Drawable drawable;


        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
