/*
 * Holds shared constant values: a stored file name with its agreement and cookie keys, a file
 * chooser result code, key names for a web screen's URL and toolbar flag, and fixed portal page
 * URLs.
 */
package com.android.flyerpoints.utils

object Constants {
    const val PRE_FILE_NAME = "cn.android.flyerpoints"
    const val PRE_AGREEMENT = "agreement"
    const val PRE_COOKIE = "cookie"

    const val FILE_CHOOSE_RESULT_CODE = 1

    const val WEB_URL = "url"
    const val WEB_SHOW_TOOLBAR = "show_toolbar"

    val URL_PROTOCOL =
        "https://www.portal.example/plugin.php?id=mini_aboutus&action=list&typeid=14"
    val URL_PROTOCOL1 =
        "https://www.portal.example/plugin.php?id=mini_aboutus&action=list&typeid=30"

    val URL_MALL = "https://www.portal.example/mall/#/home"
}
