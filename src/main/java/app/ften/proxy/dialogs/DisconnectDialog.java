/*
 * Asks the user to confirm disconnecting and shows itself as soon as it is constructed. When a
 * native ad is already held in the static AdmobWrapper fields, it is rendered into the dialog;
 * otherwise the ad slot is emptied and hidden. Confirming resets the connection limit to the
 * normal value, runs the disconnect callback and closes the dialog. Cancelling, back press or an
 * outside tap only close it.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.proxy.ads.admob.AdmobNativeAds;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.utils.ServersUtils;

import com.alvoria.f10vpn.R;

public class DisconnectDialog {

    private AlertDialog alertDialog;

    private TextView description;
    private Button yes, no;
    private FrameLayout nativeAdView = null;

    public DisconnectDialog(Activity activity, Runnable disconnectCallback) {
        initDisconnectDialog(activity, disconnectCallback);
    }

    private void initDisconnectDialog(Activity activity, Runnable disconnectCallback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);

        description = dialog.findViewById(R.id.dyn_tv_description);

        yes = dialog.findViewById(R.id.dyn_btn_yes);
        no = dialog.findViewById(R.id.dyn_btn_no);
        nativeAdView = dialog.findViewById(R.id.dyn_native_ads_holder);

        // Both static fields must be set, the loader object and the loaded ad. If either is null,
        // the slot is cleared and hidden, so no leftover views show.
        if (AdmobWrapper.admobNativeAds != null && AdmobWrapper.nativeAds != null) {
            AdmobNativeAds.populateUnifiedNativeAdView(activity, AdmobWrapper.nativeAds, nativeAdView);
        } else {
            nativeAdView.removeAllViews();
            nativeAdView.setVisibility(View.GONE);
        }

        description.setText("Are you sure to disconnect?");

        no.setText("No, Cancel");
        yes.setText("Yes, disconnect");

        no.setOnClickListener(v -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        yes.setOnClickListener(v -> {
            // The limit is reset before the callback, so extra time granted by an ad does not
            // apply to the next connection.
            V2rayCoreManager.CONNECTION_LIMITATION_TIME = ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;
            disconnectCallback.run();
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        builder.setView(dialog);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();

    }
}
