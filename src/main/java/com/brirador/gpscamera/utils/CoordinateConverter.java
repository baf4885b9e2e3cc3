/*
 * Formats a latitude or longitude given in decimal degrees as text in several notations. It also
 * converts between latitude/longitude and UTM or MGRS through the WorldWind coordinate classes.
 * The methods are stateless and independent. decDegs keeps the sign; the others drop it, split the
 * value into whole degrees, minutes and seconds as the notation needs, and add a hemisphere letter
 * chosen by the sign and isLatitude.
 */
package com.brirador.gpscamera.utils;

import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.coords.MGRSCoord;
import gov.nasa.worldwind.geom.coords.UTMCoord;

import java.util.Locale;

public class CoordinateConverter {

    //gg.gggggg deg
    public static String decDegs(double coord) {
        String result = "";

        // Keeps the sign and uses Locale.US, so -33.5 gives "-33.500000°".
        result = String.format(Locale.US,"%.6f°", coord);

        return result;
    }

    /**
     * Without a Locale argument the decimal separator follows the device locale, unlike decDegs.
     * isLatitude true selects N/S suffixes, false selects E/W.
     */
    public static String decDegsMicro(double coord, boolean isLatitude) {

        String result = "";

        if(isLatitude) {
            if (coord < 0) {
                // Math.abs drops the sign, because the S or W letter now carries it.
                result = String.format("%.6fS", Math.abs(coord));
            } else {
                result = String.format("%.6fN", Math.abs(coord));
            }
        } else {
            if (coord < 0) {
                result = String.format("%.6fW", Math.abs(coord));
            } else {
                result = String.format("%.6fE", Math.abs(coord));
            }
        }

        return result;
    }

    //ggmm.mmmm (deg mins)
    public static String decMins(double coord, boolean isLatitude) {

        String result = "";

        // Exactly zero returns a degree-minute-second style zero string with no hemisphere letter,
        // the same string the two formatters below return.
        if(coord == 0.0) {
            return "00°00'00''";
        }

        boolean negative = coord < 0.0;

        if(coord < 0.0) {
            coord = -1 * coord;
        }

        // The cast truncates toward zero, which for the now positive value is its floor.
        int deg = (int) coord;

        // Degrees and minutes are written with no separator, e.g. -33.5 with isLatitude true gives
        // "3330.0000S". E/W output pads degrees to three digits.
        double progress = Math.abs(coord - deg) * 60;

        if(isLatitude) {
            if (negative) {
                // %07.4f pads the minutes to seven characters, so 5.25 becomes "05.2500" and
                // minutes always show two digits before the point.
                result = String.format("%d%07.4fS", deg, progress);
            } else {
                result = String.format("%d%07.4fN", deg, progress);
            }
        } else {
            if (negative) {
                result = String.format("%03d%07.4fW", deg, progress);
            } else {
                result = String.format("%03d%07.4fE", deg, progress);
            }

        }

        return result;
    }

    //gg°mm'ss.sss''
    public static String degMinSecs(double coord, boolean isLatitude){

        if(coord == 0.0){
            return "00°00'00''";
        }

        boolean negative = coord < 0.0;

        if(coord < 0.0){
            coord = -1 * coord;
        }

        String result = "";

        int deg = (int) coord;
        // For 12.5125, minutes is 30.75, mins is 30 and secs is 45.0. A positive value with
        // isLatitude true then gives "12°30'45.000''N".
        double minutes = Math.abs(coord - deg) * 60;
        int mins = (int) minutes;

        double secs = Math.abs(minutes - mins) * 60;

        if(isLatitude) {
            if (negative) {
                // These formats use the device locale, so the decimal separator in the seconds may
                // be a comma.
                result = String.format("%d°%d'%.3f''S", deg, mins, secs);
            } else {
                result = String.format("%d°%d'%.3f''N", deg, mins, secs);
            }
        } else {
            if (negative) {
                result = String.format("%d°%d'%.3f''W", deg, mins, secs);
            } else {
                result = String.format("%d°%d'%.3f''E", deg, mins, secs);
            }
        }

        return result;
    }

    //ggmmss.sss
    public static String decMinSecs(double coord, boolean isLatitude){

        if(coord == 0.0){
            return "00°00'00''";
        }

        boolean negative = coord < 0.0;

        if(coord < 0.0){
            coord = -1 * coord;
        }

        String result = "";

        int deg = (int) coord;
        double minutes = Math.abs(coord - deg) * 60;
        int mins = (int) minutes;

        // e.g. 12.5125 gives "123045.000N", or "0123045.000W" for a negative value with isLatitude
        // false.
        double secs = Math.abs(minutes - mins) * 60;

        if(isLatitude) {
            if (negative) {
                // %02d and %06.3f pad the minutes to two digits and the seconds to six characters,
                // such as "05.500".
                result = String.format("%d%02d%06.3fS", deg, mins, secs);
            } else {
                result = String.format("%d%02d%06.3fN", deg, mins, secs);
            }
        } else {
            if (negative) {
                result = String.format("%03d%02d%06.3fW", deg, mins, secs);
            } else {
                result = String.format("%03d%02d%06.3fE", deg, mins, secs);
            }

        }

        return result;
    }

    public static String utmFromLatLon(double latdeg, double londeg) {

        String result = "";

        // Angles are built from degrees. The zone, hemisphere and text layout come from
        // WorldWind's UTMCoord.
        UTMCoord utm = UTMCoord.fromLatLon(Angle.fromDegrees(latdeg), Angle.fromDegrees(londeg));

        result = utm.toString();

        return result;
    }

    public static String mgrsFromLatLon(double latdeg, double londeg) {

        String result = "";

        MGRSCoord  mgrs= MGRSCoord.fromLatLon(Angle.fromDegrees(latdeg), Angle.fromDegrees(londeg));

        result = mgrs.toString();

        return result;
    }

    public static double[] latLonFromMgrs(String mgrsStr) {
        MGRSCoord mgrs = MGRSCoord.fromString(mgrsStr, null);

        double lat = mgrs.getLatitude().degrees;
        double lon = mgrs.getLongitude().degrees;

        // Returns a two-element array, latitude first and longitude second, both in degrees.
        return new double[]{lat,lon};
    }
}
