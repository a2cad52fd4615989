/*
 * Gates the record-audio permission for AudioSpeechActivity. If the permission is already held, it
 * calls requestPermissionNeeds at once; otherwise it either gives the activity a PermissionRequest
 * so it can explain the need, or asks the system directly. The system's answer returns through
 * onRequestPermissionsResult, matched by request code. A refusal splits into
 * requestPermissionNever or requestPermissionDenied.
 */
package com.norvetra.activity.speech;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AudioSpeechActivityPermissionsDispatcher {

    private AudioSpeechActivityPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_REQUESTPERMISSIONNEEDS = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Request code linking a system permission prompt to this dispatcher; results carrying any
     * other code are ignored.
     */
    private static final int REQUEST_REQUESTPERMISSIONNEEDS = 2;

    static void requestPermissionNeedsWithCheck(AudioSpeechActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONNEEDS)) {
            target.requestPermissionNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONNEEDS)) {
            // The activity shows its explanation and later calls proceed to ask the system or
            // cancel to be treated as denied.
            target.requestPermissionTips(new RequestPermissionNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONNEEDS, REQUEST_REQUESTPERMISSIONNEEDS);
        }
    }

    static void onRequestPermissionsResult(AudioSpeechActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTPERMISSIONNEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPermissionNeeds();
                } else {
                    // After a refusal, Android reports no rationale when the user chose not to be
                    // asked again, so that case goes to requestPermissionNever.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONNEEDS)) {
                        target.requestPermissionNever();
                    } else {
                        target.requestPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class RequestPermissionNeedsPermissionRequest implements PermissionRequest {
        /**
         * Weak, so a pending rationale does not keep a destroyed activity alive; proceed and
         * cancel then do nothing.
         */
        private final WeakReference<AudioSpeechActivity> weakTarget;

        private RequestPermissionNeedsPermissionRequest(AudioSpeechActivity target) {
            this.weakTarget = new WeakReference<AudioSpeechActivity>(target);
        }

        @Override
        public void proceed() {
            AudioSpeechActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONNEEDS, REQUEST_REQUESTPERMISSIONNEEDS);
        }

        @Override
        public void cancel() {
            AudioSpeechActivity target = weakTarget.get();
            if (target == null) return;
            target.requestPermissionDenied();
        }
    }
}
