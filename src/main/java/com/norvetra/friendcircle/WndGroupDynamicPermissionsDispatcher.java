/*
 * Guards WndGroupDynamic's microphone action with RECORD_AUDIO. The grant is checked against the
 * target's activity, but the target makes the request itself rather than going through
 * ActivityCompat. The target must forward its permission results to onRequestPermissionsResult,
 * which picks the granted, denied or never-ask callback.
 */
package com.norvetra.friendcircle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WndGroupDynamicPermissionsDispatcher {

  /**
   * Request code echoed back in the result. Any other code falls through to the default case and
   * is ignored.
   */
  private static final int REQUEST_MICROPHONEPERMISSION = 8;

  private static final String[] PERMISSION_MICROPHONEPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private WndGroupDynamicPermissionsDispatcher() {
  }

  static void microphonePermissionWithCheck(WndGroupDynamic target) {
    // The check needs a Context, taken from target.getActivity(), so this must run while the
    // target has one.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_MICROPHONEPERMISSION)) {
      target.microphonePermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MICROPHONEPERMISSION)) {
        target.microphonePermissionTips(new MicrophonePermissionPermissionRequest(target));
      } else {
        // The request goes through the target, so the result returns to the target's own
        // onRequestPermissionsResult, which must call the handler below.
        target.requestPermissions(PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(WndGroupDynamic target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MICROPHONEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.microphonePermission();
        } else {
          // After a denial, no rationale means the user chose not to be asked again.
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
     * Weak so a shown prompt does not keep the target alive. If the target is collected, proceed
     * and cancel are no-ops.
     */
    private final WeakReference<WndGroupDynamic> weakTarget;

    private MicrophonePermissionPermissionRequest(WndGroupDynamic target) {
      this.weakTarget = new WeakReference<WndGroupDynamic>(target);
    }

    @Override
    public void proceed() {
      WndGroupDynamic target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_MICROPHONEPERMISSION, REQUEST_MICROPHONEPERMISSION);
    }

    @Override
    public void cancel() {
      WndGroupDynamic target = weakTarget.get();
      if (target == null) return;
      target.microphonePermissionDenied();
    }
  }
}
