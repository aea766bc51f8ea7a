// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public class MobileAds {
    /** Calls the listener at once with MobileAds itself as the one READY adapter. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The real SDK can report NOT_READY adapters; here the state is fixed.
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        listener.onInitializationComplete(
                () -> Collections.singletonMap(MobileAds.class.getName(), ready));
    }
}
