/*
 * Runs the runtime-permission flow for one permission at a time. requestPermission either calls
 * back right away when the permission is already held, or asks the system, in some cases after a
 * rationale dialog. requestPermissionsResult must then be called from the activity's result
 * callback with the same code: it calls back on a grant, or, when the denial cannot be asked
 * again, offers a dialog that opens the app's settings page. Every dialog is shown through
 * DialogUtils.textDialog.
 */
package com.android.flyerpoints.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.android.flyerpoints.R;
import com.android.flyerpoints.dialog.BaseDialog;

public class PermissionUtils {
    /**
     * 权限提示
     */
    private static String permissionTips(Context context, String permission){
        // Only storage and camera permissions have a tip; any other permission gets "", which
        // shows a dialog with no title and its message hidden.
        if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)){
            return context.getString(R.string.dialog_permission_image);
        }else if (TextUtils.equals(permission, Manifest.permission.CAMERA)){
            return context.getString(R.string.dialog_permission_camera);
        }
        return "";
    }

    /**
     *  检查权限的时候，@param permission 为单个权限，@param code为单个权限的返回码
     */
    public static void requestPermission(final Activity act, final int code, final String permission, boolean isFromFragment, PermissionGrant grant){
        // A null activity ends the call with no request and no callback.
        if(act==null) return;
        boolean permissionIsOn;
        // If the check throws, the method returns silently and the callback is never called.
        try { permissionIsOn = ActivityCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED;//请求权限
        } catch (RuntimeException e) { return; }
        if(permissionIsOn){//权限开启
            grant.onPermissionGranted(code);
        } else {//权限关闭  判断是否需要向用户解释为什么需要申请该权限
            // The rationale dialog appears only when isFromFragment is true; otherwise the system
            // request is made in both branches.
            if(ActivityCompat.shouldShowRequestPermissionRationale(act, permission)) {
                if(isFromFragment){
                    shouldShowRationale(act, code, permission);
                }else{
                    ActivityCompat.requestPermissions(act, new String[]{permission}, code);
                }
            }else{//不需要向用户解释，直接请求权限
                ActivityCompat.requestPermissions(act, new String[]{permission}, code);
            }
        }
    }

    /** 解释权限的用处 */
    private static void shouldShowRationale(final Activity act, final int code, final String permission){
        // The request runs only from the positive button; the negative listener is null, so
        // declining just closes the dialog with no request and no callback.
        showMessageOKCancel(act, permissionTips(act, permission), () -> ActivityCompat.requestPermissions(act, new String[]{permission}, code));
    }

    /** 弹出确认/取消提示框 */
    private static void showMessageOKCancel(Activity act, String message, BaseDialog.OnClickListener positiveListener) {
        DialogUtils.textDialog(act, "", message, false, "好", "不允许", positiveListener,null);
    }

    private static void showMessageOKCancel(Activity act, String message, String negative, String positive, BaseDialog.OnClickListener positiveListener) {
        DialogUtils.textDialog(act, "", message, false, positive, negative, positiveListener,null);
    }

    /**
     *  检查权限的时候，
     *  @param permissions 权限数组
     *  @param code 返回码，用于判断权限申请是否成功
     *  @param grantResults 申请权限后获得的对应结果数组
     *  @param grant 权限通过时的回调
     */
    public static void requestPermissionsResult(final Activity act, int code, String[] permissions, int[] grantResults, PermissionGrant grant){
        if(act==null) return;
        // Grant needs exactly one result: an empty array, as after a cancelled request, does
        // nothing, and two GRANTED results match neither branch.
        if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//同意权限申请
            grant.onPermissionGranted(code);
        }else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){//用户选择了拒绝 or 系统默认拒绝  权限申请失败 若用户选择了"不再提示"
            // After a denial, false here is taken to mean the system will no longer show its own
            // prompt, so the user is sent toward settings instead.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(act, permissions[0]))//若点击了"不再提示" 则下次申请不会出现对话框
                openSettingActivity(act, permissionTips(act, permissions[0]));//明确提示用户去设置界面打开权限
        }
    }

    /** 明确提示用户去设置界面打开权限 */
    private static void openSettingActivity(final Activity act, String message){
        showMessageOKCancel(act, message, "取消","去设置", () -> {
            // Opens this package's app-details settings screen; the new-task flag makes it start
            // as its own task.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package",act.getPackageName(), null));
            act.startActivity(intent);
        });
    }

    /** 接口 */
    public interface PermissionGrant {
        /**
         * 权限通过
         * @param requestCode 权限请求的返回码，用于区分是哪一个权限的申请
         * */
        void onPermissionGranted(int requestCode);
    }
}
