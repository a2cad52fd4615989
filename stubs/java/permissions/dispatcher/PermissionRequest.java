// Stand-in for PermissionsDispatcher 2.x: a pending request.
package permissions.dispatcher;

/** A permission request held while the user reads the rationale. */
public interface PermissionRequest {

    /** Goes on and asks the system for the permission. */
    void proceed();

    /** Drops the request. */
    void cancel();
}
