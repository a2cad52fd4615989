/*
 * Lets WAssignMediaWorkActivity use the microphone only with RECORD_AUDIO.
 * microphonePermissionWithCheck runs the action when it is granted. Otherwise it shows the
 * activity's tips when a rationale is due, or asks the system straight away. The activity must
 * hand its permission results to onRequestPermissionsResult, which runs the action or reports a
 * plain or permanent denial.
 */
package com.norvetra.homework;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WAssignMediaWorkActivityPermissionsDispatcher {

  /**
   * Matches the system reply to this request. Results with other codes are ignored.
   */
  private static final int REQUEST_MICROPHONEPERMISSION = 9;

  private static final String[] PERMISSION_MICROPHONEPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private WAssignMediaWorkActivityPermissionsDispatcher() {
  }

  static void microphonePermissionWithCheck(WAssignMediaWorkActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MICROPHONEPERMISSION)) {
      target.microphonePermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
        // Reached only after an earlier denial that still allows asking. proceed re-sends the same
        // request and cancel reports a plain denial.
        target.microphonePermissionTips(new MicrophonePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(WAssignMediaWorkActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MICROPHONEPERMISSION:
        // The action runs only if all results in grantResults are granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.microphonePermission();
        } else {
          // A false rationale flag after a denial means the system will not ask again, so the
          // activity gets the never-ask callback.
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
     * Weak so a waiting tips prompt does not keep the activity alive. If it is gone, proceed and
     * cancel return at once.
     */
    private final WeakReference<WAssignMediaWorkActivity> weakTarget;

    private MicrophonePermissionPermissionRequest(WAssignMediaWorkActivity target) {
      this.weakTarget = new WeakReference<WAssignMediaWorkActivity>(target);
    }

    @Override
    public void proceed() {
      WAssignMediaWorkActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
    }

    @Override
    public void cancel() {
      WAssignMediaWorkActivity target = weakTarget.get();
      if (target == null) return;
      target.microphonePermissionDenied();
    }
  }
}
