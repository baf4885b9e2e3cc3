/*
 * Opens a legacy android.hardware.Camera, configures it and hands it to a GPUImageView for
 * filtered preview. openCamera reads the white balance and exposure saved for the current camera
 * id from two maps and applies each when the device supports it. It then sets up preview rotation
 * and front-camera mirroring. setGpuImageView must be called before openCamera, and restoreState
 * should run before the first open so that saved settings and the saved camera id take effect.
 * switchCamera and refreshCamera release before reopening, and saveState writes the maps and id
 * back through UserDefaults.
 */
package com.brirador.gpscamera.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@SuppressWarnings("deprecation")
public class CameraLoader {

    /**
     * Capped at two, so camera ids cycle only between 0 and 1, matching the two saved keys per
     * setting.
     */
    public final int NumberOfCameras;
    private int currentCameraId;
    private Camera camera;
    private GPUImageView gpuImageView;
    /**
     * Keyed by camera id. An empty or absent entry means no white balance is applied, so the
     * device default stays.
     */
    private final HashMap<Integer, String> currentWhiteBalances = new HashMap<>();
    /**
     * Keyed by camera id. Zero or absent means no exposure compensation is applied.
     */
    private final HashMap<Integer, Integer> currentExposures = new HashMap<>();
    private Activity activity;

    public CameraLoader(Activity activity) {
        this.activity = activity;
        NumberOfCameras = Math.min(Camera.getNumberOfCameras(), 2);
    }

    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }

    public Camera getCamera() {
        return camera;
    }

    public void releaseCamera() {
        if (camera != null) {
            // The preview callback is detached before the camera is released.
            camera.setPreviewCallback(null);
            camera.release();
            // Nulling marks the camera closed, so supportWhiteBalance and supportExposure return
            // false and a repeat release does nothing.
            camera = null;
        }
    }

    public void switchCamera() {
        if (NumberOfCameras > 1) {
            releaseCamera();
            // With two cameras the id toggles: 0 becomes 1, and 1 becomes (1 + 1) % 2 = 0. With
            // one camera the outer check skips everything.
            currentCameraId = (currentCameraId + 1) % NumberOfCameras;
            openCamera();
        }
    }

    public void refreshCamera() {
        releaseCamera();
        openCamera();
    }

    public void openCamera() {
        try {
            camera = Camera.open(currentCameraId); // currentCameraId is the ID of the camera you want to open
        } catch (Exception e){
            Toast.makeText(activity, "Unable to open the camera", Toast.LENGTH_LONG).show();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Support is checked on the camera just opened, and only a non-empty saved mode is
        // applied.
        if (supportWhiteBalance() && currentWhiteBalances.get(currentCameraId) != null && !currentWhiteBalances.get(currentCameraId).isEmpty()) {
            parameters.setWhiteBalance(currentWhiteBalances.get(currentCameraId));
        }

        if (supportExposure() && currentExposures.get(currentCameraId) != null && currentExposures.get(currentCameraId) != 0) {
            parameters.setExposureCompensation(currentExposures.get(currentCameraId));
        }

        // All settings are written in one setParameters call, before the preview is handed to
        // GPUImage.
        camera.setParameters(parameters);

        int rotation = getCameraDisplayOrientation(activity, currentCameraId);
        boolean flipHorizontal = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        // Front-facing cameras get a horizontal flip; back-facing ones do not.
        flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        gpuImageView.getGPUImage().setUpCamera(camera, rotation, flipHorizontal, false);
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor's mounting angle.
     * Front cameras add the two and back cameras subtract, with +360 keeping the result in 0..359.
     * Example: a back sensor at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0; a front
     * sensor at 270 with the display at 90 gives (270 + 90) % 360 = 0.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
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

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int orientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (info.orientation + degrees) % 360;
        } else {
            orientation = (info.orientation - degrees + 360) % 360;
        }
        return orientation;
    }

    /**
     * Switches to continuous video focus when the device offers it and clears any focus areas. Any
     * error, including having no open camera, is printed and ignored.
     */
    public void changeToVideo() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of changeToVideo: continuous picture focus when offered, focus areas cleared,
     * errors printed and ignored.
     */
    public void changeToPhoto() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean supportWhiteBalance() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                List<String> whiteBalances = parameters.getSupportedWhiteBalance();
                // True only when an open camera reports at least one white balance mode.
                return whiteBalances != null && whiteBalances.size() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean supportExposure() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // Both limits must be nonzero; a camera reporting 0 for either limit counts as not
                // supporting exposure.
                return (parameters.getMinExposureCompensation() != 0 && parameters.getMaxExposureCompensation() != 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void saveState(Context context) {
        UserDefaults.putString(context, "currentWhiteBalanceCam0", currentWhiteBalances.get(0));
        UserDefaults.putString(context, "currentWhiteBalanceCam1", currentWhiteBalances.get(1));
        UserDefaults.putInt(context, "currentExposureCam0", currentExposures.get(0));
        UserDefaults.putInt(context, "currentExposureCam1", currentExposures.get(1));
        UserDefaults.putInt(context, "currentCameraId", currentCameraId);
    }

    public void restoreState(Context context) {
        // Missing keys default to "" and 0, the same values openCamera treats as unset.
        currentWhiteBalances.put(0, UserDefaults.getString(context, "currentWhiteBalanceCam0", ""));
        currentWhiteBalances.put(1, UserDefaults.getString(context, "currentWhiteBalanceCam1", ""));
        currentExposures.put(0, UserDefaults.getInt(context, "currentExposureCam0", 0));
        currentExposures.put(1, UserDefaults.getInt(context, "currentExposureCam1", 0));
        currentCameraId = UserDefaults.getInt(context, "currentCameraId", 0);
    }

    public void setCurrentWhiteBalance(String whiteBalance) {
        currentWhiteBalances.put(currentCameraId, whiteBalance);
    }

    /**
     * No stored value for this camera makes unboxing null throw, so 0 is returned instead.
     */
    public int getCurrentExposure() {
        try {
            return currentExposures.get(currentCameraId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only stored here; the value reaches the device on the next openCamera.
     */
    public void setCurrentExposure(int i) {
        currentExposures.put(currentCameraId, i);
    }
}
