/*
 * Runs RecorderActivity.checkLivePermission only once the camera, microphone, phone and storage
 * permissions in PERMISSION_CHECKLIVEPERMISSION are all granted. checkLivePermissionWithCheck
 * either calls it at once, hands the activity a PermissionRequest so it can show its own
 * explanation first, or asks the system directly. The system's answer has to be passed on to
 * onRequestPermissionsResult, which matches it by request code and calls the granted, denied or
 * never-ask-again callback on the activity.
 */
package com.norvetra.live;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RecorderActivityPermissionsDispatcher {
    private static final String[] PERMISSION_CHECKLIVEPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * onRequestPermissionsResult reacts only to this request code.
     */
    private static final int REQUEST_CHECKLIVEPERMISSION = 11;

    private RecorderActivityPermissionsDispatcher() {
    }

    /**
     * Entry point the activity calls instead of checkLivePermission. If the system says a
     * rationale should be shown for any of the permissions, the activity gets a
     * CheckLivePermissionPermissionRequest and decides whether to proceed or cancel.
     */
    static void checkLivePermissionWithCheck(RecorderActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKLIVEPERMISSION)) {
            target.checkLivePermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLIVEPERMISSION)) {
            target.checkLivePermissionTips(new CheckLivePermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKLIVEPERMISSION, REQUEST_CHECKLIVEPERMISSION);
        }

    }

    /**
     * Only REQUEST_CHECKLIVEPERMISSION is handled; any other request code falls through to the
     * empty default and is ignored.
     */
    static void onRequestPermissionsResult(RecorderActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKLIVEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkLivePermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLIVEPERMISSION)) {
                    target.checkLivePermissionNeverDenied();
                } else {
                    target.checkLivePermissionDenied();
                }
            default:
        }
    }

    private static final class CheckLivePermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed activity alive; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<RecorderActivity> weakTarget;

        private CheckLivePermissionPermissionRequest(RecorderActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RecorderActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKLIVEPERMISSION, REQUEST_CHECKLIVEPERMISSION);
            }

        }

        @Override
        public void cancel() {
            RecorderActivity target = this.weakTarget.get();
            if (target != null) {
                target.checkLivePermissionDenied();
            }

        }
    }
}
