/*
 * Guards ChatImageVoiceActivity's microphone action with RECORD_AUDIO. If the permission is
 * granted, the action runs at once. Otherwise the activity's tips are shown, or the system dialog
 * opens with this class's request code. The activity must pass its permission results to
 * onRequestPermissionsResult, which maps grant, plain denial and never-ask denial to three
 * callbacks.
 */
package com.norvetra.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatImageVoiceActivityPermissionsDispatcher {

  /**
   * Identifies this request when the system result comes back. Reusing a code that the activity
   * handles elsewhere would route that result here.
   */
  private static final int REQUEST_MICROPHONEPERMISSION = 7;

  private static final String[] PERMISSION_MICROPHONEPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private ChatImageVoiceActivityPermissionsDispatcher() {
  }

  static void microphonePermissionWithCheck(ChatImageVoiceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MICROPHONEPERMISSION)) {
      target.microphonePermission();
    } else {
      // The user denied before but can still be asked, so the activity explains first and then
      // calls proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
        target.microphonePermissionTips(new MicrophonePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(ChatImageVoiceActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MICROPHONEPERMISSION:
        // Every entry in grantResults must be granted for the action to run.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.microphonePermission();
        } else {
          // Checked after the denial: false means the system will no longer show the dialog.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
            target.microphonePermissionNeverDenied();
          } else {
          target.microphonePermissionDenied();
        }
        }
        break;
      default:
        break;
    }
  }

  private static final class MicrophonePermissionPermissionRequest implements PermissionRequest {
    /**
     * Weak so the prompt does not hold the activity. If the activity has been collected, both
     * callbacks return without acting.
     */
    private final WeakReference<ChatImageVoiceActivity> weakTarget;

    private MicrophonePermissionPermissionRequest(ChatImageVoiceActivity target) {
      this.weakTarget = new WeakReference<ChatImageVoiceActivity>(target);
    }

    @Override
    public void proceed() {
      ChatImageVoiceActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
    }

    @Override
    public void cancel() {
      ChatImageVoiceActivity target = weakTarget.get();
      if (target == null) return;
      target.microphonePermissionDenied();
    }
  }
}
