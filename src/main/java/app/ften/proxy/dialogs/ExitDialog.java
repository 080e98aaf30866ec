/*
 * Asks whether to leave the app and shows itself on construction. Yes closes the dialog and then
 * finishes the given activity; No, back press or an outside tap only close the dialog.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvoria.f10vpn.R;

public class ExitDialog {

    private AlertDialog alertDialog;

    private TextView description;
    private Button yes, no;

    public ExitDialog(Activity activity) {
        initExitDialog(activity);
    }

    private void initExitDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);

        description = dialog.findViewById(R.id.dyn_tv_description);

        yes = dialog.findViewById(R.id.dyn_btn_yes);
        no = dialog.findViewById(R.id.dyn_btn_no);

        FrameLayout nativeAdContainer = dialog.findViewById(R.id.dyn_native_ads_holder);
        // The shared yes/no layout carries a native ad slot that this dialog always hides.
        nativeAdContainer.setVisibility(View.GONE);

        description.setText("Are you want exit application?");

        no.setText("No, Cancel");
        yes.setText("Yes, Exit");

        no.setOnClickListener(v -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

        yes.setOnClickListener(v -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                // The dialog is dismissed before finish(), so it is not left attached to an
                // activity that is being destroyed.
                alertDialog.dismiss();
            }
            activity.finish();
        });

        builder.setView(dialog);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();

    }
}
