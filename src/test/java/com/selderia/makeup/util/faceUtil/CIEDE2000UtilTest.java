package com.selderia.makeup.util.faceUtil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CIEDE2000UtilTest {

    /**
     * Reference pairs of the CIEDE2000 test data (Sharma, Wu and Dalal, 2005): L, a, b of each
     * colour and the difference. They include hue angles either side of the 180 degree wrap.
     */
    private static final double[][] REFERENCE = {
            {50, 2.6772, -79.7751, 50, 0, -82.7485, 2.0425},
            {50, 0, 0, 50, -1, 2, 2.3669},
            {50, 2.49, -0.001, 50, -2.49, 0.0009, 7.1792},
            {50, 2.49, -0.001, 50, -2.49, 0.0011, 7.2195},
            {50, -0.001, 2.49, 50, 0.0009, -2.49, 4.8045},
            {50, -0.001, 2.49, 50, 0.0011, -2.49, 4.7461},
            {50, 2.5, 0, 73, 25, -18, 27.1492},
            {50, 2.5, 0, 56, -27, -3, 31.9030},
    };

    @Test
    public void labDifferenceMatchesTheReferencePairs() {
        for (double[] pair : REFERENCE) {
            double[] lab1 = {pair[0], pair[1], pair[2]};
            double[] lab2 = {pair[3], pair[4], pair[5]};
            assertEquals(pair[6], CIEDE2000Util.deltaE(lab1, lab2), 1e-4);
            assertEquals(pair[6], CIEDE2000Util.deltaE(lab2, lab1), 1e-4);
        }
    }

    @Test
    public void srgbColoursGoThroughLab() {
        double[] red = CIEDE2000Util.toLab(0xffff0000);
        assertEquals(53.24, red[0], 0.01);
        assertEquals(80.09, red[1], 0.01);
        assertEquals(67.20, red[2], 0.01);
        assertEquals(100, CIEDE2000Util.distance(0xffffffff, 0xff000000), 1e-3);
        // Alpha plays no part.
        assertEquals(0, CIEDE2000Util.distance(0xff336699, 0x00336699), 0);
    }
}
