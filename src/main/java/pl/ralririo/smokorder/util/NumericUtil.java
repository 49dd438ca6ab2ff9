package pl.ralririo.smokorder.util;

import android.content.Context;
import android.location.Location;

public class NumericUtil {

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double round(double value, int places) {
        double factor = Math.pow(10, places);
        return Math.round(value * factor) / factor;
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static float round(float value, int places) {
        double factor = Math.pow(10, places);
        return (float) (Math.round(value * factor) / factor);
    }

    public static double meterDistanceBetweenPoints(Location from, Location to) {
        return from.distanceTo(to);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
