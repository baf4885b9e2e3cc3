/*
 * Drives MainActivity under Robolectric and checks the live stamp it draws over the camera view:
 * coordinates in each format, altitude, street address, the three clocks and the compass. setUp
 * grants the start permissions, adds two cameras, a fresh MediaStore and a shadow accelerometer
 * and magnetometer before the activity is built, so the activity finds all of them when it is set
 * up. Tests feed fixes through the private location callback or through onLocationChanged, push
 * sensor readings through the shadow SensorManager, and advance the main looper with
 * TestDevice.pass before reading the TextViews. Display options are set directly on the AppManager
 * singleton before the fix or resume that applies them.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.CoordinateConverter;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LiveStampTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Before
    public void setUp() throws Exception {
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        TestDevice.registerMediaStore();
        // The sensors must be registered with the shadow manager before the activity is built, or
        // the activity has no accelerometer or magnetometer to listen to.
        ShadowSensorManager sensors = shadowOf((SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        // Makes AsyncTask work run at once on the calling thread, so an address lookup finishes
        // inside the onLocationChanged call and only its posted result waits for TestDevice.pass.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() runs create, start, resume and makes the window visible, so views, listeners and
        // the clock are all live when the test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The cast fails with ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only latitude, longitude and altitude are set; the provider name is "fused" and time and
     * accuracy stay at their defaults.
     */
    private static Location location(double lat, double lng, double altitude) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(altitude);
        return location;
    }

    /**
     * Reads a private MainActivity field by reflection to reach the objects the activity made
     * itself; it throws NoSuchFieldException if the field is renamed.
     */
    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    @Test
    public void aFixFromTheLocationCallbackShowsInTheChosenFormat() throws Exception {
        // For the minute formats, 0.959390 × 60 = 57.5634 minutes and 0.5634 × 60 = 33.804
        // seconds; for longitude, 0.265483 × 60 = 15.92898 minutes, shown as 15.9290, and 0.92898
        // × 60 = 55.739 seconds.
        Location fix = location(38.959390, -95.265483, 12.9);
        LocationCallback callback = (LocationCallback) field("mLocationCallback");
        // The three arrays run in parallel by format index 0 to 6; the UTM entry is built with
        // CoordinateConverter itself, so it checks only that the activity uses that conversion.
        String[] lats = {"38.959390°", "38.959390N", "3857.5634N", "38°57'33.804''N", "385733.804N",
                CoordinateConverter.utmFromLatLon(38.959390, -95.265483), "15SUD 03705 14711"};
        String[] lngs = {"-95.265483°", "95.265483W", "09515.9290W", "95°15'55.739''W", "0951555.739W", "", ""};
        String[] labels = {"Latitude", "Latitude", "Latitude", "Latitude", "Latitude", "UTM", "MGRS, USNG"};
        for (int type = 0; type < 7; type++) {
            AppManager.getInstance().cordType = type;
            // Each pass sends the same single fix again, so only the chosen format changes between
            // rounds.
            callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            assertEquals(lats[type], text(R.id.txtLat));
            assertEquals(lngs[type], text(R.id.txtLng));
            assertEquals(labels[type], text(R.id.lblLat));
            // Formats 0 to 4 split latitude and longitude over two rows; formats 5 and 6 put the
            // whole grid reference in the latitude row and hide the longitude row and its label.
            int lngRow = type < 5 ? View.VISIBLE : View.GONE;
            assertEquals(lngRow, activity.findViewById(R.id.txtLng).getVisibility());
            assertEquals(lngRow, activity.findViewById(R.id.lblLng).getVisibility());
        }
    }

    @Test
    public void altitudeShowsInMetresOrFeet() {
        // 12.9 m shows as 12, so the value is cut, not rounded.
        activity.onLocationChanged(location(1, 2, 12.9));
        assertEquals("ALTITUDE 12 METER", text(R.id.txtAlt));
        AppManager.getInstance().isMetric = false;
        activity.onLocationChanged(location(1, 2, 12.9));
        // In feet, 12.9 / 0.3048 = 42.32, cut to 42.
        assertEquals("ALTITUDE 42 FEET", text(R.id.txtAlt));
    }

    @Test
    public void addressIsTheFirstLineOrTheJoinedPartsAndAnEmptyResultKeepsIt() throws Exception {
        // Draining the looper first settles anything queued at start, so the address is checked as
        // hidden before any lookup.
        TestDevice.pass(0);
        TextView txtAddress = activity.findViewById(R.id.txtAddress);
        assertEquals(View.GONE, txtAddress.getVisibility());
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St, Lawrence, KS");
        // The shadow Geocoder answers every lookup with this list until it is replaced.
        shadowOf((Geocoder) field("geocoder")).setFromLocation(Collections.singletonList(address));
        activity.onLocationChanged(location(38.95, -95.26, 0));
        TestDevice.pass(0);
        assertEquals("1 Main St, Lawrence, KS", txtAddress.getText().toString());
        assertEquals(View.VISIBLE, txtAddress.getVisibility());

        // When the first line is "Unnamed Road", the activity joins admin area, locality, country
        // and postal code in that order instead.
        address.setAddressLine(0, "Unnamed Road");
        address.setAdminArea("Kansas");
        address.setLocality("Lawrence");
        address.setCountryName("United States");
        address.setPostalCode("66044");
        activity.onLocationChanged(location(38.95, -95.26, 0));
        TestDevice.pass(0);
        assertEquals("Kansas, Lawrence, United States, 66044", txtAddress.getText().toString());

        // An empty lookup result leaves the last address text and its visibility as they were.
        shadowOf((Geocoder) field("geocoder")).setFromLocation(Collections.emptyList());
        activity.onLocationChanged(location(38.95, -95.26, 0));
        TestDevice.pass(0);
        assertEquals("Kansas, Lawrence, United States, 66044", txtAddress.getText().toString());
        assertEquals(View.VISIBLE, txtAddress.getVisibility());
    }

    @Test
    public void offlineNoAddressIsLookedUp() throws Exception {
        // With no active network the address stays hidden even though the geocoder has a result
        // ready, so the lookup depends on connectivity.
        shadowOf((ConnectivityManager) TestDevice.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        shadowOf((Geocoder) field("geocoder")).setFromLocation(Collections.singletonList(address));
        activity.onLocationChanged(location(38.95, -95.26, 0));
        TestDevice.pass(0);
        assertEquals(View.GONE, activity.findViewById(R.id.txtAddress).getVisibility());
    }

    @Test
    public void clocksTickEachSecondInTheChosenFormatsAndStopOnPause() {
        // The formats are set between pause and resume because the clocks are restarted on resume
        // with the formats current then.
        controller.pause();
        AppManager.getInstance().dateFormatType = 1;
        AppManager.getInstance().timeFormatType = 1;
        controller.resume();
        TestDevice.pass(0);
        Date now = new Date();
        // Date format 1 is weekday and dotted date, upper-cased; time format 1 is 12-hour with
        // AM/PM, for local time and for UTC.
        SimpleDateFormat date = new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.US);
        SimpleDateFormat gmt = new SimpleDateFormat("hh:mm a", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(date.format(now).toUpperCase(Locale.US), text(R.id.txtDate));
        assertEquals("LOCAL " + new SimpleDateFormat("hh:mm a", Locale.US).format(now), text(R.id.txtTime));
        assertEquals("GMT " + gmt.format(now), text(R.id.txtGMTTime));

        TextView txtTime = activity.findViewById(R.id.txtTime);
        // Clearing the text and passing one second shows the tick rewrote it.
        txtTime.setText("");
        TestDevice.pass(1000);
        assertNotEquals("", text(R.id.txtTime));

        controller.pause();
        // After pause, three seconds pass with no rewrite, so the tick is stopped on pause.
        txtTime.setText("");
        TestDevice.pass(3000);
        assertEquals("", text(R.id.txtTime));
    }

    /**
     * Gravity lies along z, as for a phone flat and face up, and the horizontal field points along
     * negative x; the activity reads this as a heading of 90°, as the next test asserts.
     */
    private void headFlatWithTheTopTowardsEast() {
        ShadowSensorManager sensors = shadowOf((SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE));
        // the filter moves 3% towards each reading; 30 readings bring gravity past the 10% the
        // rotation matrix needs
        for (int i = 0; i < 30; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, 9.81f}).setTimestamp(i).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{-20, 0, -40}).setTimestamp(i).build());
        }
    }

    @Test
    public void compassWritesTheMagneticHeadingWithItsPoint() {
        // With magnetic north the fix is not used for declination, so the heading is the sensor
        // heading alone.
        AppManager.getInstance().isTrueNorth = false;
        activity.onLocationChanged(location(60, -150, 0));
        headFlatWithTheTopTowardsEast();
        // The heading is written as a whole number of degrees followed by its compass point.
        assertEquals("90°E", text(R.id.txtCourse));

        // turning left past north to 355°: each step of the arrow takes the short way
        ShadowSensorManager sensors = shadowOf((SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE));
        View arrow = activity.findViewById(R.id.imgCompass);
        // With the filter moving 3% per reading, 0.97^200 is about 0.002, so after 200 readings
        // the heading has all but reached the new field; each reading also restarts the arrow's
        // rotation.
        for (int i = 0; i < 200; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{1.743f, 19.924f, -40}).setTimestamp(100 + i).build());
            // The arrow's rotation keeps its start and end angles in private fields; a gap above
            // 180° would mean it spun the long way round through south.
            float from = ReflectionHelpers.getField(arrow.getAnimation(), "mFromDegrees");
            float to = ReflectionHelpers.getField(arrow.getAnimation(), "mToDegrees");
            assertTrue(from + " to " + to, Math.abs(to - from) <= 180);
        }
        // 355° is labelled N, so north covers headings on both sides of 0°.
        assertEquals("355°N", text(R.id.txtCourse));
    }

    @Test
    public void compassWithTrueNorthAddsTheDeclinationOfTheLastFix() {
        AppManager.getInstance().isTrueNorth = true;
        activity.onLocationChanged(location(60, -150, 0));
        headFlatWithTheTopTowardsEast();
        // The expected declination is computed for the same place and the current time, as the
        // activity does for the last fix.
        float declination = new GeomagneticField(60, -150, 0, System.currentTimeMillis()).getDeclination();
        // Adding 360 before the modulo keeps the heading positive: a declination of -20 gives 430
        // % 360 = 70; a declination of 15.4 gives 105.4, cut to 105 and labelled E.
        int heading = (int) ((90 + declination + 360) % 360);
        // Declination above 5° in size makes sure true and magnetic headings differ, so the test
        // cannot pass by ignoring it.
        assertTrue(Math.abs(declination) > 5);
        // Headings from 113° up are labelled SE, those below E.
        assertEquals(heading + "°" + (heading >= 113 ? "SE" : "E"), text(R.id.txtCourse));
    }

    @Test
    public void compassButtonShowsAndHidesTheCompass() {
        View layCompass = activity.findViewById(R.id.layCompass);
        View btnCompass = activity.findViewById(R.id.btnCompass);
        assertEquals(View.VISIBLE, layCompass.getVisibility());
        btnCompass.performClick();
        assertEquals(View.GONE, layCompass.getVisibility());
        btnCompass.performClick();
        assertEquals(View.VISIBLE, layCompass.getVisibility());
        // After hiding and showing again, the button stays selected while the compass is shown.
        assertTrue(btnCompass.isSelected());
    }
}
