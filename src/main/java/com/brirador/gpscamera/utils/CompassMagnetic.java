/*
 * Turns accelerometer and magnetometer readings into a compass heading and a bubble-level
 * position, shown in views the caller supplies. start registers for both sensors and stop
 * unregisters. In between, onSensorChanged smooths each reading, accelerometer events also move
 * the leveler image, and an event from either sensor recomputes the heading. The heading rotates
 * the arrow image through an animation and is written as whole degrees to the text view. Each view
 * is skipped until its setter has been called.
 */
package com.brirador.gpscamera.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class CompassMagnetic implements SensorEventListener {

    private SensorManager sensorManager;

    private Sensor gsensor;
    private Sensor msensor;

    /**
     * Low-pass filtered sensor vectors. Both start at zero and approach the real readings over
     * many events.
     */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];

    private float azimuth = 0f;
    private float currentAzimuth = 0f;
    private ImageView arrowImageView;
    private TextView  azimuthTextView;
    private ImageView imgLeveler;
    private int cordLength;
    private float relativeX,relativeY;
    private float cordScale;
    private boolean showHeadingSymbols = true;

    private android.widget.RelativeLayout.LayoutParams lp;

    public CompassMagnetic(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    private void adjustArrow() {


        if (arrowImageView == null) {
            return;
        }

        // Angles are negated so the arrow turns opposite to the device heading. Starting from the
        // previous target keeps successive animations continuous, and fill-after holds the end
        // angle. The turn takes the short way, within 180 degrees, so it crosses north directly.
        float turn = ((azimuth - currentAzimuth) % 360 + 540) % 360 - 180;
        // For example, with currentAzimuth 350 and azimuth 10, the turn is ((-340 % 360) + 540) %
        // 360 - 180 = 20. The arrow then animates from -350 to -370 rather than spinning back
        // through 340 degrees.
        Animation an = new RotateAnimation(-currentAzimuth, -(currentAzimuth + turn),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // Storing the raw azimuth rather than currentAzimuth + turn keeps the value within 0-360.
        // A next animation that starts at -10 instead of -370 looks the same on screen.
        currentAzimuth = azimuth;

        an.setDuration(500);

        an.setRepeatCount(0);
        an.setFillAfter(true);

        arrowImageView.startAnimation(an);
    }

    private void adjustText() {

        if(azimuthTextView != null){

            if(showHeadingSymbols) {
                // The cast truncates, so 359.7 shows as 359. Locale.US keeps the digits ASCII
                // whatever the device locale.
                azimuthTextView.setText(String.format(Locale.US,"%d°%s", (int) azimuth, UnitConverter.headingSymbol((int) azimuth)));
            } else {
                azimuthTextView.setText(String.format(Locale.US,"%d°", (int) azimuth));
            }
        }

    }

    public void onSensorChanged(SensorEvent event) {

        // Each new reading adds 3% to the filtered value. Starting from the initial zeros, about
        // 23 events pass before a vector reaches half of a steady reading (0.97^23 is about 0.5).
        final float alpha = 0.97f;

        // Locking on this serialises updates to the shared vectors, the azimuth and the views
        // across sensor callbacks.
        synchronized (this) {

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                mGravity[0] = alpha * mGravity[0] + (1 - alpha)* event.values[0];
                mGravity[1] = alpha * mGravity[1] + (1 - alpha)* event.values[1];
                mGravity[2] = alpha * mGravity[2] + (1 - alpha)* event.values[2];


                if(imgLeveler != null) {

                    float newX = relativeX;

                    // A dead zone of 0.3 on the filtered x value returns the bubble to relativeX
                    // when the device is near level. Otherwise the bubble is offset by gravity
                    // times cordScale and clamped so the image stays within 0 to cordLength. For
                    // example, with cordLength 200, cordScale is 10 and an x gravity of 2 moves it
                    // 20 to the right.
                    if (Math.abs(mGravity[0]) < 0.3f) {
                    } else {
                        newX = relativeX + mGravity[0] * cordScale;

                        if (newX < 0) {
                            newX = 0;
                        }

                        if (newX + imgLeveler.getWidth() > cordLength) {
                            newX = cordLength - imgLeveler.getWidth();
                        }
                    }

                    float newY = relativeY;

                    if (Math.abs(mGravity[1]) < 0.3f) {
                    } else {
                        // The y term is subtracted, so positive y gravity lowers the top margin
                        // and moves the bubble up.
                        newY = relativeY - mGravity[1] * cordScale;

                        if (newY < 0) {
                            newY = 0;
                        }

                        if (newY + imgLeveler.getHeight() > cordLength) {
                            newY = cordLength - imgLeveler.getHeight();
                        }
                    }

                    // The margins place the image from the parent's top-left corner. The params
                    // object created in setLeveler is reused for every event.
                    lp.setMargins((int) newX,(int) newY,0,0);
                    imgLeveler.setLayoutParams(lp);
                }
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha)* event.values[0];
                mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha)* event.values[1];
                mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha)* event.values[2];
            }

            // The rotation matrix is rebuilt after an event from either sensor, using the latest
            // filtered vectors of both. When getRotationMatrix returns false, the previous
            // heading, arrow and text stay unchanged.
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                azimuth = (float) Math.toDegrees(orientation[0]); // orientation contains: azimuth, pitch and roll

                if(AppManager.getInstance().isTrueNorth){
                    if(AppManager.getInstance().geomagneticField != null){
                        azimuth = azimuth + AppManager.getInstance().geomagneticField.getDeclination();
                    }
                }

                // getOrientation gives -180 to 180 degrees, and declination can push the value
                // slightly past that range. Adding 360 and taking the remainder maps it into
                // 0-360, so -85 becomes 275.
                azimuth = (azimuth + 360)%360 ;

                adjustArrow();
                adjustText();
            }
        }

    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setAzimuthTextView(TextView azimuthTextView) {
        this.azimuthTextView = azimuthTextView;
    }

    public void setAzimuthTextView(TextView tv, boolean showHeadingSymbols ) {
        this.azimuthTextView = tv;
        this.showHeadingSymbols = showHeadingSymbols;
    }

    public void setArrowImageView(ImageView arrowImageView) {
        this.arrowImageView = arrowImageView;
    }

    public void setLeveler(ImageView imgLeveler, int cordLength, float relativeX, float relativeY) {

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.cordLength = cordLength;
        this.imgLeveler = imgLeveler;

        float cordRatio = 20f;

        // With cordRatio 20, a filtered gravity of about 9.8 on one axis shifts the image by
        // roughly half of cordLength before clamping.
        this.cordScale = cordLength / cordRatio;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
    }
}
