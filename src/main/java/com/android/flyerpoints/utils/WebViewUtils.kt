/*
 * Offers JVM-static helpers for web page URLs; addFromAppUrl tags a URL with a fromapp=1 query
 * parameter once, leaving it unchanged if it already mentions fromapp.
 */
package com.android.flyerpoints.utils

import android.app.Activity
import android.text.TextUtils

object WebViewUtils {
    /**
     * 拦截url链接
     */
    @JvmStatic
    fun interceptionUrl(activity: Activity, url: String, name: String): Boolean {
        return false
    }

    /**
     * 拼接参数
     */
    @JvmStatic
    fun addFromAppUrl(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append(url)
        if (!url.contains("fromapp")) {
            // Picks the separator by whether a query already exists: a/b gives a/b?fromapp=1,
            // while a/b?x=2 gives a/b?x=2&fromapp=1.
            if (url.contains("?")) {
                stringBuilder.append("&fromapp=1")
            } else {
                stringBuilder.append("?fromapp=1")
            }
        }
        return stringBuilder.toString()
    }
}
