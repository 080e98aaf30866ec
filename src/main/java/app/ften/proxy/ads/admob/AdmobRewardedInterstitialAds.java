package app.ften.proxy.ads.admob;

import android.app.Activity;

import app.ften.proxy.utils.AppConfigs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.json.JSONObject;

public class AdmobRewardedInterstitialAds {

    private final AdmobAdLoad load = new AdmobAdLoad();

    public AdmobRewardedInterstitialAds(Activity activity, String placement, boolean useTimeout, RewardedInterstitialAdListener listener) {
        JSONObject adToken = load.begin(placement, useTimeout, () -> listener.onRewardedInterstitialAdLoaded(false, null));
        if (adToken == null)
            return;

        RewardedInterstitialAd.load(activity, adToken.optString("ad_token_value"), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                if (!load.finish())
                    return;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onRewardedInterstitialAdShowDone(true);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.onRewardedInterstitialAdShowDone(false);
                    }
                });
                AppConfigs.logAdsEvent(placement, "LOADED");
                listener.onRewardedInterstitialAdLoaded(true, ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!load.finish())
                    return;
                AppConfigs.logAdsEvent(placement, "FAILED_" + loadAdError.getCode());
                listener.onRewardedInterstitialAdLoaded(false, null);
            }
        });
    }

    public interface RewardedInterstitialAdListener {
        void onRewardedInterstitialAdLoaded(boolean isLoaded, RewardedInterstitialAd ad);
        void onRewardedInterstitialAdShowDone(boolean isSuccess);
    }
}
