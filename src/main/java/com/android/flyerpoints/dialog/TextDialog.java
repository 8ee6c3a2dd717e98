/*
 * Builds a prompt dialog with an optional title, an optional message and one or two buttons. Both
 * Builder constructors first load a default title and button labels from string resources, and the
 * setters then replace them. create() inflates the built-in layout and fills title and message,
 * while create(View) only wires the two buttons of a caller's layout. In both, a button click runs
 * its listener if one is set and then dismisses, and the dismiss listener runs on every dismissal.
 */
package com.android.flyerpoints.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.flyerpoints.R;
import com.android.flyerpoints.utils.WidgetUtils;

/**
 * 提示dialog
 */
public class TextDialog extends BaseDialog {

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Adds button labels and two display flags to the shared builder fields; create() reads all of
     * them once, so setters called afterwards do not affect a built dialog.
     */
    public static class Builder extends BaseDialog.Builder{
        CharSequence positiveButtonText;//确定按钮文字
        CharSequence negativeButtonText;//取消按钮文字
        /**
         * When true, the left or negative button is hidden, gets no click listener, and the right
         * button is restyled as the only one.
         */
        boolean isOneButton=false;
        /**
         * When true, the message must be a String, because create() casts it before passing it on.
         */
        boolean isHtmlMsg=false;

        /**
         * Defaults mean a builder with no setters still produces a titled dialog with two labelled
         * buttons.
         */
        public Builder(Context context){
            super(context);
            title = context.getString(R.string.warm_tips);
            positiveButtonText = context.getString(R.string.ensure);
            negativeButtonText = context.getString(R.string.cancel);
        }

        /**
         * Same defaults as the one-argument constructor, with the button count chosen up front.
         */
        public Builder(Context context, boolean isOneButton){
            super(context);
            this.isOneButton = isOneButton;
            title = context.getString(R.string.warm_tips);
            positiveButtonText = context.getString(R.string.ensure);
            negativeButtonText = context.getString(R.string.cancel);
        }

        /**
         * 设置是一个按钮还是两个按钮
         * @param isOneButton
         */
        public void setIsOneButton(boolean isOneButton){
            this.isOneButton = isOneButton;
        }

        /**
         * 设置message为html
         * @param isHtmlMsg
         */
        public void setHtmlMsg(boolean isHtmlMsg){
            this.isHtmlMsg = isHtmlMsg;
        }

        /**
         * 设置右边的点击确定事件文字
         * @param positiveButtonText 文字资源id
         * @param listener 点击事件
         * @return 当前builder
         */
        public Builder setPositiveButton(int positiveButtonText, final OnClickListener listener){
            // The resource id is resolved at once through context.getString, so an unknown id
            // fails here rather than at create().
            this.positiveButtonText= context.getString(positiveButtonText);
            setPositiveButtonListener(listener);
            return this;
        }

        /**
         * 左边的按钮的点击
         * @param negativeButtonText 文字资源id
         * @param listener 点击事件
         * @return 当前builder
         */
        public Builder setNegativeButton(int negativeButtonText,final OnClickListener listener){
            this.negativeButtonText = context.getString(negativeButtonText);
            setNegativeButtonListener(listener);
            return this;
        }

