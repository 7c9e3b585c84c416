/*
 * Converts between density-independent pixels and pixels using the application context's display
 * density, rounding to the nearest int by adding 0.5 before truncating.
 */
package com.raltalia.neartour.utils;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;

public class DisplayUtil {

    /**
     * DP转PX
     *
     * @param value
     * @return
     */
    public static int dipToPixel(float value) {
        final float scale = MayiApplication.getAppContext().getResources().getDisplayMetrics().density;
        // For example, at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * PX转DP
     *
     * @param context
     * @param value
     * @return
     */
    public static int pixelToDip(Context context, float value) {
        // The context parameter is not used; the density always comes from the application
        // context.
        final float scale = MayiApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) ((value / scale) + 0.5f);
    }
}
