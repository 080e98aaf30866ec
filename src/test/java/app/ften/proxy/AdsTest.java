/*
 * Robolectric tests for two ad-driven paths on the home screen: the connection-time sheet that
 * extends the session limit, and the disconnect dialog's native ad slot. The tests drive the UI
 * with clicks and check static fields and the shadowed dialogs and toasts.
 */
package app.ften.proxy;

import static app.ften.lib.v2ray.utils.AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.utils.ServersUtils;
import com.alvoria.f10vpn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTest {

    @Test // the time row's sheet: the rewarded or full ad raises the limit and home's timer; with Admob off it stays and a toast says so
    public void connectionTimeSheetRewardRaisesLimit() throws Exception {
        MainActivity activity = home();
        TextView time = activity.findViewById(R.id.tv_connect_time);
        V2rayController.setState(V2RAY_CONNECTED, 0);
        activity.findViewById(R.id.ll_connect_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dct_btn_click).performClick();
        // 7200 seconds is shown on home as "02:00:00", against the normal 3600.
        waitFor(() -> V2rayCoreManager.CONNECTION_LIMITATION_TIME == 7200);
        assertEquals("Connection time increased.", ShadowToast.getTextOfLatestToast());
        assertEquals("02:00:00", time.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Each round resets the limit to 3600, so the next wait proves a fresh raise.
        V2rayCoreManager.CONNECTION_LIMITATION_TIME = 3600;
        // A different CONNECTION_TIME_ADS_TYPE must lead to the same raised limit.
        ServersUtils.CONNECTION_TIME_ADS_TYPE = 1;
        V2rayController.setState(V2RAY_CONNECTED, 0);
        activity.findViewById(R.id.ll_connect_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dct_btn_click).performClick();
        waitFor(() -> V2rayCoreManager.CONNECTION_LIMITATION_TIME == 7200);
        assertEquals("02:00:00", time.getText().toString());

        V2rayCoreManager.CONNECTION_LIMITATION_TIME = 3600;
        // With Admob off no ad can run: the toast reports the failure, the limit stays at 3600,
        // and the sheet still closes.
        AdmobWrapper.IS_ADMOB_ENABLED = false;
        activity.findViewById(R.id.ll_connect_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dct_btn_click).performClick();
        waitFor(() -> "Sorry, Can`t increase connection time".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3600, V2rayCoreManager.CONNECTION_LIMITATION_TIME);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test // the disconnect dialog shows the cached native ad, and hides its slot without one
    public void disconnectDialogShowsCachedNativeAd() throws Exception {
        MainActivity activity = home();
        V2rayController.setState(V2RAY_CONNECTED, 0);
        // resetApp cleared nativeAds, so the ad present here was cached by the start that home()
        // ran.
        assertNotNull(AdmobWrapper.nativeAds);
        activity.findViewById(R.id.fh_iv_connect).performClick();
        ViewGroup holder = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dyn_native_ads_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals("Ad unit-home-native", ((TextView) holder.findViewById(R.id.ad_headline)).getText().toString());

        // With the cache cleared, the next dialog collapses the slot and adds no child views.
        AdmobWrapper.nativeAds = null;
        activity.findViewById(R.id.fh_iv_connect).performClick();
        holder = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dyn_native_ads_holder);
        assertTrue(holder.getVisibility() == View.GONE && holder.getChildCount() == 0);
    }
}
