/*
 * Counts app opens and, once enough have passed, asks the Play in-app review API to show the
 * review flow. Each construction raises the stored "user_app_open_steps" counter by one. It then
 * checks three things: the review has not been seen, the counter has reached the
 * "google_review_show_steps" value from AppConfigs.APP_DATA, and the show status allows it. Review
 * info is requested asynchronously; on success the flow is launched, and when it completes
 * "user_saw_in_app_review" is set so later calls skip the prompt. Any exception, such as a missing
 * config key or a non-numeric value, is swallowed and nothing is shown.
 */
package app.ften.proxy.dialogs;

import android.app.Activity;
import android.content.Context;

import app.ften.proxy.api.ApiJobHandler;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.PreferencesUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.Random;

public class GoogleReviewDialog {

    public GoogleReviewDialog(Context baseContext, Activity activity){
        try {
            // The counter is stored as a string, so it is parsed, incremented and written back. It
            // grows on every call, even after the review was seen. With show steps "3", the third
            // construction is the first that can show the review.
            PreferencesUtils.setStringSinglePref("user_app_open_steps", String.valueOf(Integer.parseInt(PreferencesUtils.getStringSinglePrefs("user_app_open_steps", "0")) + 1));

            // check show google review, if needed show it.
            if (PreferencesUtils.getStringSinglePrefs("user_saw_in_app_review","false").equals("false") &&
             Integer.parseInt(PreferencesUtils.getStringSinglePrefs("user_app_open_steps","0")) >= Integer.parseInt(AppConfigs.APP_DATA.getString("google_review_show_steps"))){
                if (shouldShowGoogleDialog(AppConfigs.APP_DATA.getString("google_review_show_status"))) {
                    ReviewManager reviewManager = ReviewManagerFactory.create(baseContext);
                    Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
                    reviewInfoTask.addOnCompleteListener(task -> {
                        if (task.isSuccessful()){
                            Task<Void> flowTask = reviewManager.launchReviewFlow(activity,task.getResult());
                            // The flow task completes whether or not the user submitted a rating,
                            // so the seen flag is set after any launch.
                            flowTask.addOnCompleteListener(task1 -> {
                                PreferencesUtils.setStringSinglePref("user_saw_in_app_review","true");
                                ApiJobHandler.setEvent(activity,"GOOGLE_REVIEW_SUCCESSFUL","user rate to application");
                            });
                        }else {
                            ApiJobHandler.setEvent(activity,"GOOGLE_REVIEW_NOT_SUCCESSFUL","error in google review loader");
                        }
                    });
                }
            }
        }catch (Exception e){}
    }

    private boolean shouldShowGoogleDialog(String google_review_show_status) {
        if (google_review_show_status.equals("enable")){
            return true;
        }else if (google_review_show_status.equals("random")){
            // nextInt(10) yields 0 to 9, and five of those are even, so "random" shows the prompt
            // on about half of the eligible calls.
            return new Random().nextInt(10) % 2 == 0;
        }else return false;
    }
}
