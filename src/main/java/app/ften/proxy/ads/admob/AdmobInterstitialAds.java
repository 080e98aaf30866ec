package app.ften.proxy.ads.admob;

import android.app.Activity;
import android.content.Context;

import app.ften.proxy.utils.AppConfigs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

public class AdmobInterstitialAds {

    private final AdmobAdLoad load = new AdmobAdLoad();

    public AdmobInterstitialAds(Activity activity, Context context, String placement, boolean useTimeout, InterstitialAdListener listener) {
        JSONObject adToken = load.begin(placement, useTimeout, () -> listener.onInterstitialAdLoaded(false, null));
        if (adToken == null)
            return;

        InterstitialAd.load(context, adToken.optString("ad_token_value"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (!load.finish())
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
                if (!load.finish())
                    return;
                AppConfigs.logAdsEvent(placement, "FAILED_" + loadAdError.getCode());
                listener.onInterstitialAdLoaded(false, null);
            }
        });
    }

    public interface InterstitialAdListener {
        void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd ad);
        void onInterstitialAdShowDone();
    }
}
