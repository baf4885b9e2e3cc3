package com.brirador.gpscamera.utils;

public class UnitConverter {

    private static final String[] HEADING_SYMBOLS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public static double meterToFeet(double meter) {
        return meter / 0.3048;
    }

    /**
     * The compass point nearest to a heading: each point covers 45°, centred on it, so 22 is N,
     * 23 is NE and 350 is N.
     */
    public static String headingSymbol(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        return HEADING_SYMBOLS[(int) ((normalized + 22.5) / 45) % 8];
    }
}
