/*
 * Routes the camera permission request for HomeFragment2 through the PermissionsDispatcher
 * helpers. requestCameraPermissionWithCheck calls the fragment's requestCameraPermission at once
 * if the permission is granted. Otherwise it either shows the fragment's rationale UI, passing a
 * PermissionRequest to proceed or cancel, or asks the system directly with request code 0. The
 * fragment must forward its permission result to onRequestPermissionsResult, which picks the
 * granted, denied or never-ask-again callback.
 */
package com.norvetra.activity.home;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragment2PermissionsDispatcher {
  private static final int REQUEST_REQUESTCAMERAPERMISSION = 0;

  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  private HomeFragment2PermissionsDispatcher() {
  }

  static void requestCameraPermissionWithCheck(HomeFragment2 target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
        target.requestCameraTips(new RequestCameraPermissionPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(HomeFragment2 target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERAPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCameraPermission();
        } else {
          // After a denial, no rationale being due means the user chose not to be asked again, so
          // requestCameraNever runs instead of requestCameraDenied.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraNever();
          } else {
            target.requestCameraDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class RequestCameraPermissionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets the fragment be collected while the rationale UI holds this request;
     * if it is gone, proceed and cancel do nothing.
     */
    private final WeakReference<HomeFragment2> weakTarget;

    private RequestCameraPermissionPermissionRequest(HomeFragment2 target) {
      this.weakTarget = new WeakReference<HomeFragment2>(target);
    }

    @Override
    public void proceed() {
      HomeFragment2 target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }

    @Override
    public void cancel() {
      HomeFragment2 target = weakTarget.get();
      if (target == null) return;
      target.requestCameraDenied();
    }
  }
}
