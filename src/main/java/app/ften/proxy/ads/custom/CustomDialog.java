/*
 * Shows an announcement dialog built from custom_dialog_details in AppConfigs.APP_DATA. Its
 * custom_dialog_time value acts as a version: the last value shown is stored in preferences. The
 * dialog appears again only when the server sends a different value, or on every construction when
 * the value is "always". Each showing is also gated by custom_dialog_show_status. The show and
 * button-click actions are logged through ApiJobHandler.setEvent.
 */
package app.ften.proxy.ads.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ften.proxy.api.ApiJobHandler;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.PreferencesUtils;

import com.alvoria.f10vpn.R;

import java.util.Random;

import org.json.JSONObject;

public class CustomDialog {


    /**
     * Assigned in initCustomDialog before show(), so the cancel listener always finds it set.
     */
    private AlertDialog custom_dialog;

    public CustomDialog(Activity activity) {
        try {
            // A non-"always" value must parse as a long. If it does not, parseLong throws and the
            // dialog is silently skipped. A stored "always" counts as the default "0".
            String last_time = PreferencesUtils.getStringSinglePrefs("last_custom_dialog_time", "0");
            if (AppConfigs.APP_DATA.getJSONObject("custom_dialog_details").getString("custom_dialog_time").equals("always")) {
                if (shouldShowCustomDialog()) {
                    initCustomDialog(activity, AppConfigs.APP_DATA.getJSONObject("custom_dialog_details"));
                }
            } else if (Long.parseLong(last_time.equals("always") ? "0" : last_time) != Long.parseLong(AppConfigs.APP_DATA.getJSONObject("custom_dialog_details").getString("custom_dialog_time"))) {
                if (shouldShowCustomDialog()) {
                    initCustomDialog(activity, AppConfigs.APP_DATA.getJSONObject("custom_dialog_details"));
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Same rule as the banner: "enable" shows, "random" shows when nextInt(10) is even (5 of 10
     * values), and anything else hides.
     */
    private boolean shouldShowCustomDialog() {
        try {
            if (AppConfigs.APP_DATA.getJSONObject("custom_dialog_details").getString("custom_dialog_show_status").equals("enable")) {
                return true;
            } else if (AppConfigs.APP_DATA.getJSONObject("custom_dialog_details").getString("custom_dialog_show_status").equals("random")) {
                int randomNumber = new Random().nextInt(10);
                if ((randomNumber % 2 == 0)) {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Throws on any missing JSON key; the constructor's catch then drops the dialog, even if the
     * show event was already sent.
     */
    private void initCustomDialog(Activity activity, JSONObject jsonObject) throws Exception {
        // The time value is appended so each dialog version is logged under its own event name.
        ApiJobHandler.setEvent(activity, "CUSTOM_DIALOG_SHOW_" + jsonObject.getString("custom_dialog_time"), "user sow custom dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customLayout = activity.getLayoutInflater().inflate(R.layout.dialog_custom, null);
        builder.setView(customLayout);

        TextView dc_title = customLayout.findViewById(R.id.dc_title);
        TextView dc_description = customLayout.findViewById(R.id.dc_description);
        LinearLayout dc_btn_click = customLayout.findViewById(R.id.dc_btn_click);
        TextView dc_tv_click = customLayout.findViewById(R.id.dc_tv_click);
        LinearLayout dc_cancel = customLayout.findViewById(R.id.dc_cancel);


        dc_title.setText(jsonObject.getString("custom_dialog_title"));
        // "custom_dialog_details" names both the outer object and the description key inside it.
        dc_description.setText(jsonObject.getString("custom_dialog_details"));
        dc_tv_click.setText(jsonObject.getString("custom_dialog_button_title"));

        // Stored before the user acts, so the dialog counts as seen even if the app closes while
        // it is open.
        PreferencesUtils.setStringSinglePref("last_custom_dialog_time", jsonObject.getString("custom_dialog_time"));

        // The button opens the URL but does not dismiss the dialog.
        dc_btn_click.setOnClickListener(v -> {
            try {
                ApiJobHandler.setEvent(activity, "CUSTOM_DIALOG_BUTTON_CLICK_" + jsonObject.getString("custom_dialog_time"), "user clicked os custom dialog button");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(jsonObject.getString("custom_dialog_button_event_url")));
                activity.startActivity(i);
            } catch (Exception ex) {
                Toast.makeText(activity, "Can`t Load!", Toast.LENGTH_SHORT).show();
            }
        });


        dc_cancel.setOnClickListener(v -> {
            custom_dialog.dismiss();
        });

        // Back presses and outside taps do not close it, so the cancel view is the only way to
        // dismiss it.
        builder.setCancelable(false);
        custom_dialog = builder.create();
        custom_dialog.show();

    }
}
