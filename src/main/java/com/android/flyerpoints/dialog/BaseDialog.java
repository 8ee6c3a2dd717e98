/*
 * A Dialog base that keeps two settings, whether touches and keys close it and where its window
 * sits, and applies them in onStart each time it is shown. Both setters must therefore run before
 * show(). The nested Builder only collects title, message, three callbacks and a focus flag;
 * subclasses such as TextDialog read those protected fields when they build the dialog.
 */
package com.android.flyerpoints.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Base Dialog
 */
public class BaseDialog extends Dialog{

    /**
     * Defaults to true. onStart reads it to turn on outside-touch and back-key cancelling, and
     * dispatchKeyEvent reads it to choose between dismissing and normal key handling.
     */
    private boolean isTouchClose= true;//是否点击触摸关闭dialog ,false 点击不关闭
    /**
     * Takes any Gravity constant or combination; it is passed to the window when the dialog
     * starts.
     */
    private int gravity = Gravity.CENTER;//dialog 位置

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 设置是否点击触摸关闭dialog
     * @param touchClose
     */
    public void setTouchClose(boolean touchClose) {
        isTouchClose = touchClose;
    }

    /**
     * 设置dialog 位置
     * @param gravity
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Gravity is applied each time the dialog is shown. When isTouchClose is false, the cancel
     * flags are left as they were, not forced to false.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        // Without a window only the gravity step is skipped; the cancel flags below are still set.
        if(dialogWindow!=null){
            dialogWindow.setGravity(gravity);
        }
        if(isTouchClose){
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    /**
     * 如果设置了 isTouchClose为true,点击任何键都会关闭dialog
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With touch-close off, the search key is swallowed by returning true and every other key
        // goes to the default Dialog handling, where back only cancels if the dialog is still
        // cancelable.
        if(!isTouchClose){
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)  {
                return true; // pretend we consumed it
            }
            return super.dispatchKeyEvent(event);
        }
        // With touch-close on, every key event, press or release, dismisses the dialog, and false
        // reports the event as not handled.
        dismiss();
        return false;
    }

    /**
     * Setters return this so calls can be chained; create() lives in subclass builders that read
     * these fields.
     */
    public static class Builder{
        protected Context context;
        protected CharSequence title;
        protected CharSequence message;
        protected OnClickListener positiveButtonListener;
        protected OnClickListener negativeButtonListener;
        protected OnClickListener dismissListener;
        /**
         * TextDialog's create passes this to setTouchClose, so it is false unless set.
         */
        protected boolean isFocusable;

        public Builder(Context context){
            this.context= context;
        }

        public Builder setTitle(CharSequence title){
            this.title= title;
            return this;
        }

        public Builder setMessage(CharSequence message){
            this.message= message;
            return this;
        }

        /**
         * 监听确定点击事件
         *
         * @param listener
         * @return
         */
        public Builder setPositiveButtonListener(OnClickListener listener) {
            this.positiveButtonListener = listener;
            return this;
        }

        /**
         * 监听取消点击事件
         *
         * @param listener
         * @return
         */
        public Builder setNegativeButtonListener(OnClickListener listener) {
            this.negativeButtonListener = listener;
            return this;
        }

        /**
         * 监听dialog dismiss
         *
         * @param dismissListener
         * @return
         */
        public Builder setDismissListener(OnClickListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            isFocusable = focusable;
            return this;
        }
    }

    public interface OnClickStringListener{
        void onNext(String clickok,String clickCan);
    }

    /**
     * No-argument callback used for button clicks and for dismissal.
     */
    public interface OnClickListener{
        void onNext();
    }
}
