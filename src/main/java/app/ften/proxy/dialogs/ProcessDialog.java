/*
 * A non-cancelable progress dialog with a spinning image. The constructor only builds it.
 * show(rotate_status) creates a fresh infinite rotation, attaches it and displays the dialog, and
 * dismiss() stops the rotation and closes the dialog if it is open. Because back press cannot
 * close it, the caller must call dismiss().
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alvoria.f10vpn.R;

public class ProcessDialog {

    private AlertDialog alertDialog;

    private ImageView rotateView;
    private RotateAnimation rotateAnimation;

    public ProcessDialog(Activity activity) {
        initProcessDialog(activity);
    }

    private void initProcessDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_dvpn_ProcessDialog);
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_process, null);

        rotateView = dialog.findViewById(R.id.dp_iv_process);

        builder.setView(dialog);
        builder.setCancelable(false);
        alertDialog = builder.create();

    }

    public void show(int rotate_status) {
        // A rotate_status of 1 spins clockwise to 358 degrees; any other value spins
        // counter-clockwise to -358. The pivot is the view's center, and each turn takes 1.3
        // seconds at constant speed.
        rotateAnimation = new RotateAnimation(0.0f, (rotate_status == 1) ? 358.0f : -358.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1300L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateView.setAnimation(rotateAnimation);
        alertDialog.show();
    }

    public void dismiss() {
        if (rotateAnimation != null) {
            rotateView.clearAnimation();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

}
