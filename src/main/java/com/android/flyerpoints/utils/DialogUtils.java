/*
 * A single static helper that fills a TextDialog.Builder from its arguments and shows the result
 * at once. Any exception while building or showing is caught and printed, so callers get no dialog
 * and no error.
 */
package com.android.flyerpoints.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.flyerpoints.dialog.BaseDialog;
import com.android.flyerpoints.dialog.TextDialog;

public class DialogUtils {

    /**
     * 展示一个提示框
     */
    public static void textDialog(Context act, CharSequence title, CharSequence msg, boolean isOneButton,
                                  CharSequence positiveButtonText, CharSequence negativeButtonText, BaseDialog.OnClickListener positiveListener, BaseDialog.OnClickListener negativeListener) {
        try {
            TextDialog.Builder builder = new TextDialog.Builder(act);
            builder.setIsOneButton(isOneButton);
            builder.setMessage(msg);
            // A null title becomes "", which replaces the builder's default title and leads
            // create() to hide the title view.
            builder.setTitle(TextUtils.isEmpty(title)?"":title);
            // Null or empty labels leave the builder's resource defaults in place.
            if(!TextUtils.isEmpty(positiveButtonText)){
                builder.setPositiveButton(positiveButtonText);
            }
            if(!TextUtils.isEmpty(negativeButtonText)){
                builder.setNegativeButton(negativeButtonText);
            }
            // Listeners are set even when null, because create() checks each one for null before
            // calling it.
            builder.setPositiveButtonListener(positiveListener);
            builder.setNegativeButtonListener(negativeListener);
            builder.create().show();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
