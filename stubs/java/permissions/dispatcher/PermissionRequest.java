// Stand-in for PermissionsDispatcher 2.x (not served for the support library): a pending request.
package permissions.dispatcher;

/** A permission request held while the user reads the rationale. */
public interface PermissionRequest {

    /** Goes on and asks the system for the permission. */
    void proceed();

    /** Drops the request. */
    void cancel();
}
