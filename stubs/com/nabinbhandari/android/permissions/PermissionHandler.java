/*
 * A small working replacement for the permissions library, which is not served here (see
 * README.md): check() runs onGranted() at once when the permission is held, else asks for it
 * through PermissionsActivity and runs onGranted() once it is granted.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
