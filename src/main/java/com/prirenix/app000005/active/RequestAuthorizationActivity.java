/*
 * Requests whichever of three permissions are not yet granted, with no layout of its own, and
 * closes as soon as nothing is missing or any result comes back.
 */
package com.prirenix.app000005.active;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * 申请应用所需的权限，结果返回后关闭
 */
public class RequestAuthorizationActivity extends PopupBaseActivity {
    /**
     * Only one request is made, so the result handler does not check this code.
     */
    private static final int REQUEST_CODE = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> missing = new ArrayList<>();
        // Only the permissions still missing are asked for, e.g. with phone state granted just the
        // two storage permissions.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // All granted: closes at once without showing a dialog.
        if (missing.isEmpty()) {
            finish();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or not, the queue goes on
        finish();
    }
}
