/*
 * Same permission flow as BaseActivityPermissionsDispatcher, but for BaseFragmentActivity, with
 * its own request code, and with checkStoragePermissionTips as the rationale hook. The activity
 * starts the flow with checkStoragePermissionWithCheck. It hands the system's answer to
 * onRequestPermissionsResult, which ends in checkStoragePermission,
 * checkStoragePermissionNeverDenied or checkStoragePermissionDenied.
 */
package com.norvetra.base;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseFragmentActivityPermissionsDispatcher {

    /**
     * Differs from the BaseActivity dispatcher's code 4, so results reaching this method carry 5
     * and are told apart by it.
     */
    private static final int REQUEST_CHECKSTORAGEPERMISSION = 5;
 
    private static final String[] PERMISSION_CHECKSTORAGEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
 
    private BaseFragmentActivityPermissionsDispatcher() {
    }
 
    static void checkStoragePermissionWithCheck(BaseFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKSTORAGEPERMISSION)) {
            target.checkStoragePermission();
        } else {
            // The request object lets the activity show its explanation first; proceed sends the
            // system request, and cancel reports a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKSTORAGEPERMISSION)) {
                target.checkStoragePermissionTips(new CheckStoragePermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKSTORAGEPERMISSION, REQUEST_CHECKSTORAGEPERMISSION);
            }
        }
    }
 
    static void onRequestPermissionsResult(BaseFragmentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKSTORAGEPERMISSION:
                // Passes only when every entry in grantResults is a grant; one denied permission
                // of the two sends control to the else branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStoragePermission();
                } else {
                    //判断权限申请时，是否点击了"禁止后不再提醒"
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKSTORAGEPERMISSION)) {
                        target.checkStoragePermissionNeverDenied();
                    } else {
                        target.checkStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
 
    private static final class CheckStoragePermissionPermissionRequest implements PermissionRequest {
 
        /**
         * A weak reference, so a pending explanation dialog does not keep the activity from being
         * collected.
         */
        private final WeakReference<BaseFragmentActivity> weakTarget;
 
        private CheckStoragePermissionPermissionRequest(BaseFragmentActivity target) {
            this.weakTarget = new WeakReference<BaseFragmentActivity>(target);
        }
 
        @Override
        public void proceed() {
            BaseFragmentActivity target = weakTarget.get();
            // Nothing happens if the activity is already gone.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKSTORAGEPERMISSION, REQUEST_CHECKSTORAGEPERMISSION);
        }
 
        @Override
        public void cancel() {
            BaseFragmentActivity target = weakTarget.get();
            if (target == null) return;
            // Declining the explanation is treated the same as an ordinary denial, not as "never
            // ask again".
            target.checkStoragePermissionDenied();
        }
    }
}
