/*
 * Shows a non-cancelable bottom sheet with a spinning image and fixed boost title and description
 * texts, used as a waiting indicator. The constructor builds the sheet and the rotation once.
 * show() attaches the rotation and displays the sheet, and dismiss() stops the rotation and closes
 * the sheet if it is open.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ften.proxy.utils.ServersUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alvoria.f10vpn.R;

import org.json.JSONException;

public class BoostTimeDialog {

    private BottomSheetDialog bottomSheetDialog;

    private TextView title, description;
    private ImageView rotateView;
    private RotateAnimation rotateAnimation;

    public BoostTimeDialog(Activity activity) throws JSONException {
        initBoostTimeDialog(activity);
    }

    private void initBoostTimeDialog(Activity activity) throws JSONException {
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_boost_time);

        title = bottomSheetDialog.findViewById(R.id.dbt_title);
        description = bottomSheetDialog.findViewById(R.id.dbt_description);
        rotateView = bottomSheetDialog.findViewById(R.id.dbt_iv_process);
        // The pivot is the image's center (0.5 of its own width and height), so it turns in place.
        // Ending at 359 rather than 360 keeps each repeat from drawing the 0 and 360 positions,
        // which look the same, back to back.
        rotateAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1300L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed constant, so the infinite repeats join without
        // slowing at each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Back press and outside taps cannot close the sheet; only dismiss() does.
        bottomSheetDialog.setCancelable(false);

        // findViewById on the dialog can return null when the layout lacks the id, so each text is
        // set only when its view was found.
        if (title!=null){
            title.setText(ServersUtils.Boost_TITLE_EN);
        }
        if (description!=null){
            description.setText(ServersUtils.Boost_DESC_EN);
        }
    }

    public void show() {
        rotateView.setAnimation(rotateAnimation);
        bottomSheetDialog.show();
    }

    public void dismiss() {
        if (rotateAnimation != null) {
            rotateView.clearAnimation();
        }
        if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
        }
    }

}
