/*
 * Puts plain text, or HTML parsed in legacy mode, into a TextView; the image getter is built
 * around that same view.
 */
package com.android.flyerpoints.utils;

import android.text.Html;
import android.widget.TextView;

public class WidgetUtils {

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    /**
     * 显示html，其中的图片由 HtmlHttpImageGetter 加载，按原尺寸显示
     */
    public static void setTextHtml(TextView textView, String html) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY,
                new HtmlHttpImageGetter(textView, null, false), null));
    }
}
