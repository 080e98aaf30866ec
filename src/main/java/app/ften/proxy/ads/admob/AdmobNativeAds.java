package app.ften.proxy.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ften.proxy.utils.AppConfigs;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.alvoria.f10vpn.R;

import org.json.JSONObject;

public class AdmobNativeAds {

    private final AdmobAdLoad load = new AdmobAdLoad();

    public AdmobNativeAds(Activity activity, Context context, String placement, boolean useTimeout, NativeAdListener listener) {
        JSONObject adToken = load.begin(placement, useTimeout, () -> listener.onNativeAdLoaded(false, null));
        if (adToken == null)
            return;

        new AdLoader.Builder(context, adToken.optString("ad_token_value"))
                .forNativeAd(nativeAd -> {
                    if (!load.finish())
                        return;
                    AppConfigs.logAdsEvent(placement, "LOADED");
                    listener.onNativeAdLoaded(true, nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (!load.finish())
                            return;
                        AppConfigs.logAdsEvent(placement, "FAILED_" + loadAdError.getCode());
                        listener.onNativeAdLoaded(false, null);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void populateUnifiedNativeAdView(Activity activity, NativeAd nativeAd, FrameLayout holder) {
        View adView = activity.getLayoutInflater().inflate(R.layout.container_admob_native_ads, holder, false);
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());
        holder.removeAllViews();
        holder.addView(adView);
        holder.setVisibility(View.VISIBLE);
    }

    public interface NativeAdListener {
        void onNativeAdLoaded(boolean isLoaded, NativeAd nativeAd);
    }
}
