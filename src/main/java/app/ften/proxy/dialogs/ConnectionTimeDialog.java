/*
 * Offers the user more connection time in exchange for watching an ad. The constructor builds and
 * shows a non-cancelable bottom sheet. Its ad button closes the sheet, shows a waiting
 * BoostTimeDialog and starts loading either a rewarded interstitial or a plain interstitial,
 * depending on ads_type. When the ad grants time, the code writes the longer limit into the shared
 * static V2rayCoreManager.CONNECTION_LIMITATION_TIME and calls the listener's setTimer(). It also
 * records the outcome in ServersUtils.IS_ADS_LOADED and an ads event. The cancel and close
 * controls only close the sheet and log a click.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.proxy.ads.admob.AdmobInterstitialAds;
import app.ften.proxy.ads.admob.AdmobRewardedInterstitialAds;
import app.ften.proxy.interfaces.SetTimerListener;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.ServersUtils;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alvoria.f10vpn.R;

import org.json.JSONException;

public class ConnectionTimeDialog {

    private BottomSheetDialog bottomSheetDialog;

    /**
     * An ads_type of 0 selects the rewarded interstitial path and any other value selects the
     * interstitial path; callback is invoked only once time has been granted.
     */
    public ConnectionTimeDialog(Activity activity, int ads_type , SetTimerListener callback) {

        bottomSheetDialog = new BottomSheetDialog(activity ,R.style.BottomSheetDialog);

        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_connection_time, null);
        TextView description;
        Button watchAd;

        description = dialog.findViewById(R.id.dct_description);
        watchAd = dialog.findViewById(R.id.dct_btn_click);
        try {
            // Integer division turns the limit into whole hours, so 7200 gives "Watch an AD for +2
            // HOURS" and 5400 gives "+1". If formatting throws, the button keeps its layout text.
            watchAd.setText(String.format("Watch an AD for +%d %s", (ServersUtils.SUPER_CONNECTION_TIME_LIMIT/3600),"HOURS"));
        }catch (Exception e){}

        TextView no = dialog.findViewById(R.id.dct_tv_cancel);

        description.setText(ServersUtils.NORMAL_CONNECTION_TIME_EN_DIALOG);

        bottomSheetDialog.setContentView(dialog);

        watchAd.setOnClickListener(v -> {
            BoostTimeDialog boostTimeDialog = null;
            try {
                // A new waiting dialog is made on each click and handed to the ad listener, which
                // closes it when loading finishes.
                boostTimeDialog = new BoostTimeDialog(activity);
            } catch (JSONException e) {
                // The JSONException declared by the BoostTimeDialog constructor is rethrown
                // unchecked because a click listener cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
            if (ads_type == 0){
                // Anonymous classes cannot take constructor arguments, so init() stores the
                // waiting dialog in a field and returns the listener itself for passing to the ad
                // loader.
                new AdmobRewardedInterstitialAds(activity, "boost_speed_ads", false, new AdmobRewardedInterstitialAds.RewardedInterstitialAdListener() {
                    private BoostTimeDialog dialog;

                    public AdmobRewardedInterstitialAds.RewardedInterstitialAdListener init(BoostTimeDialog dialog) {
                        this.dialog = dialog;
                        return this;
                    }
                    @Override
                    public void onRewardedInterstitialAdLoaded(boolean is_load, RewardedInterstitialAd ad) {
                        // The waiting dialog is closed whether or not an ad loaded.
                        dialog.dismiss();
                        if (is_load){
                            // Time is granted only inside the reward callback, when the user earns
                            // the reward, not merely when the ad is shown.
                            ad.show(activity, rewardItem -> {
                                Toast.makeText(activity, "Connection time increased.", Toast.LENGTH_LONG).show();
                                V2rayCoreManager.CONNECTION_LIMITATION_TIME= ServersUtils.SUPER_CONNECTION_TIME_LIMIT;
                                callback.setTimer();
                                ServersUtils.IS_ADS_LOADED = true;
                                AppConfigs.logAdsEvent("REWARDED_TIME", "REWARDED_TIME_EARNED");
                            });
                        }else {
                            // On load failure the connection limit is left unchanged and
                            // IS_ADS_LOADED is cleared.
                            Toast.makeText(activity, "Sorry, Can`t increase connection time", Toast.LENGTH_LONG).show();
                            ServersUtils.IS_ADS_LOADED = false;
                            AppConfigs.logAdsEvent("REWARDED_TIME", "REWARDED_TIME_FAILED");
                        }
                    }

                    @Override
                    public void onRewardedInterstitialAdShowDone(boolean is_success) {

                    }
                }.init(boostTimeDialog));

            }else {
                new AdmobInterstitialAds(activity, activity, "full_add_time_reward", false, new AdmobInterstitialAds.InterstitialAdListener() {
                    private BoostTimeDialog dialog;

                    public AdmobInterstitialAds.InterstitialAdListener init(BoostTimeDialog dialog) {
                        this.dialog = dialog;
                        return this;
                    }
                    @Override
                    public void onInterstitialAdLoaded(boolean is_load, InterstitialAd ad) {
                        dialog.dismiss();
                        if (is_load){
                            ad.show(activity);
                        }else {
                            Toast.makeText(activity, "Sorry, Can`t increase connection time", Toast.LENGTH_LONG).show();
                            ServersUtils.IS_ADS_LOADED = false;
                            AppConfigs.logAdsEvent("REWARDED_TIME_FULL", "REWARDED_TIME_FULL_FAILED");
                        }
                    }

                    // An interstitial has no reward, so the time is granted when the ad is closed.
                    @Override
                    public void onInterstitialAdShowDone() {
                        Toast.makeText(activity, "Connection time increased.", Toast.LENGTH_LONG).show();
                        V2rayCoreManager.CONNECTION_LIMITATION_TIME= ServersUtils.SUPER_CONNECTION_TIME_LIMIT;
                        callback.setTimer();
                        ServersUtils.IS_ADS_LOADED = true;
                        AppConfigs.logAdsEvent("REWARDED_TIME_FULL", "REWARDED_TIME_FULL_EARNED");
                    }
                }.init(boostTimeDialog));
            }
            // The offer sheet is closed before the waiting dialog appears, so only the waiting
            // sheet stays on screen.
            if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
                bottomSheetDialog.dismiss();
            }
            boostTimeDialog.show();
            AppConfigs.logClickEvent("ADD_TIME_OK");
        });
        dialog.findViewById(R.id.dct_cancel).setOnClickListener(view -> {
            if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
                bottomSheetDialog.dismiss();
            }
            AppConfigs.logClickEvent("ADD_TIME_CANCEL_BTN");

        });
        dialog.findViewById(R.id.close_btn).setOnClickListener(view -> {
            if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
                bottomSheetDialog.dismiss();
            }
            AppConfigs.logClickEvent("ADD_TIME_CLOSE_IMG");
        });

        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();

    }
}
