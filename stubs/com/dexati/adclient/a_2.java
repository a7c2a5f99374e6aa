/*
 * Stand-in for the ad client's interstitial calls: there is no ad network here, so nothing is
 * loaded or shown, and no interstitial is ever ready.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class a_2 {

    public static void a(Application application) {
    }

    public static boolean d(Application application) {
        return false;
    }

    public static void a(Activity activity) {
    }
}
