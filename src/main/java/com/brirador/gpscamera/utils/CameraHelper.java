/*
 * Thin wrapper over the static android.hardware.Camera calls. getCameraInfo copies a camera's
 * facing and sensor orientation into a CameraInfo2. hasFrontCamera and hasBackCamera scan every
 * camera id through it, and getCameraDisplayOrientation combines the same info with the current
 * display rotation.
 */
package com.brirador.gpscamera.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * The device's cameras through the legacy Camera API.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    /**
     * The context is accepted but not kept.
     */
    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        // Camera.open throws RuntimeException when the camera is in use or the id is invalid.
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        // One holder is reused for every id; the loop stops at the first match.
        CameraInfo2 info = new CameraInfo2();
        // No cameras means false.
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(int id, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * Degrees the preview turns to look upright for the current display rotation. Back sensor 90,
     * display 90: (90 - 90 + 360) % 360 = 0. Front sensor 270, display 90: (270 + 90) % 360 = 0;
     * its mirroring is the caller's flip.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        // ROTATION_0 matches no case and stays 0.
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 keeps the value positive, since % in Java keeps the sign: back 90 at display
        // 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A plain holder for the two fields this helper copies from Camera.CameraInfo.
     */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
