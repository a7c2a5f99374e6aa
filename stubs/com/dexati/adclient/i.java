/*
 * Stand-in for the ad client's promo bar: shows the first count items as plain icons, each
 * described by its title, and fetches nothing.
 */
package com.dexati.adclient;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class i {

    public static void a(Application application, LinearLayout layout, int count, String[] keys, String[] titles, String[] packages, Integer[] drawables) {
        for (int n = 0; n < count; n++) {
            ImageView icon = new ImageView(application);
            icon.setImageResource(drawables[n]);
            icon.setContentDescription(titles[n]);
            layout.addView(icon);
        }
    }
}
