/* Stand-in for the mobile ads SDK's start-up: there is nothing to start. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void a(Context context, String appId) {
    }
}
