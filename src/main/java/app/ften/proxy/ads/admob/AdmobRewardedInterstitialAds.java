package app.ften.proxy.ads.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ften.proxy.ads.AdsServicesWrapper;
import app.ften.proxy.utils.AppConfigs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import org.json.JSONObject;

public class AdmobRewardedInterstitialAds {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDone = false;

    public AdmobRewardedInterstitialAds(Activity activity, String placement, boolean useTimeout, RewardedInterstitialAdListener listener) {
        JSONObject adToken = AdsServicesWrapper.getToken(placement, false);
        if (!AdmobWrapper.IS_ADMOB_ENABLED || adToken == null) {
            listener.onRewardedInterstitialAdLoaded(false, null);
            return;
        }
        if (useTimeout)
            handler.postDelayed(() -> {
                if (finish())
                    listener.onRewardedInterstitialAdLoaded(false, null);
            }, adToken.optInt("ad_timeout", 3000));

        RewardedInterstitialAd.load(activity, adToken.optString("ad_token_value"), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                if (!finish())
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
                if (!finish())
                    return;
                AppConfigs.logAdsEvent(placement, "FAILED_" + loadAdError.getCode());
                listener.onRewardedInterstitialAdLoaded(false, null);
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

    public interface RewardedInterstitialAdListener {
        void onRewardedInterstitialAdLoaded(boolean isLoaded, RewardedInterstitialAd ad);
        void onRewardedInterstitialAdShowDone(boolean isSuccess);
    }
}
