/*
 * Holds the app's display settings in one lazily created instance whose public fields other
 * classes read and write directly. load copies stored values from the private "PhotoStampCamera"
 * preferences into the fields, and save writes them back, so a field change lasts only once save
 * runs. geomagneticField and isAdShowed are never stored. CompassMagnetic reads geomagneticField
 * to add declination when isTrueNorth is set.
 */
package com.brirador.gpscamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;

import com.brirador.gpscamera.NVApplication;

public class AppManager {

    public boolean isMetric;
    public boolean isTrueNorth;
    public int cordType;
    public int dateFormatType;
    public int timeFormatType;
    public int fontType;
    public boolean isAdsRemoved;
    public GeomagneticField geomagneticField;
    public boolean isAdShowed = false;

    private static final String[] DATE_FORMATS = {"MM.dd.yyyy", "dd.MM.yyyy", "yyyy.MM.dd", "MMM dd, yyyy"};
    private static final String[] TIME_FORMATS = {"HH:mm:ss", "hh:mm a", "HH:mm", "hh:mm:ss a"};

    static String sharedPrefName = "PhotoStampCamera";

    private static AppManager instance = null;

    private AppManager() {

    }

    public static AppManager getInstance()
    {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if(instance == null) {
            instance = new AppManager();
        }

        return instance;
    }

    public void load() {
        SharedPreferences prefs = NVApplication.getContext().getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);

        // Keys must match the ones in save exactly, or values will not round-trip. On first run
        // the defaults are metric units, true north, and type 0 for coordinates, date, time and
        // font.
        isMetric = prefs.getBoolean("isMetric", true);
        isTrueNorth = prefs.getBoolean("isTrueNorth", true);
        cordType = prefs.getInt("cordType", 0);
        dateFormatType = prefs.getInt("dateFormatType", 0);
        timeFormatType = prefs.getInt("timeFormatType", 0);
        fontType = prefs.getInt("fontType", 0);
        isAdsRemoved = prefs.getBoolean("isAdsRemoved", false);
    }

    public void save() {
        SharedPreferences prefs = NVApplication.getContext().getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("isMetric",isMetric);
        editor.putBoolean("isTrueNorth", isTrueNorth);
        editor.putInt("cordType", cordType);
        editor.putInt("dateFormatType",dateFormatType);
        editor.putInt("timeFormatType", timeFormatType);
        editor.putInt("fontType", fontType);
        editor.putBoolean("isAdsRemoved", isAdsRemoved);

        // apply queues the write and returns without waiting for it to reach disk.
        editor.apply();
    }

    /** The SimpleDateFormat pattern of date type 0-3; 0 and 1 are the ones MainActivity shows. */
    public String getDateFormat(int type) {
        // A type outside 0-3 throws ArrayIndexOutOfBoundsException.
        return DATE_FORMATS[type];
    }

    /** The SimpleDateFormat pattern of time type 0-3; 0 and 1 are the ones MainActivity shows. */
    public String getTimeFormat(int type) {
        return TIME_FORMATS[type];
    }
}
