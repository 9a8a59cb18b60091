package com.selderia.makeup.util.faceUtil;

/**
 * Colour difference by the CIEDE2000 formula (CIE 142-2001), with kL = kC = kH = 1. Colours are
 * sRGB ints as Android packs them; alpha is ignored.
 */
public class CIEDE2000Util {

    /**
     * 25^7, the constant of the chroma terms G and RC.
     */
    private static final double POW25_7 = 6103515625.0;

    /**
     * CIEDE2000 difference of two sRGB colours. 0 means equal; about 1 is the smallest difference
     * people see, and black against white gives 100.
     */
    public static double distance(int color1, int color2) {
        return deltaE(toLab(color1), toLab(color2));
    }

    /**
     * sRGB (D65) to CIE L*a*b*: the channels are linearised, turned into XYZ and taken relative to
     * the D65 white.
     */
    static double[] toLab(int color) {
        double r = linear(((color >> 16) & 0xff) / 255.0);
        double g = linear(((color >> 8) & 0xff) / 255.0);
        double b = linear((color & 0xff) / 255.0);
        double x = (0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / 0.95047;
        double y = 0.2126729 * r + 0.7151522 * g + 0.0721750 * b;
        double z = (0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / 1.08883;
        double fx = labCurve(x);
        double fy = labCurve(y);
        double fz = labCurve(z);
        return new double[]{116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz)};
    }

    private static double linear(double channel) {
        return channel <= 0.04045 ? channel / 12.92 : Math.pow((channel + 0.055) / 1.055, 2.4);
    }

    private static double labCurve(double t) {
        // (6/29)^3 and 3 * (6/29)^2
        return t > 216.0 / 24389 ? Math.cbrt(t) : t / (108.0 / 841) + 4.0 / 29;
    }

    /**
     * CIEDE2000 difference of two L*a*b* colours, each {L, a, b}.
     */
    static double deltaE(double[] lab1, double[] lab2) {
        double l1 = lab1[0], a1 = lab1[1], b1 = lab1[2];
        double l2 = lab2[0], a2 = lab2[1], b2 = lab2[2];

        // a* is stretched near the neutral axis by G, which depends on the mean chroma.
        double cMean = (Math.hypot(a1, b1) + Math.hypot(a2, b2)) / 2;
        double cMean7 = Math.pow(cMean, 7);
        double g = 0.5 * (1 - Math.sqrt(cMean7 / (cMean7 + POW25_7)));
        double a1p = (1 + g) * a1;
        double a2p = (1 + g) * a2;
        double c1p = Math.hypot(a1p, b1);
        double c2p = Math.hypot(a2p, b2);
        double h1p = hueDegrees(a1p, b1);
        double h2p = hueDegrees(a2p, b2);

        double deltaLp = l2 - l1;
        double deltaCp = c2p - c1p;
        // The hue difference goes the short way round; it is 0 when either colour is neutral.
        double deltahp = 0;
        if (c1p * c2p != 0) {
            deltahp = h2p - h1p;
            if (deltahp > 180) {
                deltahp -= 360;
            } else if (deltahp < -180) {
                deltahp += 360;
            }
        }
        double deltaHp = 2 * Math.sqrt(c1p * c2p) * Math.sin(Math.toRadians(deltahp / 2));

        double lMeanp = (l1 + l2) / 2;
        double cMeanp = (c1p + c2p) / 2;
        // Mean hue, also taken the short way round; with a neutral colour it is the plain sum.
        double hMeanp = h1p + h2p;
        if (c1p * c2p != 0) {
            if (Math.abs(h1p - h2p) <= 180) {
                hMeanp = (h1p + h2p) / 2;
            } else if (h1p + h2p < 360) {
                hMeanp = (h1p + h2p + 360) / 2;
            } else {
                hMeanp = (h1p + h2p - 360) / 2;
            }
        }

        double t = 1 - 0.17 * Math.cos(Math.toRadians(hMeanp - 30))
                + 0.24 * Math.cos(Math.toRadians(2 * hMeanp))
                + 0.32 * Math.cos(Math.toRadians(3 * hMeanp + 6))
                - 0.20 * Math.cos(Math.toRadians(4 * hMeanp - 63));
        double deltaTheta = 30 * Math.exp(-Math.pow((hMeanp - 275) / 25, 2));
        double cMeanp7 = Math.pow(cMeanp, 7);
        double rc = 2 * Math.sqrt(cMeanp7 / (cMeanp7 + POW25_7));
        double lOffset2 = (lMeanp - 50) * (lMeanp - 50);
        double sl = 1 + 0.015 * lOffset2 / Math.sqrt(20 + lOffset2);
        double sc = 1 + 0.045 * cMeanp;
        double sh = 1 + 0.015 * cMeanp * t;
        double rt = -Math.sin(Math.toRadians(2 * deltaTheta)) * rc;

        double lTerm = deltaLp / sl;
        double cTerm = deltaCp / sc;
        double hTerm = deltaHp / sh;
        return Math.sqrt(lTerm * lTerm + cTerm * cTerm + hTerm * hTerm + rt * cTerm * hTerm);
    }

    /**
     * Hue angle in degrees, 0 to 360; 0 for a neutral colour.
     */
    private static double hueDegrees(double a, double b) {
        if (a == 0 && b == 0) {
            return 0;
        }
        double h = Math.toDegrees(Math.atan2(b, a));
        return h < 0 ? h + 360 : h;
    }
}
