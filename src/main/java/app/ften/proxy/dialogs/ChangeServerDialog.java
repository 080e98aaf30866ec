/*
 * Asks whether to connect to a newly selected server and shows itself as soon as it is
 * constructed. Yes runs the given action and then closes the dialog. No, back press or an outside
 * tap close it without running anything.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvoria.f10vpn.R;

public class ChangeServerDialog {

    private AlertDialog alertDialog;

    private TextView description;
    private Button yes, no;

    public ChangeServerDialog(Activity activity, Runnable do_if_connect) {
        initChangeServerDialog(activity,do_if_connect);
    }

    private void initChangeServerDialog(Activity activity,Runnable do_if_connect) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);

        description = dialog.findViewById(R.id.dyn_tv_description);

        yes = dialog.findViewById(R.id.dyn_btn_yes);
        no = dialog.findViewById(R.id.dyn_btn_no);

        // The yes/no layout is shared with other dialogs and has a native ad slot, which this
        // dialog always hides.
        FrameLayout nativeAdContainer = dialog.findViewById(R.id.dyn_native_ads_holder);
        nativeAdContainer.setVisibility(View.GONE);

        description.setText("Select Server Has been Changed, Do you want to connect to new server?");

        no.setText("No");
        yes.setText("Yes, Connect");

        no.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        yes.setOnClickListener(v -> {
            // The action runs before the dismiss, so it executes while the dialog is still on
            // screen.
            do_if_connect.run();
            alertDialog.dismiss();
        });

        builder.setView(dialog);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();

    }
}
