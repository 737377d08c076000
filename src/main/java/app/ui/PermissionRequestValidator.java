/*
 * Single-method contract for checking a request code used for permission requests.
 */
package app.ui;

public interface PermissionRequestValidator {
    void validateRequestPermissionsRequestCode(int requestCode);
}