        /**
         * 设置右边的点击确定事件文字
         * @param positiveButtonText 按钮文字
         * @return 当前builder
         */
        public Builder setPositiveButton(CharSequence positiveButtonText){
            // Only the label changes; a positive listener set earlier is kept.
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        /**
         * 设置右边的点击确定事件文字
         * @param positiveButtonText 按钮文字
         * @param listener 点击事件
         * @return 当前builder
         */
        public Builder setPositiveButton(CharSequence positiveButtonText,final OnClickListener listener){
            this.positiveButtonText= positiveButtonText;
            setPositiveButtonListener(listener);
            return this;
        }

        /**
         * 左边的按钮的点击
         * @param negativeButtonText 按钮文字
         * @param listener 点击事件
         * @return 当前builder
         */
        public Builder setNegativeButton(CharSequence negativeButtonText, final OnClickListener listener){
            this.negativeButtonText = negativeButtonText;
            setNegativeButtonListener(listener);
            return this;
        }

        /**
         * 左边的按钮的点击
         * @param negativeButtonText 按钮文字
         * @return 当前builder
         */
        public Builder setNegativeButton(CharSequence negativeButtonText){
            // Only the label changes; a negative listener set earlier is kept.
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * 创建dialog 传参
         *
         * @param layout 布局
         * @return dialog
         */
        public Dialog create(View layout){
            // The layout must contain dialog_button_left and dialog_button_right. The left one gets
            // the negative text and listener, the right one the positive ones. Title and message
            // are not applied in this overload.
            final TextDialog fontDialog = new TextDialog(context, R.style.alertView);
            // Both ids must exist in the given layout, since the button calls below are made
            // without null checks.
            TextView mBtnLeft = layout.findViewById(R.id.dialog_button_left);
            TextView mBtnRight = layout.findViewById(R.id.dialog_button_right);
            if (isOneButton) {
                // In one-button mode the right button takes the bottom background and grey text.
                mBtnRight.setBackgroundResource(R.drawable.alert_bottom_button);
                mBtnLeft.setVisibility(View.GONE);
                mBtnRight.setTextColor(ContextCompat.getColor(context, R.color.skin_main_font_grey));
            } else {
                mBtnRight.setBackgroundResource(R.drawable.alert_right_button);
                mBtnLeft.setText(negativeButtonText);
                mBtnLeft.setOnClickListener((View v) -> {
                    if(null != negativeButtonListener) {
                        negativeButtonListener.onNext();
                    }
                    // The listener runs first, while the dialog is still showing; dismiss() then
                    // also fires the dismiss listener set below.
                    fontDialog.dismiss();
                });
            }
            mBtnRight.setText(positiveButtonText);
            mBtnRight.setOnClickListener((View v) -> {
                if(null != positiveButtonListener) {
                    positiveButtonListener.onNext();
                }
                fontDialog.dismiss();
            });
            // Must be set before show(), because BaseDialog.onStart() reads it then.
            fontDialog.setTouchClose(isFocusable);
            // Fires on every dismissal path, button, key or outside touch, so after a button click
            // its own listener runs and then this one.
            fontDialog.setOnDismissListener((DialogInterface dialog) -> {
                if(null != dismissListener) {
                    dismissListener.onNext();
                }
            });
            // Content wraps its size in both directions; the alertView theme decides the
            // surrounding window.
            fontDialog.setContentView(layout, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            return fontDialog;
        }

        /**
         * 使用默认布局创建提示dialog
         *
         * @return dialog
         */
        public Dialog create() {
            final TextDialog fontDialog = new TextDialog(context, R.style.alertView);
            // The layout is inflated with no parent, so the title's layout params are set in code
            // just below.
            View layout = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
            TextView mtvTitiel = layout.findViewById(R.id.mtv_titlte_alert);
            TextView mtvMessage = layout.findViewById(R.id.mtv_message_alert);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mtvTitiel.setLayoutParams(lp);

            //判断title有无值，没有就隐藏
            if (!TextUtils.isEmpty(this.title)) {
                mtvTitiel.setText(title);
            }else{
                mtvTitiel.setVisibility(View.GONE);
            }
            //判断message有无值，没有就隐藏
            if (!TextUtils.isEmpty(message)){
                CharSequence text = this.message;
                // The HTML path casts to String, so any other CharSequence type here throws
                // ClassCastException.
                if (isHtmlMsg){
                    WidgetUtils.setTextHtml(mtvMessage, (String)text);
                }else{
                    WidgetUtils.setText(mtvMessage, text);
                }
            }else{
                mtvMessage.setVisibility(View.GONE);
            }
            // Long messages scroll inside the TextView instead of growing the dialog past the
            // screen.
            mtvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
            //包括确认和取消按钮的展示
            TextView mBtnNegative = layout.findViewById(R.id.mdialog_button_negative);
            TextView mBtnPositive = layout.findViewById(R.id.mdialog_button_positive);
            // Same button rules as create(View), applied to the built-in layout's negative and
            // positive buttons.
            if (isOneButton) {
                mBtnPositive.setBackgroundResource(R.drawable.alert_bottom_button);
                mBtnNegative.setVisibility(View.GONE);
            } else {
                mBtnPositive.setBackgroundResource(R.drawable.alert_right_button);
                mBtnNegative.setText(negativeButtonText);
                mBtnNegative.setOnClickListener(v -> {
                    if(null != negativeButtonListener){
                        negativeButtonListener.onNext();
                    }
                    fontDialog.dismiss();
                });
            }
            mBtnPositive.setText(positiveButtonText);
            mBtnPositive.setOnClickListener(v -> {
                if(null != positiveButtonListener) {
                    positiveButtonListener.onNext();
                }
                fontDialog.dismiss();
            });
            // isFocusable defaults to false, so a plain builder gives a dialog whose onStart
            // leaves cancel flags untouched and whose keys go to normal Dialog handling.
            fontDialog.setTouchClose(isFocusable);
            fontDialog.setOnDismissListener(dialog -> {
                if(null != dismissListener) {
                    dismissListener.onNext();
                }
            });
            fontDialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return fontDialog;
        }

    }
}
