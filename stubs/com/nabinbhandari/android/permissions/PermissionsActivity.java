/*
 * A small working replacement for the permissions library, which is not served here (see
 * README.md): check() runs onGranted() at once when the permission is held, else asks for it
 * through PermissionsActivity and runs onGranted() once it is granted.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for one permission and runs the waiting handler when it is granted.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSION = "permission";
    static PermissionHandler pendingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{getIntent().getStringExtra(EXTRA_PERMISSION)}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHandler handler = pendingHandler;
        pendingHandler = null;
        finish();
        // A denial calls nothing here; the library calls the handler's onDenied.
        if (handler != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        }
    }
}
