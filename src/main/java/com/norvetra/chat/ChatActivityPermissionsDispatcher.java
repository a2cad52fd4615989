/*
 * Runs ChatActivity's microphone action only once RECORD_AUDIO is granted. If the permission is
 * missing, it shows the activity's tips or asks the system directly. The activity must forward its
 * permission results to onRequestPermissionsResult, which runs the action or one of two denial
 * callbacks.
 */
package com.norvetra.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {

  /**
   * Request code that matches the system's reply to this request. The result handler ignores any
   * other code.
   */
  private static final int REQUEST_MICROPHONEPERMISSION = 6;

  private static final String[] PERMISSION_MICROPHONEPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private ChatActivityPermissionsDispatcher() {
  }

  static void microphonePermissionWithCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MICROPHONEPERMISSION)) {
      target.microphonePermission();
    } else {
      // True after an earlier denial where the user did not choose to stop being asked. The tips
      // then decide between proceed and cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
        target.microphonePermissionTips(new MicrophonePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MICROPHONEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.microphonePermission();
        } else {
          // A false flag after a denial means further requests will not be shown, so the never-ask
          // callback runs instead of the plain denied one.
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
     * Held weakly so a pending tips prompt does not keep a finished activity alive. Once the
     * activity is collected, proceed and cancel do nothing.
     */
    private final WeakReference<ChatActivity> weakTarget;

    private MicrophonePermissionPermissionRequest(ChatActivity target) {
      this.weakTarget = new WeakReference<ChatActivity>(target);
    }

    @Override
    public void proceed() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
    }

    @Override
    public void cancel() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      target.microphonePermissionDenied();
    }
  }
}
