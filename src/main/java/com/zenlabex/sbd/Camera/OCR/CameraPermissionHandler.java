package com.zenlabex.sbd.Camera.OCR;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

/**
 * Checks the CAMERA permission and asks for it through the caller's launcher, whose callback gets
 * the user's answer.
 */
public class CameraPermissionHandler {
    private final ActivityResultLauncher<String> launcher;
    private final Activity activity;

    public CameraPermissionHandler(ActivityResultLauncher<String> launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestCameraPermission() {
        launcher.launch(Manifest.permission.CAMERA);
    }
}
