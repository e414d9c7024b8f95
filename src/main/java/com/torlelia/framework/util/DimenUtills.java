/*
 * Converts dp to pixels with the system display density, adding 0.5 before truncating so the value
 * rounds. For example, 1.5 dp at density 3 gives 4.5 + 0.5 = 5.0, which becomes 5.
 */
package com.torlelia.framework.util;

import android.content.res.Resources;

public class DimenUtills {

    /**
     * dp to px with the system density, rounded.
     */
    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
