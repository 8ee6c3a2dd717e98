/*
 * Declares a singleton object named DataUtils that has no members.
 */
package com.android.flyerpoints.utils

object DataUtils
