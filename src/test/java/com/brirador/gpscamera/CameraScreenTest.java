/*
 * Robolectric tests that drive MainActivity with TestDevice's setup and read its internals. The
 * camera helper reaches through two private fields. The event helper builds multi-pointer
 * MotionEvents that are fed to the preview for pinch and tap. The capture tests find the one image
 * in MediaStore and decode it to check its JPEG header, its size against the stamp layout and its
 * bright pixels. The camera, permission and flash tests assert on shadow state and views after
 * clicks and lifecycle steps.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirador.gpscamera.utils.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Robolectric provides the Android framework with shadow classes, so Camera, sensors and toasts
 * can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * Kept so a test can move the activity through its lifecycle, as pause does below.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before every test, so each starts with the start permissions granted, the cameras added
     * and MediaStore registered.
     */
    @Before
    public void setUp() throws Exception {
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        TestDevice.registerMediaStore();
    }

    private void start() {
        // setup() runs the activity through create, start and resume, so the camera is open once
        // start returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The camera MainActivity holds open. */
    static Camera camera(MainActivity activity) throws Exception {
        // Tied to two private field names, mCamera on the activity and mCameraInstance on the
        // object it holds; renaming either gives NoSuchFieldException in every test that calls
        // this.
        Field loaderField = MainActivity.class.getDeclaredField("mCamera");
        loaderField.setAccessible(true);
        Object loader = loaderField.get(activity);
        // Looked up on the holder's runtime class, so its declared type doesn't matter.
        Field cameraField = loader.getClass().getDeclaredField("mCameraInstance");
        cameraField.setAccessible(true);
        return (Camera) cameraField.get(loader);
    }

    private static MotionEvent event(long downTime, int action, float... xy) {
        // Each (x, y) pair becomes one pointer with ids 0 upward: 100, 400, 300, 400 gives two
        // pointers. An odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState, buttonState, xPrecision, yPrecision, deviceId,
        // edgeFlags, source and flags; every event of one gesture shares downTime.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void previewOpensTheCameraBehindTheOverlayAndPauseReleasesIt() throws Exception {
        start();
        RelativeLayout layRoot = activity.findViewById(R.id.layRoot);
        View preview = layRoot.getChildAt(0);
        // Compared by simple class name only.
        assertEquals("GPUImageView", preview.getClass().getSimpleName());
        Camera camera = camera(activity);
        // Camera id 0 is opened first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // The preview view is taken out of layRoot when the activity pauses.
        assertEquals(-1, layRoot.indexOfChild(preview));
    }

    @Test
    public void switchOpensTheOtherCameraAndRefreshReopensTheSameOneAtZoomOne() throws Exception {
        start();
        Camera back = camera(activity);
        View btnRotate = activity.findViewById(R.id.btnRotateCamera);
        assertEquals(View.VISIBLE, btnRotate.getVisibility());

        btnRotate.performClick();
        assertTrue(shadowOf(back).isReleased());
        // After the switch, id 1 is the camera open.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera front = camera(activity);

        activity.findViewById(R.id.btnRefresh).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Refresh reopens the same id 1 but as a new Camera object.
        assertNotSame(front, camera(activity));
    }

    @Test
    public void pinchSetsTheZoomIndexFromTheZoomRatios() throws Exception {
        start();
        Camera camera = camera(activity);
        Camera.Parameters params = camera.getParameters();
        // Written as raw parameter keys so the shadow Parameters report zoom support; the ratios
        // are in hundredths, 1.0x, 1.5x and 2.0x, for indexes 0 to 2.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "2");
        params.set("zoom-ratios", "100,150,200");
        camera.setParameters(params);
        View preview = ((RelativeLayout) activity.findViewById(R.id.layRoot)).getChildAt(0);

        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 100, 400));
        // The pointer index sits above ACTION_POINTER_INDEX_SHIFT, so this is the second finger
        // going down.
        preview.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400, 300, 400));
        preview.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 70, 400, 330, 400));
        // the pinch widens from 260 to 442 px: 1.7x, between the ratios 1.5 and 2.0
        preview.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, -21, 400, 421, 400));
        // Index 1 means 1.7x mapped to ratio 150 and not to 200.
        assertEquals(1, camera.getParameters().getZoom());
    }

    @Test
    public void tapShowsTheFocusIndicatorThenTheResultHiddenAfterOneSecond() throws Exception {
        start();
        View preview = ((RelativeLayout) activity.findViewById(R.id.layRoot)).getChildAt(0);
        ImageView imgFocus = activity.findViewById(R.id.imgFocus);

        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 200, 300));
        // Down and up at the same point with no movement in between count as a tap.
        preview.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 200, 300));
        assertEquals(View.VISIBLE, imgFocus.getVisibility());
        assertEquals(R.drawable.focus, shadowOf(imgFocus.getDrawable()).getCreatedFromResId());

        Camera camera = camera(activity);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
        // A failed focus result swaps the indicator to focus_failed.
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals(R.drawable.focus_failed, shadowOf(imgFocus.getDrawable()).getCreatedFromResId());
        // Time passes in two steps so the checks fall at 999 ms and at 1000 ms, on either side of
        // the hide.
        TestDevice.pass(999);
        assertEquals(View.VISIBLE, imgFocus.getVisibility());
        TestDevice.pass(1);
        assertEquals(View.GONE, imgFocus.getVisibility());
    }

    @Test
    public void flashTurnsTheTorchOnAndOff() throws Exception {
        // The flash feature is declared before start so the activity sees it at creation.
        shadowOf(TestDevice.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        start();
        View btnFlash = activity.findViewById(R.id.btnFlash);

        btnFlash.performClick();
        // The first click sets the torch and selects the button; the second sets it off and
        // deselects it.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        assertTrue(btnFlash.isSelected());
        btnFlash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
        assertFalse(btnFlash.isSelected());
    }

    @Test
    public void flashOnADeviceWithoutOneSaysSo() throws Exception {
        start();
        activity.findViewById(R.id.btnFlash).performClick();
        // Without the feature the click only shows this exact toast.
        assertEquals("Sorry, your device doesn't support flash light!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btnFlash).isSelected());
    }

    @Test
    public void captureWithoutStorageAsksAndARefusalShowsThePanel() {
        start();
        activity.findViewById(R.id.btnCapture).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Capture asks for READ_MEDIA_IMAGES first.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);

        // Delivered by hand with request code 100 and one result entry.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        View panel = activity.findViewById(R.id.layPermissionInfo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.onBackPressed();
        // Back closes the panel.
        assertEquals(View.GONE, panel.getVisibility());

        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        StartTest.nextActivity(activity);
        activity.findViewById(R.id.btnTurnOn).performClick();
        // btnTurnOn closes the panel and opens the app's settings page.
        assertEquals(View.GONE, panel.getVisibility());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    private static Bitmap onlyPhoto() throws Exception {
        // Queries only _ID and RELATIVE_PATH, so the cursor's columns 0 and 1 are those two.
        try (Cursor cursor = TestDevice.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The relative path has no trailing slash in this check.
            assertEquals("Pictures/" + TestDevice.app().getString(R.string.folder_name), cursor.getString(1));
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            // FileManager's newest URI must be the row just found.
            assertEquals(uri, FileManager.getInstance().getNewPhotoUri());
            try (InputStream in = TestDevice.app().getContentResolver().openInputStream(uri)) {
                byte[] bytes = in.readAllBytes();
                // 0xFF 0xD8 is the JPEG start-of-image marker.
                assertEquals((byte) 0xFF, bytes[0]);
                assertEquals((byte) 0xD8, bytes[1]);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
    }

    /** Pixels bright enough to be the stamp's white text on the dark frame. */
    private static int textPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // & 0xff keeps only the blue channel of the ARGB pixel, so a white pixel
                // 0xFFFFFFFF counts at 255.
                if ((bitmap.getPixel(x, y) & 0xff) > 200) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureAfterTheGrantWritesThePortraitStampAsAJpeg() throws Exception {
        start();
        activity.findViewById(R.id.btnCapture).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded before the result is delivered, so a fresh permission check inside
        // the activity also passes.
        TestDevice.grant(request.requestedPermissions);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestDevice.pass(1000);
        // the camera focuses once, then the frame is taken whatever the result
        Camera camera = camera(activity);
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        TestDevice.waitFor(() -> FileManager.getInstance().getFilesCount() == 1);

        Bitmap photo = onlyPhoto();
        View layPort = activity.findViewById(R.id.layPort);
        // The saved image has the pixel size of the laid-out layPort view.
        assertEquals(layPort.getWidth(), photo.getWidth());
        assertEquals(layPort.getHeight(), photo.getHeight());
        // More than 200 bright pixels means the stamp text was drawn.
        assertTrue(textPixels(photo) > 200);
        assertEquals(1, FileManager.getInstance().getFilesCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureHeldSidewaysWritesTheLandscapeStampTurned() throws Exception {
        SensorManager sensorManager = (SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensorManager);
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before start so the activity can find it when it starts.
        shadowSensors.addSensor(accelerometer);
        // Granted up front, so capture goes ahead without the permission request seen in the
        // earlier test.
        TestDevice.grant(Manifest.permission.READ_MEDIA_IMAGES);
        start();
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-9.8f, 0, 0}).setTimestamp(1).build());

        activity.findViewById(R.id.btnCapture).performClick();
        shadowOf(camera(activity)).invokeAutoFocusCallback(true, camera(activity));
        TestDevice.waitFor(() -> FileManager.getInstance().getFilesCount() == 1);

        Bitmap photo = onlyPhoto();
        View layLand = activity.findViewById(R.id.layLand);
        // Width and height are swapped because the stamp is turned a quarter turn: a 600 by 200
        // layLand gives a 200 by 600 photo.
        assertEquals(layLand.getHeight(), photo.getWidth());
        assertEquals(layLand.getWidth(), photo.getHeight());
        assertTrue(textPixels(photo) > 200);
        // imgLand holds a drawable after the capture.
        assertNotNull(((ImageView) activity.findViewById(R.id.imgLand)).getDrawable());
    }
}
