/*
 * Routes a storage permission request for a BaseActivity. If read and write external storage are
 * both already granted, it calls checkStoragePermission at once. Otherwise it either passes the
 * activity a request object, so it can explain the need first, or asks the system directly. The
 * activity must forward its permission results to onRequestPermissionsResult, which calls back one
 * of the target's three outcome methods. The request object holds the activity only weakly.
 */
package com.norvetra.base;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {
 
  /**
   * Must match the case in onRequestPermissionsResult; results that arrive with any other code
   * fall to the default branch and are ignored.
   */
  private static final int REQUEST_CHECKSTORAGEPERMISSION = 4;
 
  private static final String[] PERMISSION_CHECKSTORAGEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

 
  private BaseActivityPermissionsDispatcher() {
  }
 
  static void checkStoragePermissionWithCheck(BaseActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKSTORAGEPERMISSION)) {
      target.checkStoragePermission();
    } else {
      // A rationale is wanted when the user has denied before without choosing never to be asked
      // again; the activity then decides, via proceed or cancel, whether the system dialog
      // appears.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKSTORAGEPERMISSION)) {
        target.checkStorageTips(new CheckStoragePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKSTORAGEPERMISSION, REQUEST_CHECKSTORAGEPERMISSION);
      }
    }
  }
 
  static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKSTORAGEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          
        	target.checkStoragePermission();
        } else {

          // After a denial, a false rationale flag usually means the user chose not to be asked
          // again, so no further dialog can appear.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKSTORAGEPERMISSION)) {
        	  target.checkStoragePermissionNeverDenied();
                 }else{
                 	target.checkStoragePermissionDenied();
                 }
        }
        break;
      default:
        break;
    }
  }
 
  private static final class CheckStoragePermissionPermissionRequest implements PermissionRequest {
 
    private final WeakReference<BaseActivity> weakTarget;
 
    private CheckStoragePermissionPermissionRequest(BaseActivity target) {
      this.weakTarget = new WeakReference<BaseActivity>(target);
    }
 
    @Override
    public void proceed() {
      BaseActivity target = weakTarget.get();
      // If the activity has been collected, the request is dropped silently.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKSTORAGEPERMISSION, REQUEST_CHECKSTORAGEPERMISSION);
    }
 
    @Override
    public void cancel() {
      BaseActivity target = weakTarget.get();
      if (target == null) return;
      target.checkStoragePermissionDenied();
    }
  }
}
