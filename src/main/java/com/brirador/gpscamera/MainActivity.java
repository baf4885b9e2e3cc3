/*
 * Runs a camera screen that shows a live GPU-rendered preview under an overlay of coordinates,
 * altitude, address, date, and local and GMT time, and saves photos with that overlay drawn into
 * the image. onResume checks permissions, starts fused location updates, builds a new GPUImageView
 * and opens the camera through the inner CameraLoader. onPause undoes those steps, so the preview
 * view and the camera are recreated on every resume. Location fixes pass through onLocationChanged
 * to updateLocationUI, which formats them according to the coordinate-type setting and starts a
 * background geocoder lookup. A capture copies the live overlay into a hidden portrait or
 * landscape layout, draws the preview bitmap into it, encodes a JPEG and registers it with
 * MediaStore. Interstitial ads are loaded with a few retries and shown on a local broadcast, never
 * within a minute of the last one.
 */
package com.brirador.gpscamera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.GeomagneticField;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.CameraHelper;
import com.brirador.gpscamera.utils.CompassMagnetic;
import com.brirador.gpscamera.utils.CoordinateConverter;
import com.brirador.gpscamera.utils.FileManager;
import com.brirador.gpscamera.utils.GPUImageFilterTools;
import com.brirador.gpscamera.utils.UnitConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements OnClickListener so that the flash, capture, compass and gallery buttons share the
 * switch in onClick; the settings button uses its own anonymous listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Caches the display size in pixels. onCreate calls it before the capture layouts are placed,
     * because layLandInfo's width and the off-screen X offsets of layPort and layLand are taken
     * from these two values.
     */
    public void initScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }
    /**
     * Pixel size of the display, read once in onCreate. takePicture uses both values to rotate and
     * place the landscape info strip, so they hold the size seen at creation.
     */
    private int screenWidth, screenHeight;

    /**
     * layPort and layLand are capture-only layouts that onCreate moves to X = screenWidth, just
     * past the right edge, so they are laid out but not visible. layInfo is the permission notice
     * and viewAnim is the overlay that flashes after a capture.
     */
    private View layInfo, layPort, layLand, layLandInfo, viewAnim;
    private RelativeLayout layRoot;
    private ImageView imgFocus;
    private ImageView btnFlash;
    private ImageView btnCapture;
    private ImageView imgGallery;
    private View layCompass;

    private ImageView btnCompass;
    private TextView txtCourse;
    private ImageView imgCompass;

    /**
     * The unsuffixed views form the live overlay written by updateLocationUI and updateTimes. The
     * views ending in 1 belong to layPort and those ending in 2 to layLand; takePicture copies the
     * live text into both sets just before rendering.
     */
    private TextView txtDate, txtTime, txtGMTTime, txtLng, lblLat, lblLng, txtAddress, txtAlt;

    private TextView txtDate1, txtTime1, txtGMTTime1, txtLng1, lblLat1, lblLng1, txtAddress1, txtAlt1, txtLat1;
    private ImageView imgPort;

    private ImageView imgLand;

    private TextView txtLat;

    private TextView txtLng2;

    private TextView txtDate2, txtTime2, txtGMTTime2, lblLat2, lblLng2, txtAddress2, txtAlt2, txtLat2;

    /**
     * Three separate formatters let gmtTimeFormat carry the UTC zone while timeFormat keeps the
     * device zone. onResume re-applies all three patterns from AppManager each time the screen
     * returns, so a changed setting shows up on the next resume.
     */
    private final SimpleDateFormat gmtTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

    /**
     * Full English weekday name, which updateTimes upper-cases and places before the date, for
     * example MONDAY followed by the formatted date.
     */
    private final SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.US);

    protected static final String TAG = "GpsCamera";

    /**
     * Request code handled in onActivityResult for location settings changes.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Represents a geographical location.
     */
    protected Location mCurrentLocation;

    /**
     * Provides access to the Fused NetworkLocation Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Tracks whether location updates are currently requested.
     */
    protected Boolean mRequestingLocationUpdates = false;

    /**
     * Geocoder for the device's default locale. It is called only from
     * GetAddressTask.doInBackground, off the main thread.
     */
    private Geocoder geocoder;
    /**
     * Each batch of fused updates is reduced to its most recent fix and passed to
     * onLocationChanged, the same entry point getLastLocation uses, so both sources update the
     * overlay the same way.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    /**
     * Rebuilt by initGpuImageView on every resume and removed from layRoot on pause, so a
     * reference to it is only meaningful between those two calls.
     */
    private GPUImageView mGPUImageView;
    private CompassMagnetic compass;

    /**
     * Device rotation, snapped by the orientation listener to 0, 90 or 270. It is passed to
     * saveToPictures and decides whether takePicture uses the portrait or the landscape capture
     * layout.
     */
    private int screenDegree = 0;
    /**
     * Zoom as a multiple of 1x. The pinch handler keeps it between 1 and 10, updateZoom maps it to
     * an index in the camera's zoom-ratio table, and btnRefresh_Click resets it to 1.
     */
    private float currentZoom = 1f;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    private CameraHelper mCameraHelper;
    private CameraLoader mCamera;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    private GPUImageFilterTools.FilterAdjuster mFilterAdjusterColor;
    /**
     * focusHandler and focusRunnable hide the focus marker one second after an autofocus result.
     * autoFocus removes any pending hide first, so a timer left from an earlier tap cannot hide
     * the marker of a new one.
     */
    private Handler focusHandler = new Handler();
    private Runnable focusRunnable = () -> imgFocus.setVisibility(View.GONE);
    private OrientationEventListener myOrientationEventListener;

    private GPUImageFilter mFilter;

    /**
     * Created anew by startTimer on each resume. stopTimer removes the clock tick from whichever
     * handler was created last.
     */
    private Handler handler;

    private GPUImageSaturationFilter saturationFilter;
    private GPUImageExposureFilter exposureFilter;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * isFlashOn mirrors the torch mode set through Camera.Parameters. hasFlash comes from the
     * camera-flash system feature, and when it is false the flash button shows a toast instead of
     * calling turnOnFlash.
     */
    private boolean isFlashOn;
    private boolean hasFlash;

    /**
     * Creates a new GPUImageView and inserts it at child index 0 of layRoot, so it is drawn
     * beneath every overlay view from the layout. Its touch listener passes each event to both the
     * pinch detector and the tap detector and returns true, so the view keeps receiving the whole
     * gesture.
     */
    void initGpuImageView() {
        mGPUImageView = new GPUImageView(this);
        layRoot.addView(mGPUImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mGPUImageView.setOnTouchListener((v, event) -> {
            scaleGestureDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Converts currentZoom to a zoom index and calls setParameters only when the index differs
     * from the camera's current one, which skips redundant calls during a slow pinch. If zoom is
     * supported but no ratio list is reported, a one-entry list holding 100 (1x) is used and index
     * 0 results. Any exception, including one from a closed camera, is caught and printed.
     */
    private void updateZoom() {

        try {
            Camera.Parameters params = getCamera().getParameters();
            if (params.isZoomSupported()) {
                List<Integer> zooms = params.getZoomRatios();
                if (zooms == null || zooms.size() == 0) {
                    zooms = new ArrayList<>();
                    zooms.add(100);
                }

                int zoomIndex = getCurrentZoomIndex(zooms);
                if (params.getZoom() != zoomIndex) {
                    params.setZoom(zoomIndex);
                    getCamera().setParameters(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the camera held by CameraLoader. It is null between a release and a successful
     * reopen, so callers either null-check it or catch the resulting exception.
     */
    private Camera getCamera() {
        return mCamera.mCameraInstance;
    }

    /**
     * Zoom ratios are hundredths in ascending order. Each adjacent pair is divided by 100 and
     * tested as a range around currentZoom, and the lower index of the first range that contains
     * it is returned, which rounds down. Example: ratios 100, 150, 200, 300 with currentZoom 1.7
     * test 1.0–1.5 (no), then 1.5–2.0 (yes), and return index 1. A zoom above the largest ratio,
     * or a one-entry list, returns the last index.
     */
    private int getCurrentZoomIndex(List<Integer> zooms) {
        int indexLow;

        for (indexLow = 0; indexLow < zooms.size() - 1; indexLow++) {

            double low = zooms.get(indexLow) / 100.0;
            double high = zooms.get(indexLow + 1) / 100.0;

            if (low <= currentZoom && currentZoom <= high) {
                return indexLow;
            }
        }

        return zooms.size() - 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. The fullscreen flag hides the
        // status bar so the preview and overlay cover the display whose size initScreenSize reads
        // next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        initScreenSize();
        // Backdates lastAdShown so the ad interval appears to have begun 50 seconds ago. With
        // AdInterval 60000, lastAdShown becomes now − 50000, so showInterstitial can first show an
        // ad about 10 seconds after creation.
        lastAdShown = System.currentTimeMillis() - AdInterval + 10000;

        layInfo = findViewById(R.id.layPermissionInfo);
        viewAnim = findViewById(R.id.viewAnim);
        layRoot = findViewById(R.id.layRoot);
        imgFocus = findViewById(R.id.imgFocus);

        btnFlash = findViewById(R.id.btnFlash);
        btnCapture = findViewById(R.id.btnCapture);
        imgGallery = findViewById(R.id.imgGallery);

        layCompass = findViewById(R.id.layCompass);
        btnCompass = findViewById(R.id.btnCompass);
        txtCourse = findViewById(R.id.txtCourse);
        imgCompass = findViewById(R.id.imgCompass);
        // The compass button starts selected, so its first tap deselects it and hides layCompass.
        btnCompass.setSelected(true);

        txtLat = findViewById(R.id.txtLat);
        txtLng = findViewById(R.id.txtLng);
        txtGMTTime = findViewById(R.id.txtGMTTime);
        txtTime = findViewById(R.id.txtTime);
        txtDate = findViewById(R.id.txtDate);
        lblLat = findViewById(R.id.lblLat);
        lblLng = findViewById(R.id.lblLng);
        txtAddress = findViewById(R.id.txtAddress);
        txtAlt = findViewById(R.id.txtAlt);


        layPort = findViewById(R.id.layPort);
        imgPort = findViewById(R.id.imgPort);
        txtLat1 = findViewById(R.id.txtLat1);
        txtLng1 = findViewById(R.id.txtLng1);
        lblLng1 = findViewById(R.id.lblLng1);
        lblLat1 = findViewById(R.id.lblLat1);
        txtGMTTime1 = findViewById(R.id.txtGMTTime1);
        txtTime1 = findViewById(R.id.txtTime1);
        txtDate1 = findViewById(R.id.txtDate1);
        txtAddress1 = findViewById(R.id.txtAddress1);
        txtAlt1 = findViewById(R.id.txtAlt1);

        layLand = findViewById(R.id.layLand);
        layLandInfo = findViewById(R.id.layLandInfo);
        imgLand = findViewById(R.id.imgLand);
        lblLng2 = findViewById(R.id.lblLng2);
        lblLat2 = findViewById(R.id.lblLat2);
        txtLat2 = findViewById(R.id.txtLat2);
        txtLng2 = findViewById(R.id.txtLng2);
        txtGMTTime2 = findViewById(R.id.txtGMTTime2);
        txtTime2 = findViewById(R.id.txtTime2);
        txtDate2 = findViewById(R.id.txtDate2);
        txtAddress2 = findViewById(R.id.txtAddress2);
        txtAlt2 = findViewById(R.id.txtAlt2);


        // Each scale event multiplies the running zoom by that event's factor, so zoom compounds:
        // two steps of 1.2 from 1.0 give 1.44. The result is clamped to the range 1–10 before
        // updateZoom selects a ratio index. Pinches are ignored while no camera is open, which
        // leaves currentZoom unchanged.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector sgd) {

                if (mCamera == null || mCamera.mCameraInstance == null) {
                    return true;
                }

                currentZoom *= sgd.getScaleFactor();

                if (currentZoom < 1.0f) {
                    currentZoom = 1.0f;
                } else if (currentZoom > 10f) {
                    currentZoom = 10f;
                }
                updateZoom();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector sgd) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector sgd) {
            }
        });

        // A single tap triggers tap-to-focus at the touch point once the finger lifts; the
        // detector still receives every event, including those of a pinch.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                autoFocus(e);
                return super.onSingleTapUp(e);
            }
        });

        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });


        btnFlash.setOnClickListener(this);

        btnCapture.setOnClickListener(this);
        imgGallery.setOnClickListener(this);
        btnCompass.setOnClickListener(this);

        // The switch-camera button is hidden unless both a front and a back camera exist.
        // CameraLoader is created here, but no camera is opened until onResume.
        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoader();
        if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
            findViewById(R.id.btnRotateCamera).setVisibility(View.GONE);
        }

        // Snaps raw orientation degrees into bands: 45–134 give 90, 225–314 give 270, and
        // everything else gives 0, including the 135–224 upside-down band and the 315–44 upright
        // band. Example: 100 degrees sets screenDegree to 90, while 200 degrees is treated the
        // same as upright portrait.
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The unknown orientation, reported when the device lies flat, keeps the previous
                // screenDegree rather than resetting it.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                if (orientation < 315 && orientation >= 45) {
                    if (orientation >= 45 && orientation < 135) {
                        screenDegree = 90;
                    } else if (orientation >= 135 && orientation < 225) {
                        screenDegree = 0;
                    } else if (orientation >= 225 && orientation < 315) {
                        screenDegree = 270;
                    }
                } else {
                    screenDegree = 0;
                }
            }
        };


        // Checked once here. The flash button relies on this value rather than on the flash modes
        // of whichever camera is open.
        hasFlash = getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH);

        // The compass is given the arrow image and the course text view it updates, and it is
        // started in onResume and stopped in onPause.
        compass = new CompassMagnetic(this);
        compass.setArrowImageView(imgCompass);
        compass.setAzimuthTextView(txtCourse, true);

        geocoder = new Geocoder(this, Locale.getDefault());

        // initialize location request object
        createLocationRequest();
        // The location request must be built first: the settings check adds it to a
        // LocationSettingsRequest, and getLastLocation, startLocationUpdates and
        // stopLocationUpdates all use the fused client that createLocationRequest creates.
        checkSettingsForLocationServices();
        getLastLocation();
        // layLandInfo gets screenHeight as its width because takePicture rotates it by 90 or 270
        // degrees to run along the long edge of a landscape capture. layPort and layLand are
        // pushed to X = screenWidth, just past the right edge.
        layLandInfo.getLayoutParams().width = screenHeight;
        layPort.setX(screenWidth);
        layLand.setX(screenWidth);
        loadAds();

        // The receiver stays registered from here until onDestroy, including while the activity is
        // paused, so showInterstitial checks activity visibility itself before showing anything.
        LocalBroadcastManager.getInstance(this).registerReceiver(showAdReceiver, new IntentFilter(NVApplication.SHOW_AD));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed unregister is printed rather than allowed to interrupt teardown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(showAdReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centers the focus marker on the tap, switches the camera to FOCUS_MODE_AUTO if it is in
     * another mode, restarts the preview and asks for one autofocus pass. The callback changes the
     * marker to a success or failure image and schedules it to hide after 1000 ms, and any
     * exception takes the failure path with the same delay. After a tap the camera stays in auto
     * mode, so capture runs autofocus before each shot until the camera is reopened.
     */
    void autoFocus(MotionEvent event) {

        if (mCamera == null || mCamera.mCameraInstance == null) {
            return;
        }
        focusHandler.removeCallbacks(focusRunnable);

        imgFocus.setX(event.getX() - imgFocus.getWidth() / 2.0f);
        imgFocus.setY(event.getY() - imgFocus.getHeight() / 2.0f);
        imgFocus.setImageResource(R.drawable.focus);
        imgFocus.setVisibility(View.VISIBLE);

        Camera camera = mCamera.mCameraInstance;
        // Cancels any pass still running from an earlier tap before the parameters are read and
        // changed.
        camera.cancelAutoFocus();
        try {
            Camera.Parameters params = camera.getParameters();
            String focusMode = params.getFocusMode();
            if (!focusMode.contentEquals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // set the focus mode
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.cancelAutoFocus();
            camera.setParameters(params);
            camera.startPreview();
            camera.autoFocus((success, camera1) -> {
                imgFocus.setImageResource(success ? R.drawable.focus_succeed : R.drawable.focus_failed);
                focusHandler.postDelayed(focusRunnable, 1000);
            });
        } catch (Exception e) {
            e.printStackTrace();
            imgFocus.setImageResource(R.drawable.focus_failed);
            focusHandler.postDelayed(focusRunnable, 1000);
        }
    }

    /**
     * Reverses onResume. The torch is switched off while the camera is still open, because
     * turnOffFlash needs an open camera to change the mode. The GPU view is paused and removed
     * from layRoot so the next onResume can add a new one at index 0.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        stopLocationUpdates();
        turnOffFlash();
        compass.stop();

        myOrientationEventListener.disable();
        try {
            mCamera.onPause();
            mGPUImageView.onPause();
            layRoot.removeView(mGPUImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-applies the patterns from AppManager: type 0 selects month-first dates and 24-hour time,
     * and any other value selects day-first dates and 12-hour time with AM/PM. The clock and the
     * compass start before the permission check. Only when camera, coarse and fine location are
     * all not denied does it start location, rebuild the preview, open the camera, enable
     * orientation tracking, refresh the thumbnail and overlay, and possibly restart ad loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dateFormat.applyPattern(AppManager.getInstance().dateFormatType == 0 ? "MM.dd.yyyy" : "dd.MM.yyyy");
        timeFormat.applyPattern(AppManager.getInstance().timeFormatType == 0 ? "HH:mm:ss" : "hh:mm a");
        gmtTimeFormat.applyPattern(AppManager.getInstance().timeFormatType == 0 ? "HH:mm:ss" : "hh:mm a");
        // The GMT line always uses UTC, whatever the device's time zone.
        gmtTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        startTimer();

        compass.start();
        imgFocus.setVisibility(View.GONE);
        // If camera, coarse or fine location is missing, the activity hands over to
        // PermissionsActivity and finishes without opening the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED
        ) {

            startLocationUpdates();
            // initGpuImageView must run before mCamera.onResume, because setUpCamera attaches the
            // opened camera to mGPUImageView's GPUImage.
            initGpuImageView();

            mCamera.onResume();

            if (myOrientationEventListener.canDetectOrientation())
                myOrientationEventListener.enable();

            displayImage(false);

            FileManager.getInstance().loadPhotos(this, true);
            updateLocationUI();

            // loadAds stops scheduling retries when the failure count reaches 3. A resume with two
            // or more consecutive failures resets the count and starts a new load chain.
            if (failedToLoadAdsCount >= 2) {
                failedToLoadAdsCount = 0;
                loadAds();
            }
        } else {
            startActivity(new Intent(this, PermissionsActivity.class));
            finish();
        }
    }

    /**
     * Number of interstitial load failures in a row; a successful load resets it to 0.
     */
    private int failedToLoadAdsCount = 0;

    /**
     * Request code 100 comes from checkPermissionsForCapture. If every result is granted, capture
     * is retried after one second, provided the preview view exists. Otherwise the permission
     * notice layInfo is shown, whose button opens the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        // An empty result array leaves granted true.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (requestCode == 100) {
            if (granted) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGPUImageView != null)
                            capture();
                    }
                }, 1000);
            } else {
                layInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the newest photo URI from FileManager into the gallery thumbnail with a placeholder;
     * with no URI, the thumbnail is left as it is. When animate is true, viewAnim fades to full
     * opacity over 200 ms and is set back to transparent when the fade ends, which produces a
     * brief flash after a capture.
     */
    private void displayImage(boolean animate) {
        Uri uri = FileManager.getInstance().getNewPhotoUri();
        if (uri != null)
            Glide.with(getApplicationContext()).load(uri).centerCrop().placeholder(R.drawable.ic_def).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgGallery);
        if (animate) {
            viewAnim.animate().alpha(1f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    viewAnim.setAlpha(0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }

    }

    /**
     * The torch is switched off before the switch. The camera switch happens at once. The preview
     * then squeezes horizontally to zero over 450 ms, and the second animator, started from the
     * first one's end listener, widens it back, so the flip takes about 900 ms. Meanwhile the
     * tapped button spins 180 degrees over 400 ms.
     */
    public void btnSwitchCamera_Click(View rotateView) {
        if (isFlashOn)
            turnOffFlash();
        mCamera.switchCamera();

        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mGPUImageView, "scaleX", 1f, 0f);
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(mGPUImageView, "scaleX", 0f, 1f);
        hideAnim.setDuration(450);
        showAnim.setDuration(450);
        hideAnim.setInterpolator(new DecelerateInterpolator());
        showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showAnim.start();
            }
        });

        hideAnim.start();

        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(400);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateView.startAnimation(rotateAnim);
    }

    /**
     * Resets zoom to 1x on the current camera before refreshCamera releases and reopens it. A
     * newly opened camera starts at its default zoom, so the reset keeps currentZoom in step with
     * it.
     */
    public void btnRefresh_Click(View v) {
        currentZoom = 1f;
        updateZoom();
        // As on a switch, the torch belongs to the camera that is about to be released.
        if (isFlashOn)
            turnOffFlash();
        mCamera.refreshCamera();
    }

    /**
     * In the gallery case, GalleryActivity is always started. When FileManager holds at least one
     * file, PhotoViewActivity is started on top of it at position 0, so leaving the photo viewer
     * returns to the gallery.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFlash:
                if (!hasFlash) {
                    Toast.makeText(NVApplication.getContext(), "Sorry, your device doesn't support flash light!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isFlashOn)
                    turnOffFlash();
                else
                    turnOnFlash();
                break;
            case R.id.btnCapture:
                capture();
                break;
            case R.id.btnCompass:
                btnCompass.setSelected(!btnCompass.isSelected());
                layCompass.setVisibility(btnCompass.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.imgGallery:
                startActivity(new Intent(this, GalleryActivity.class));
                if (FileManager.getInstance().getFilesCount() > 0) {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sets torch mode through the camera parameters. It does nothing when the torch is already on
     * or no camera is open. If setting the parameters throws, the exception is printed and
     * isFlashOn stays false.
     */
    private void turnOnFlash() {
        try {
            if (!isFlashOn) {
                if (mCamera.mCameraInstance == null) {
                    return;
                }


                Parameters params = mCamera.mCameraInstance.getParameters();
                params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                mCamera.mCameraInstance.setParameters(params);
                isFlashOn = true;
                toggleButtonImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the torch off through the camera parameters when isFlashOn is true. If no camera is
     * open, it returns with isFlashOn unchanged.
     */
    private void turnOffFlash() {
        if (isFlashOn) {
            if (mCamera.mCameraInstance == null) {
                return;
            }
            Parameters params = mCamera.mCameraInstance.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_OFF);
            mCamera.mCameraInstance.setParameters(params);
            isFlashOn = false;
            toggleButtonImage();
        }
    }

    /**
     * Keeps the flash button's selected state equal to isFlashOn.
     */
    private void toggleButtonImage() {
        btnFlash.setSelected(isFlashOn);
    }


    /**
     * Copies the live overlay's text, and the visibility of the address and longitude rows, into
     * both capture layouts, so the overlay in the image matches the screen at the moment of
     * capture. This includes the UTM and MGRS modes, which hide the longitude row. It then passes
     * the folder name, the file name and screenDegree to saveToPictures, whose callback receives
     * the preview bitmap and composes and saves the final JPEG.
     */
    private void takePicture() {

        txtLat1.setText(txtLat.getText());
        txtLng1.setText(txtLng.getText());
        txtGMTTime1.setText(txtGMTTime.getText());
        txtTime1.setText(txtTime.getText());
        txtDate1.setText(txtDate.getText());
        txtAddress1.setText(txtAddress.getText());
        txtAlt1.setText(txtAlt.getText());
        lblLat1.setText(lblLat.getText());

        txtAddress1.setVisibility(txtAddress.getVisibility());

        lblLng1.setVisibility(lblLng.getVisibility());
        txtLng1.setVisibility(txtLng.getVisibility());

        txtLat2.setText(txtLat.getText());
        txtLng2.setText(txtLng.getText());
        txtGMTTime2.setText(txtGMTTime.getText());
        txtTime2.setText(txtTime.getText());
        txtDate2.setText(txtDate.getText());
        txtAddress2.setText(txtAddress.getText());
        txtAlt2.setText(txtAlt.getText());
        lblLat2.setText(lblLat.getText());

        txtAddress2.setVisibility(txtAddress.getVisibility());

        lblLng2.setVisibility(lblLng.getVisibility());
        txtLng2.setVisibility(txtLng.getVisibility());


        final String subFolderName = getString(R.string.folder_name);
        // Epoch milliseconds plus ".jpg". The same name is used for the saveToPictures call and
        // for the composed file written below.
        final String subFileName = "" + System.currentTimeMillis() + ".jpg";
        mGPUImageView.saveToPictures(subFolderName, subFileName, screenDegree, new GPUImageView.OnBitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {

                Bitmap bmTmp = null;
                // Portrait captures draw the bitmap into imgPort and render layPort as it is laid
                // out.
                if (screenDegree == 0 || screenDegree == 180) {
                    imgPort.setImageBitmap(bitmap);
                    bmTmp = captureView(layPort);
                } else {

                    // layLandInfo, whose width is screenHeight, is rotated about its center so
                    // that its long side runs vertically. Example on a 1080×2340 screen with a
                    // strip 200 high: Y = (2340 − 200) / 2 = 1070 in both cases. For 270, X =
                    // −1070 puts the rotated strip on the left edge. For 90, X = −1070 + 1080 −
                    // 200 = −190 puts it on the right edge.
                    if (screenDegree == 270) {
                        layLandInfo.setRotation(90);
                        layLandInfo.setY((screenHeight - layLandInfo.getHeight()) / 2);
                        layLandInfo.setX(-(screenHeight - layLandInfo.getHeight()) / 2);
                    } else {
                        layLandInfo.setRotation(270);
                        layLandInfo.setY((screenHeight - layLandInfo.getHeight()) / 2);
                        layLandInfo.setX(-(screenHeight - layLandInfo.getHeight()) / 2 + screenWidth - layLandInfo.getHeight());
                    }

                    imgLand.setImageBitmap(bitmap);
                    // The view rotation and the bitmap rotation add up to 360 degrees (90 + 270 or
                    // 270 + 90), so in the saved image the strip runs along the bottom and reads
                    // upright.
                    Bitmap bm = captureView(layLand);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(screenDegree);
                    // Rotating by 90 or 270 swaps the dimensions, for example 1080×2340 becomes
                    // 2340×1080. Filtering is on so the resampled pixels are smoothed.
                    bmTmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                }

                OutputStream fOutputStream = null;
                Uri uri = null;
                try {
                    // On Android 10 and later, a MediaStore row is inserted under
                    // Pictures/<folder> through RELATIVE_PATH, and the JPEG is written at quality
                    // 100 through the stream for the returned URI. requireNonNull raises an
                    // exception if the insert returns no URI, before any stream is opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentResolver resolver = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.TITLE, "GPSCamera");
                        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "GPSCamera");
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, subFileName);
                        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + subFolderName);

                        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Objects.requireNonNull(uri);
                        fOutputStream = resolver.openOutputStream(uri);

                        bmTmp.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                    } else {
                        File imageDirectory = FileManager.getInstance().getPhotoDirectory();
                        File file = new File(imageDirectory, subFileName);
                        fOutputStream = new FileOutputStream(file);
                        bmTmp.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                        uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                        try {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "GPSCamera");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "GPSCamera");
                            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
                            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
                            values.put("_data", file.getAbsolutePath());

                            ContentResolver cr = getContentResolver();
                            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The stream is closed only after compress returns. An IOException anywhere in
                    // the block shows a toast and returns before FileManager records the photo or
                    // the thumbnail changes.
                    Objects.requireNonNull(fOutputStream);
                    fOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not save the photo", e);
                    Toast.makeText(MainActivity.this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Records the new URI with FileManager first, so displayImage's getNewPhotoUri can
                // return it for the thumbnail, then plays the capture flash.
                FileManager.getInstance().addPhoto(MainActivity.this, uri);
                displayImage(true);
            }
        });
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current laid-out size. This is why the
     * off-screen capture layouts must already be laid out; a zero width or height makes
     * createBitmap throw.
     */
    public Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Creates the fused client and a high-accuracy request with a 10 s interval, a 5 s fastest
     * interval and a smallest displacement of 0, so fixes keep arriving while the device is
     * stationary. This must run before any other location method, since they all use
     * mFusedLocationClient or mLocationRequest.
     */
    protected void createLocationRequest() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setSmallestDisplacement(0);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * When device location settings do not meet the request and the failure is resolvable, the
     * system dialog opens under REQUEST_CHECK_SETTINGS, and onActivityResult starts updates if the
     * user accepts. Failures that cannot be resolved are not acted on.
     */
    public void checkSettingsForLocationServices() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, locationSettingsResponse -> {
            // All location settings are satisfied.
        });
        task.addOnFailureListener(this, e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Ignore the error.
                }
            }
        });
    }

    /**
     * Fills the overlay from the cached fix, if there is one, before live updates arrive. It
     * proceeds when either fine or coarse location is granted, and it only logs a warning when the
     * task fails or returns null.
     */
    private void getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    onLocationChanged(task.getResult());
                } else {
                    Log.w(TAG, "Failed to get location.");
                }
            });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    /**
     * Only the location-settings dialog result is handled. On acceptance startLocationUpdates is
     * called, which returns at once if updates are already marked as running.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    /**
     * Requires fine or coarse location, and returns when updates are already marked as requested.
     * Callbacks arrive on the calling thread's looper. The flag becomes true only after the
     * request task succeeds.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mRequestingLocationUpdates) {
            return;
        }

        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper()).addOnSuccessListener(aVoid -> mRequestingLocationUpdates = true);
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }

    }

    /**
     * The flag is cleared only after removal succeeds, which lets the next onResume request
     * updates again.
     */
    protected void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback).addOnSuccessListener(aVoid -> mRequestingLocationUpdates = false);
    }

    /**
     * Does nothing until a first fix exists. It refreshes AppManager's GeomagneticField for the
     * fix, then resets the latitude label and shows the longitude row, because types 5 and 6 hide
     * them. Types 0–4 format each coordinate separately, passing true for latitude and false for
     * longitude. Types 5 and 6 put one UTM or MGRS string in the latitude field. Any other type
     * leaves the previous coordinate text.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {

            try {
                AppManager.getInstance().geomagneticField  = new GeomagneticField((float) mCurrentLocation.getLatitude(),
                        (float) mCurrentLocation.getLongitude(),
                        (float) mCurrentLocation.getAltitude(),
                        System.currentTimeMillis());

            } catch (Exception e) {
                e.printStackTrace();
            }

            lblLat.setText("Latitude");
            lblLng.setVisibility(View.VISIBLE);
            txtLng.setVisibility(View.VISIBLE);

            switch (AppManager.getInstance().cordType) {
                case 0:
                    txtLat.setText(CoordinateConverter.decDegs(mCurrentLocation.getLatitude()));
                    txtLng.setText(CoordinateConverter.decDegs(mCurrentLocation.getLongitude()));
                    break;
                case 1:
                    txtLat.setText(CoordinateConverter.decDegsMicro(mCurrentLocation.getLatitude(), true));
                    txtLng.setText(CoordinateConverter.decDegsMicro(mCurrentLocation.getLongitude(), false));
                    break;
                case 2:
                    txtLat.setText(CoordinateConverter.decMins(mCurrentLocation.getLatitude(), true));
                    txtLng.setText(CoordinateConverter.decMins(mCurrentLocation.getLongitude(), false));
                    break;
                case 3:
                    txtLat.setText(CoordinateConverter.degMinSecs(mCurrentLocation.getLatitude(), true));
                    txtLng.setText(CoordinateConverter.degMinSecs(mCurrentLocation.getLongitude(), false));
                    break;
                case 4:
                    txtLat.setText(CoordinateConverter.decMinSecs(mCurrentLocation.getLatitude(), true));
                    txtLng.setText(CoordinateConverter.decMinSecs(mCurrentLocation.getLongitude(), false));
                    break;
                case 5:
                    txtLat.setText(CoordinateConverter.utmFromLatLon(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
                    txtLng.setText("");
                    lblLng.setVisibility(View.GONE);
                    txtLng.setVisibility(View.GONE);
                    lblLat.setText("UTM");
                    break;
                case 6:
                    txtLat.setText(CoordinateConverter.mgrsFromLatLon(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
                    txtLng.setText("");
                    lblLng.setVisibility(View.GONE);
                    txtLng.setVisibility(View.GONE);
                    lblLat.setText("MGRS, USNG");
                    break;
                default:
                    break;
            }

            // Altitude is truncated rather than rounded: 123.9 m shows "ALTITUDE 123 METER". In
            // imperial mode the meters go through meterToFeet before the same truncation.
            double altitude = mCurrentLocation.getAltitude();
            if (AppManager.getInstance().isMetric)
                txtAlt.setText(String.format(Locale.US, "ALTITUDE " + "%d " + "METER", (int) altitude));
            else
                txtAlt.setText(String.format(Locale.US, "ALTITUDE " + "%d " + "FEET", (int) UnitConverter.meterToFeet(altitude)));

            getAddress();
        }
    }

    private SpannableString getSpannableString(String value) {

        String text = "COURSE" + value + "GPS";
        SpannableString spannableString = new SpannableString(text);

        int index = 6;
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * The single entry point for both cached and live fixes: it stores the fix, then redraws the
     * overlay and may start an address lookup.
     */
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        updateLocationUI();
    }

    /**
     * Reposts itself 1000 ms after each run, so the clock updates once a second until stopTimer
     * removes it.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimes();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Uses a new Handler on the thread that calls it, which is the main thread in onResume. The
     * first tick runs right away instead of a second later.
     */
    private void startTimer() {
        handler = new Handler();
        handler.post(timerRunnable);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * With 24-hour settings, a device at 14:05:09 local time in a UTC+2 zone shows "LOCAL
     * 14:05:09" and "GMT 12:05:09". The date line is the upper-cased weekday followed by the date
     * in the chosen order.
     */
    private void updateTimes() {
        Date now = new Date();
        txtDate.setText(String.format("%s %s", dayOfWeekFormat.format(now).toUpperCase(Locale.US), dateFormat.format(now)));
        txtTime.setText(String.format("LOCAL %s", timeFormat.format(now)));
        txtGMTTime.setText(String.format("GMT %s", gmtTimeFormat.format(now)));
    }

    /**
     * Allows only one geocoder lookup at a time. Fixes that arrive while a lookup is running get
     * no address lookup of their own, and onPostExecute sets the flag back to true.
     */
    private boolean loadAddress = true;

    /**
     * Runs on THREAD_POOL_EXECUTOR, not the serial default, and passes latitude and longitude as
     * params[0] and params[1].
     */
    private void getAddress() {
        if (loadAddress) {
            loadAddress = false;
            new GetAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
    }

    /**
     * The first back press closes the permission notice if it is showing. Otherwise the task moves
     * to the background instead of the activity finishing, so the camera is released through
     * onPause.
     */
    @Override
    public void onBackPressed() {
        if (layInfo.getVisibility() == View.VISIBLE) {
            layInfo.setVisibility(View.GONE);
        } else
            moveTaskToBack(true);
    }

    /**
     * A network that is still connecting counts as online. With no active network it returns
     * false, and GetAddressTask then skips the geocoder.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds one display string from the first geocoder result. The full address line is used
     * unless it is empty or "Unnamed Road". Otherwise the admin area, city, country and postal
     * code that are present are joined with ", " and the last separator is removed, so values A, B
     * and D with no country give "A, B, D". Being offline, an empty result and an IOException all
     * return "".
     */
    class GetAddressTask extends AsyncTask<Double, Void, String> {

        @Override
        protected String doInBackground(Double... params) {
            if (!isOnline()) {
                return "";
            }

            try {

                List<Address> addresses = geocoder.getFromLocation(params[0], params[1], 1);

                if (addresses == null || addresses.size() == 0) {
                    return "";
                }
                Address add = addresses.get(0);
                String addressLine = add.getAddressLine(0);
                String adminArea = add.getAdminArea();
                String city = add.getLocality();
                String country = add.getCountryName();
                String postalCode = add.getPostalCode();
                String result = "";
                if (addressLine != null && addressLine.length() > 0 && !addressLine.contentEquals("Unnamed Road")) {
                    result += addressLine;
                } else {
                    if (adminArea != null && adminArea.length() > 0) result += adminArea + ", ";
                    if (city != null && city.length() > 0) result += city + ", ";
                    if (country != null && country.length() > 0) result += country + ", ";
                    if (postalCode != null && postalCode.length() > 0) result += postalCode + ", ";
                    if (result.length() > 0)
                        result = result.substring(0, result.length() - 2);// remove trailing comma
                }
                return result;
            } catch (
                    IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Sets loadAddress back to true so the next fix can start a lookup. A non-empty result
         * replaces the address and shows it. An empty result keeps any earlier address on screen
         * and hides the view only when nothing has ever been shown. takePicture copies this
         * visibility into the capture layouts.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadAddress = true;
            if (txtAddress != null) {
                if (result.length() > 0) {
                    txtAddress.setText(result);
                    txtAddress.setVisibility(View.VISIBLE);
                } else if (txtAddress.getText().length() == 0) {
                    txtAddress.setVisibility(View.GONE);
                }

            }
        }


    }

    /**
     * Times in milliseconds. showInterstitial requires more than AdInterval to have passed since
     * lastAdShown, which is set when an ad actually appears on screen.
     */
    private long lastAdShown;
    private static final long AdInterval = 60000;
    private InterstitialAd mInterstitialAd;

    /**
     * Does nothing when AppManager marks ads as removed. Otherwise it needs a visible activity, a
     * loaded ad and more than 60 s since the last shown ad. Every callback clears mInterstitialAd
     * so a shown ad is not reused. Dismissal and failure to show load the next ad, while the shown
     * callback only records the time.
     */
    private void showInterstitial() {
        if (AppManager.getInstance().isAdsRemoved)
            return;

        if (NVApplication.isAnyActivityVisible() && mInterstitialAd != null && System.currentTimeMillis() - lastAdShown > AdInterval) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the ad reference to null so the ad is not shown a second time.
                    mInterstitialAd = null;
                    loadAds();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Set the ad reference to null so the ad is not shown a second time.
                    mInterstitialAd = null;
                    loadAds();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    mInterstitialAd = null;
                    lastAdShown = System.currentTimeMillis();
                }
            });
            mInterstitialAd.show(this);
        }
    }

    /**
     * Each SHOW_AD broadcast is only a request; showInterstitial applies the removal, visibility,
     * loaded-ad and interval checks.
     */
    BroadcastReceiver showAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showInterstitial();
        }
    };


    /**
     * On success the ad is stored and the failure count resets. On failure the ad reference is
     * cleared and a retry is scheduled 5 s later while fewer than three failures have occurred in
     * a row. So loads at 0 s and 5 s that fail lead to a third attempt, and a third failure ends
     * the chain until onResume restarts it.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                failedToLoadAdsCount = 0;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
                failedToLoadAdsCount++;
                if (failedToLoadAdsCount < 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAds();
                        }
                    }, 5000);
                }
            }
        });

    }

    /**
     * Returns after requesting storage or media permission if it is missing;
     * onRequestPermissionsResult retries the capture later. It reopens the camera if none is held,
     * and does nothing if that fails. Continuous-picture mode shoots at once. Otherwise autofocus
     * runs first when auto mode is supported, and the shot is taken immediately when it is not.
     * Any exception still attempts the shot.
     */
    private void capture() {

        if (!checkPermissionsForCapture()) {
            return;
        }

        if (mCamera.mCameraInstance == null) {
            mCamera.mCameraInstance = mCamera.getCameraInstance(mCamera.mCurrentCameraId);
        }

        try {
            if (mCamera.mCameraInstance != null) {
                String focusMode = mCamera.mCameraInstance.getParameters().getFocusMode();
                if (focusMode.equals(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    takePicture();
                } else {
                    List<String> supportedFocusModes = mCamera.mCameraInstance.getParameters().getSupportedFocusModes();
                    if (supportedFocusModes == null || !supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        takePicture();
                    } else {
                        mCamera.mCameraInstance.autoFocus((success, camera1) -> takePicture());
                    }
                }
            }
        } catch (Exception e) {
            takePicture();
        }

    }

    /**
     * Android 13 and later needs READ_MEDIA_IMAGES, and older versions need
     * WRITE_EXTERNAL_STORAGE. Both requests use code 100, which onRequestPermissionsResult
     * handles.
     */
    private boolean checkPermissionsForCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 100);
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the permission notice and opens this package's app-details settings page, where
     * permissions denied earlier can be granted.
     */
    public void btnTurnOn_Click(View v) {
        layInfo.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Holds the open Camera and the index of the camera in use. Every switch and refresh releases
     * the current camera before opening another. mCurrentCameraId survives a pause, so the same
     * camera reopens on resume.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        void onResume() {
            setUpCamera(mCurrentCameraId);
        }

        void onPause() {
            releaseCamera();
        }

        /**
         * Moves to the next camera index modulo the camera count, so with two cameras the index
         * goes 0, 1, 0. With no cameras it hides the switch button and keeps the current camera.
         */
        void switchCamera() {
            if (mCameraHelper.getNumberOfCameras() == 0) {
                findViewById(R.id.btnRotateCamera).setVisibility(View.GONE);
                return;
            }

            releaseCamera();
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();

            setUpCamera(mCurrentCameraId);
        }

        void refreshCamera() {
            releaseCamera();
            setUpCamera(mCurrentCameraId);
        }

        // Opens the camera and attaches it to the GPU image view, mirroring the front camera.
        private void setUpCamera(final int id) {
            // If opening fails, mCameraInstance stays null and nothing is attached to the preview.
            // Capture, zoom, flash and focus then null-check the camera or catch the resulting
            // exception.
            mCameraInstance = getCameraInstance(id);
            if (mCameraInstance == null) {
                return;
            }

            Camera.Parameters parameters = mCameraInstance.getParameters();

            // Continuous-picture focus is chosen when supported, which lets capture shoot without
            // an autofocus round trip.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            mCameraInstance.setParameters(parameters);

            // Orientation and facing are read for mCurrentCameraId, not the id argument. Every
            // caller passes mCurrentCameraId, so the two match. A front-facing camera is flipped
            // horizontally so the preview looks like a mirror.
            int orientation = mCameraHelper.getCameraDisplayOrientation(MainActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;


            mGPUImageView.getGPUImage().setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }

        /**
         * Returns null instead of throwing when the camera is busy or absent. capture also calls
         * it to reopen a missing camera.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
                // Camera is not available (in use or does not exist)
            }
            return c;
        }

        /**
         * Clears the preview callback before releasing, then sets the field to null so that null
         * checks elsewhere see the camera as closed. A second call does nothing.
         */
        void releaseCamera() {
            if (mCameraInstance != null) {
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }

        void changeToVideo() {
            Parameters parameters = mCameraInstance.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }
            mCameraInstance.setParameters(parameters);

        }

        void changeToPhoto() {
            Parameters parameters = mCameraInstance.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }
            mCameraInstance.setParameters(parameters);
        }
    }
}
