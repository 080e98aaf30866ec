/*
 * Reads the AdMob app id and a timeout from the ad-services token and writes the id into the
 * package's metadata bundle. It then starts the Mobile Ads SDK and races it against a Handler
 * timer. Whichever finishes first reports through AdmobWrapperListener.onLoadDone.
 * IS_ADMOB_ENABLED becomes true only when SDK initialization completes before the timer fires. The
 * other static fields hold ad objects for other code to share.
 */
package app.ften.proxy.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import app.ften.proxy.ads.AdsServicesWrapper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class AdmobWrapper {

    /**
     * Starts false and is set true only in the initialization callback; every other path in this
     * class leaves or sets it false.
     */
    public static boolean IS_ADMOB_ENABLED = false;
    public static NativeAd nativeAds = null;
    public static AdmobNativeAds admobNativeAds = null;

    public static InterstitialAd interstitialAdBFC = null;

    public static void initAdmobWrapper(Activity activity, Context context, AdmobWrapperListener listener) {

        // A null token is treated as no AdMob configuration, so loading ends at once with ads
        // disabled.
        JSONObject adToken = AdsServicesWrapper.getToken("admob_app_id", false);
        if (adToken == null) {
            IS_ADMOB_ENABLED = false;
            listener.onLoadDone();
        } else {
            try {
                String appID = adToken.getString("ad_token_value");
                // ad_timeout is used as milliseconds by postDelayed; a missing key or a non-number
                // throws and lands in the catch below.
                int timeout = adToken.getInt("ad_timeout");
                initLoad(activity, context, appID, timeout, listener);
            } catch (Exception e) {
                IS_ADMOB_ENABLED = false;
                listener.onLoadDone();
            }
        }
    }

    private static void initLoad(Activity activity, Context context, String appId, int timeout, AdmobWrapperListener listener) {
        try {
            // A one-element array lets both lambdas read and write the flag, since captured locals
            // must be effectively final.
            final boolean[] isTimeout = {false};

            // Give up waiting for the SDK after the configured timeout
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                isTimeout[0] = true;
                listener.onLoadDone();
            }, timeout);


            // The App ID is written into the metaData bundle read here before MobileAds.initialize
            // runs; a null metaData makes putString throw.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            bundle.putString("com.google.android.gms.ads.APPLICATION_ID", appId);

            MobileAds.initialize(context, initializationStatus -> {
                // The callback is ignored if the timer already fired, so onLoadDone is not
                // reported from here. Otherwise the pending timer is removed so it cannot report
                // as well.
                if (!isTimeout[0]) {
                    IS_ADMOB_ENABLED = true;
                    handler.removeCallbacksAndMessages(null);
                    listener.onLoadDone();
                }
            });
        } catch (Exception e) {
            listener.onLoadDone();
        }
    }

    public interface AdmobWrapperListener {
        void onLoadDone();
    }


}
