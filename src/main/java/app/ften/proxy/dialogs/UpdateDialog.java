/*
 * Decides from the server's "version_details" object whether to show an update prompt and, if so,
 * shows it from the constructor. The static UPDATE_LINK is set from the config before that
 * decision. The static APPLICATION_HAVE_UPDATE is set to true only after the dialog was built and
 * shown. The prompt shows the title, details and version. "Update now" logs an event and opens the
 * link through an ACTION_VIEW intent, while "Later" closes the dialog unless a forced update hides
 * it.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ften.proxy.api.ApiJobHandler;

import com.alvoria.f10vpn.R;

import java.util.Random;

import org.json.JSONObject;

public class UpdateDialog {

    public static boolean APPLICATION_HAVE_UPDATE = false;
    private final Activity activity;
    public static String UPDATE_LINK;
    private JSONObject updateDetails;
    private AlertDialog alertDialog;

    public UpdateDialog(Activity activity, JSONObject app_data) {
        this.activity = activity;
        // Any failure, such as a missing key, leaves the dialog unshown and
        // APPLICATION_HAVE_UPDATE at its previous value.
        try {
            updateDetails = app_data.getJSONObject("version_details");
            UPDATE_LINK = updateDetails.getString("update_button_event_url");
            if (should_show_update()){
                initUpdateDialog();
                APPLICATION_HAVE_UPDATE = true;
            }
        }catch (Exception e){}
    }

    private void initUpdateDialog() throws Exception {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        TextView title = dialog.findViewById(R.id.du_update_title);
        TextView description = dialog.findViewById(R.id.du_update_description);
        TextView version = dialog.findViewById(R.id.du_update_version);
        TextView size = dialog.findViewById(R.id.du_update_size);

        builder.setView(dialog);

        title.setText(updateDetails.getString("update_title"));
        description.setText(updateDetails.getString("update_details"));
        version.setText("New version : " + updateDetails.getString("latest_version"));
        size.setText("Update Size : " + updateDetails.getString("update_size") + " MB");
        // The size text is filled in but then hidden, so it never shows.
        size.setVisibility(View.GONE);

        // With a forced update the Later button is hidden and the dialog is non-cancelable,
        // leaving Update now as the only control.
        if (updateDetails.getString("force_update_enabled").equals("true")){
            dialog.findViewById(R.id.du_update_later).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.du_update_later).setOnClickListener(view -> {
            if (alertDialog!=null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        });
        dialog.findViewById(R.id.du_update_now).setOnClickListener(view -> {
            try {
                // The event name includes latest_version, so version 12 logs
                // UPDATE_BUTTON_CLICK_12. If no app can open the link, the catch shows a short
                // toast instead.
                ApiJobHandler.setEvent(activity,"UPDATE_BUTTON_CLICK_" + updateDetails.getString("latest_version"),"user clicked on update button");
                Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                updateIntent.setData(Uri.parse(UPDATE_LINK));
                activity.startActivity(updateIntent);
            }catch (Exception e) {
                Toast.makeText(activity, "Can`t Load!", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

    }

    private boolean should_show_update() {
        try {
            if (updateDetails.getString("update_show_status").equals("enable")){
                // latest_version must parse as an integer greater than 3. A non-numeric value
                // throws, and the catch returns false.
                return Integer.valueOf(updateDetails.getString("latest_version")) > 3;
            }else if (updateDetails.getString("update_show_status").equals("random")){
                // nextInt(10) % 2 == 0 holds for 0, 2, 4, 6 and 8, so "random" shows the prompt on
                // about half of the calls whose version passes the check. Any other status returns
                // false.
                return new Random().nextInt(10) % 2 == 0 && Integer.valueOf(updateDetails.getString("latest_version")) > 3;
            }else return false;
        }catch (Exception e){
            return false;
        }
    }
}
