/*
 * Shows a server-configured image banner in a given ImageView and logs a show event. On tap it
 * logs a click event and opens the configured URL with a VIEW intent. Whether the banner appears
 * at all depends on custom_banner_show_status in AppConfigs.APP_DATA.
 */
package app.ften.proxy.ads.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import app.ften.proxy.api.ApiJobHandler;
import app.ften.proxy.network.HttpRequestWrapper;
import app.ften.proxy.network.NetworkUtils;
import app.ften.proxy.utils.AppConfigs;

import java.util.Random;

public class CustomBanner {

    public CustomBanner(Activity activity, ImageView imageView) {
        try {
            // Any JSON error here, including a missing custom_banner_details object, is swallowed
            // and the ImageView is left untouched.
            if (shouldShowCustomBanner()) {
                // Show custom banner
                HttpRequestWrapper.LoadImageFromURL(activity, AppConfigs.APP_DATA.getJSONObject("custom_banner_details").getString("custom_banner_image_url"), imageView);

                ApiJobHandler.setEvent(activity, "CUSTOM_BANNER_SHOW", "user sow custom banner");
                imageView.setOnClickListener(v -> {
                    try {
                        ApiJobHandler.setEvent(activity, "CUSTOM_BANNER_CLICK", "user clicked os custom Banner");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The URL is read again from AppConfigs.APP_DATA at click time, so a
                        // config change after construction affects the click.
                        i.setData(Uri.parse(AppConfigs.APP_DATA.getJSONObject("custom_banner_details").getString("custom_banner_event_url")));
                        activity.startActivity(i);
                    } catch (Exception ex) {
                        NetworkUtils.showToastError(activity, "Can`t load at this moments.", ex.toString());
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * "enable" always shows, "random" shows about half the time, and any other value or a lookup
     * failure hides the banner.
     */
    private boolean shouldShowCustomBanner() {
        try {
            if (AppConfigs.APP_DATA.getJSONObject("custom_banner_details").getString("custom_banner_show_status").equals("enable")) {
                return true;
            } else if (AppConfigs.APP_DATA.getJSONObject("custom_banner_details").getString("custom_banner_show_status").equals("random")) {
                // nextInt(10) gives 0 to 9; five of those values (0, 2, 4, 6, 8) are even, so the
                // chance is 1 in 2.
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
}
