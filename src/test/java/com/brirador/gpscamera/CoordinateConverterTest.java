/*
 * Checks CoordinateConverter's text formats against fixed points: signed decimal degrees,
 * hemisphere-suffixed degrees, packed degree-minutes and degree-minute-seconds, UTM and MGRS. Zero
 * gets its own cases because its expected strings carry no hemisphere letter and use a different
 * layout. A round trip through mgrsFromLatLon and latLonFromMgrs must land within about two
 * metres.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;

import com.brirador.gpscamera.utils.CoordinateConverter;

import org.junit.Test;

public class CoordinateConverterTest {

    @Test
    public void formatsEachHemisphere() {
        assertEquals("38.959390°", CoordinateConverter.decDegs(38.959390));
        assertEquals("-95.265483°", CoordinateConverter.decDegs(-95.265483));
        assertEquals("33.500000S", CoordinateConverter.decDegsMicro(-33.5, true));
        assertEquals("151.250000E", CoordinateConverter.decDegsMicro(151.25, false));
        // 38.959390 splits into 38 degrees and 0.959390 × 60 = 57.5634 minutes, giving 3857.5634.
        // Longitudes pad degrees to three digits, as in 095 on the next line.
        assertEquals("3857.5634N", CoordinateConverter.decMins(38.959390, true));
        assertEquals("09515.9290W", CoordinateConverter.decMins(-95.265483, false));
        assertEquals("6408.7960N", CoordinateConverter.decMins(64.1466, true));
        assertEquals("00207.4040E", CoordinateConverter.decMins(2.1234, false));
        assertEquals("02156.5560W", CoordinateConverter.decMins(-21.9426, false));
        // 0.5125° × 60 = 30.75', and 0.75 × 60 = 45.000''.
        assertEquals("12°30'45.000''S", CoordinateConverter.degMinSecs(-12.5125, true));
        assertEquals("151°15'0.000''E", CoordinateConverter.degMinSecs(151.25, false));
        // The minutes 57.5634 from above give 0.5634 × 60 = 33.804 seconds, hence 385733.804.
        assertEquals("385733.804N", CoordinateConverter.decMinSecs(38.959390, true));
        assertEquals("0123045.000W", CoordinateConverter.decMinSecs(-12.5125, false));
        assertEquals("640847.760N", CoordinateConverter.decMinSecs(64.1466, true));
        assertEquals("485105.040N", CoordinateConverter.decMinSecs(48.8514, true));
        assertEquals("0020724.240E", CoordinateConverter.decMinSecs(2.1234, false));
        // Zone 56 follows from floor((151.25 + 180) / 6) + 1.
        assertEquals("56 S 337440.6383490505E 6291910.313064811N", CoordinateConverter.utmFromLatLon(-33.5, 151.25));
        assertEquals("15SUD 03705 14711", CoordinateConverter.mgrsFromLatLon(38.959390, -95.265483));
    }

    @Test
    public void zeroHasNoHemisphere() {
        assertEquals("0.000000°", CoordinateConverter.decDegs(0));
        assertEquals("0.000000N", CoordinateConverter.decDegsMicro(0, true));
        assertEquals("00°00'00''", CoordinateConverter.decMins(0, false));
        assertEquals("00°00'00''", CoordinateConverter.degMinSecs(0, true));
        assertEquals("00°00'00''", CoordinateConverter.decMinSecs(0, false));
    }

    @Test
    public void mgrsReadsBackToWithinTwoMetres() {
        // The points cover north-west, south-east, south-west and the equator at the prime
        // meridian.
        double[][] points = {{38.959390, -95.265483}, {-33.5, 151.25}, {-12.5125, -12.5125}, {0, 0}};
        for (double[] point : points) {
            double[] back = CoordinateConverter.latLonFromMgrs(CoordinateConverter.mgrsFromLatLon(point[0], point[1]));
            // 2 m is about 0.000018° of latitude, and of longitude at these latitudes
            assertEquals(point[0], back[0], 0.00002);
            // Longitude tolerance grows as 1/cos(latitude). At 38.96° that is about 0.0000257°.
            assertEquals(point[1], back[1], 0.00002 / Math.cos(Math.toRadians(point[0])));
        }
    }
}
