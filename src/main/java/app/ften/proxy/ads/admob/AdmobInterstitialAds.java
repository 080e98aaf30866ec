package app.ften.proxy.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ften.proxy.ads.AdsServicesWrapper;
import app.ften.proxy.utils.AppConfigs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

public class AdmobInterstitialAds {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDone = false;

    public AdmobInterstitialAds(Activity activity, Context context, String placement, boolean useTimeout, InterstitialAdListener listener) {
        JSONObject adToken = AdsServicesWrapper.getToken(placement, false);
        if (!AdmobWrapper.IS_ADMOB_ENABLED || adToken == null) {
            listener.onInterstitialAdLoaded(false, null);
            return;
        }
        // Whichever of timeout and load result comes first is reported; the other is ignored.
        if (useTimeout)
            handler.postDelayed(() -> {
                if (finish())
                    listener.onInterstitialAdLoaded(false, null);
            }, adToken.optInt("ad_timeout", 3000));

        InterstitialAd.load(context, adToken.optString("ad_token_value"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (!finish())
                    return;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onInterstitialAdShowDone();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.onInterstitialAdShowDone();
                    }
                });
                AppConfigs.logAdsEvent(placement, "LOADED");
                listener.onInterstitialAdLoaded(true, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!finish())
                    return;
                AppConfigs.logAdsEvent(placement, "FAILED_" + loadAdError.getCode());
                listener.onInterstitialAdLoaded(false, null);
            }
        });
    }

    private boolean finish() {
        if (isDone)
            return false;
        isDone = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public interface InterstitialAdListener {
        void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd ad);
        void onInterstitialAdShowDone();
    }
}
