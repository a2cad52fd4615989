/*
 * Routes the microphone (RECORD_AUDIO) permission for StudyPictureActivity through the
 * PermissionsDispatcher flow. microphonePermissionWithCheck takes one of three paths. It runs the
 * granted action at once, or asks the activity to show a rationale with a request it can proceed
 * with or cancel, or asks the system directly. The activity must forward
 * onRequestPermissionsResult here, which maps the system answer onto the granted, denied or
 * never-ask callbacks.
 */
package com.norvetra.activity.study;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudyPictureActivityPermissionsDispatcher {

    /**
     * Request code that ties the system answer back to this permission; results with any other
     * code are ignored.
     */
    private static final int REQUEST_MICROPHONEPERMISSION = 3;

    private static final String[] PERMISSION_MICROPHONEPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

    private StudyPictureActivityPermissionsDispatcher() {
    }

    static void microphonePermissionWithCheck(StudyPictureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MICROPHONEPERMISSION)) {
            target.microphonePermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
            target.microphonePermissionTips(new MicrophonePermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(StudyPictureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MICROPHONEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.microphonePermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
                    target.microphonePermissionNeverDenied();
                } else {
                    target.microphonePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class MicrophonePermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<StudyPictureActivity> weakTarget;

        private MicrophonePermissionPermissionRequest(StudyPictureActivity target) {
            this.weakTarget = new WeakReference<StudyPictureActivity>(target);
        }

        @Override
        public void proceed() {
            StudyPictureActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
        }

        @Override
        public void cancel() {
            StudyPictureActivity target = weakTarget.get();
            if (target == null) return;
            target.microphonePermissionDenied();
        }
    }
}
