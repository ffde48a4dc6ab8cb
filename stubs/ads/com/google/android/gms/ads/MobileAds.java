// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not rebuilt here. There is
// no ad server, so nothing is ever fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
