/*
 * Robolectric tests of the start-up data path and the screens it feeds. They cover network and
 * server errors with Retry, saved app data used when fresh or when the API is down, blocked
 * devices and countries, the update and custom dialogs, the contact form's post and the IPv4
 * check. Requests go to ApiServer on port 8765, whose recorded posts the tests search. Helpers
 * read the latest alert's title and find the dialog that holds a given view.
 */
package app.ften.proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.services.V2rayVPNService;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.ads.custom.CustomDialog;
import app.ften.proxy.dialogs.UpdateDialog;
import app.ften.proxy.fragments.ContactUsFragment;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.DeviceUtils;
import app.ften.proxy.utils.PreferencesUtils;
import com.alvoria.f10vpn.BuildConfig;
import com.alvoria.f10vpn.R;

import api.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppDataTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives "" when no alert has been shown, so waitFor lambdas can compare the title without a
     * null check.
     */
    private static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    /**
     * Returns the last shown dialog that is still showing and contains viewId, or null. A button
     * id picks out one dialog among several.
     */
    private static Dialog showing(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(viewId) != null)
                found = dialog;
        return found;
    }

    /**
     * Returns the first recorded post whose key field equals value, or null. It walks a copy of
     * api.posts, so a request recorded during the loop does not disturb it.
     */
    private static Map<String, String> post(String key, String value) {
        for (Map<String, String> post : new ArrayList<>(api.posts))
            if (value.equals(post.get(key)))
                return post;
        return null;
    }

    @Test
    public void startErrorsRetryOrUseFreshSavedData() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the start fails the connectivity check and shows the Network
        // Error alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = launch(Intent.ACTION_MAIN);
        assertEquals("Network Error", alertTitle());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored before Retry, so the second check passes and the start reaches
        // home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(offline, "HomeFragment") != null);

        // Nulling api makes the next test's resetApp start a new server. This home() still
        // succeeds because the previous start saved app data that is still fresh.
        api.stop();
        api = null;
        home();
        // Backdates the save time by 86405 seconds, 5 past SAVE_DATA_LIFE_TIME. The saved data is
        // then stale and a fetch is needed, which fails with the server down.
        PreferencesUtils.setStringSinglePref("app_data_save_time", String.valueOf(System.currentTimeMillis() / 1000 - AppConfigs.SAVE_DATA_LIFE_TIME - 5));
        MainActivity stale = launch(Intent.ACTION_MAIN);
        waitFor(() -> "Server Error".equals(alertTitle()));
        // Same port and directory as resetApp, so Retry finds the API again.
        api = ApiServer.start(8765, new File("stubs/api"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(stale, "HomeFragment") != null);
    }

    @Test
    public void blockedDeviceGetsDialogWithoutRetryAndReplySaved() throws Exception {
        // The API's reply for this ANDROID_ID carries status device_blocked, as the saved app_data
        // shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "blocked-device-0001");
        launch(Intent.ACTION_MAIN);
        waitFor(() -> "your device is blocked".equals(alertTitle()));
        assertNotEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("device_blocked", new JSONObject(PreferencesUtils.getStringSinglePrefs("app_data", "{}")).getString("status"));
    }

    @Test
    public void disconnectButtonAndConnectedStartsUseSavedData() throws Exception {
        // Saved app data is built from the same JSON the API serves and wrapped as a success
        // reply, so a start can proceed with the server stopped.
        PreferencesUtils.setStringSinglePref("app_data", "{\"status\":\"success\",\"result\":" + Files.readString(Path.of("stubs/api/app_data.json")) + "}");
        // No list entry has id "9", so only a start that keeps the saved server can show "Kept".
        PreferencesUtils.saveServer(new JSONObject().put("vpn_server_id", "9").put("vpn_server_en_title", "Kept"));
        api.stop();
        api = null;
        MainActivity fromButton = launch("FROM_DISCONNECT_BTN");
        waitFor(() -> shown(fromButton, "HomeFragment") != null);
        assertEquals("Kept", ((TextView) fromButton.findViewById(R.id.fh_tv_server_name)).getText().toString());

        // A plain start while connected also works from saved data, but it replaces the missing
        // server with the list's first entry, Germany.
        AppConfigsV2ray.V2RAY_STATE = AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED;
        MainActivity connected = launch(Intent.ACTION_MAIN);
        waitFor(() -> shown(connected, "HomeFragment") != null);
        assertEquals("Germany", ((TextView) connected.findViewById(R.id.fh_tv_server_name)).getText().toString());

        // From the button while connected: asked at once; no keeps the tunnel, and the saved server
        // is the list's own entry, so a tap on it asks nothing; yes stops the tunnel.
        PreferencesUtils.saveServer(AppConfigs.FREE_SERVERS_LIST.getJSONObject(1));
        // The start intent goes to a built V2rayVPNService as start command 1. Later intents reach
        // the same controller with rising ids.
        V2rayController.StartV2ray(connected, "France", AppConfigs.FREE_SERVERS_LIST.getJSONObject(1).getString("vpn_server_config"), null, null);
        ServiceController<V2rayVPNService> service = Robolectric.buildService(V2rayVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        MainActivity asked = launch("FROM_DISCONNECT_BTN");
        waitFor(() -> shown(asked, "HomeFragment") != null);
        // The question dialog is found by its No button.
        Dialog ask = showing(R.id.dyn_btn_no);
        assertEquals("Are you sure to disconnect?", ((TextView) ask.findViewById(R.id.dyn_tv_description)).getText().toString());
        ask.findViewById(R.id.dyn_btn_no).performClick();
        asked.findViewById(R.id.fh_ll_servers_list).performClick();
        asked.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = asked.findViewById(R.id.server_recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.is_server_holder).performClick();
        // Null means no showing dialog holds a Yes button after the tap.
        assertNull(showing(R.id.dyn_btn_yes));

        MainActivity again = launch("FROM_DISCONNECT_BTN");
        waitFor(() -> shown(again, "HomeFragment") != null);
        showing(R.id.dyn_btn_yes).findViewById(R.id.dyn_btn_yes).performClick();
        // Yes sends a stop intent, and delivering it as command 2 brings the service to the
        // disconnected state.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(AppConfigsV2ray.V2RAY_STATES.V2RAY_DISCONNECTED, AppConfigsV2ray.V2RAY_STATE);
    }

    @Test
    public void blockedCountryStopsElsewhereDataSavedAndAdmobStarted() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // BanCountriesUtils reads the network country first, so this value alone decides the
        // check.
        shadowOf(telephony).setNetworkCountryIso("kp");
        MainActivity blocked = launch(Intent.ACTION_MAIN);
        waitFor(() -> "Blocked Country".equals(alertTitle()));
        // Runs five seconds of main-looper time so any delayed step would already have run before
        // the checks that home, saved data and Admob never came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shown(blocked, "HomeFragment"));
        assertNull(PreferencesUtils.getStringSinglePrefs("app_data", null));
        assertFalse(AdmobWrapper.IS_ADMOB_ENABLED);

        // An unlisted code lets the same start finish: Admob turns on and the success reply is
        // saved.
        shadowOf(telephony).setNetworkCountryIso("fr");
        home();
        assertTrue(AdmobWrapper.IS_ADMOB_ENABLED);
        assertEquals("success", new JSONObject(PreferencesUtils.getStringSinglePrefs("app_data", "{}")).getString("status"));
    }

    @Test
    public void updatePromptLaterForceNowAndVersionRule() throws Exception {
        MainActivity activity = home();
        Dialog update = showing(R.id.du_update_later);
        update.findViewById(R.id.du_update_later).performClick();
        assertFalse(update.isShowing());

        // A copy of APP_DATA, so the edits to version_details stay local to these UpdateDialog
        // calls.
        JSONObject data = new JSONObject(AppConfigs.APP_DATA.toString());
        JSONObject version = data.getJSONObject("version_details").put("force_update_enabled", "true");
        new UpdateDialog(activity, data);
        update = showing(R.id.du_update_now);
        // A forced update hides Later and leaves Now, which opens the update link as a VIEW
        // intent.
        assertEquals(View.GONE, update.findViewById(R.id.du_update_later).getVisibility());
        update.findViewById(R.id.du_update_now).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8765/update", link.getDataString());

        // Neither "3" nor the non-numeric "x" may show a dialog, so the shown-dialog count must
        // not change.
        int shownCount = ShadowDialog.getShownDialogs().size();
        version.put("latest_version", "3");
        new UpdateDialog(activity, data);
        version.put("latest_version", "x");
        new UpdateDialog(activity, data);
        assertEquals(shownCount, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void customDialogOncePerTimeOrAlwaysWithEventsPosted() throws Exception {
        api.posts.clear();
        MainActivity activity = home();
        // The show event reaches the API together with the app's package name.
        waitFor(() -> post("event_name", "CUSTOM_DIALOG_SHOW_1700000000") != null);
        assertEquals(BuildConfig.APPLICATION_ID, post("event_name", "CUSTOM_DIALOG_SHOW_1700000000").get("package_name"));
        Dialog custom = showing(R.id.dc_cancel);
        // The action button opens the news link and posts a separate click event; cancel then
        // closes the dialog.
        custom.findViewById(R.id.dc_btn_click).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8765/news", link.getDataString());
        waitFor(() -> post("event_name", "CUSTOM_DIALOG_BUTTON_CLICK_1700000000") != null);
        custom.findViewById(R.id.dc_cancel).performClick();
        assertFalse(custom.isShowing());

        // A second start shows no custom dialog for the same time value.
        home();
        assertNull(showing(R.id.dc_cancel));
        // With "always", each new CustomDialog shows, so two calls add two dialogs.
        AppConfigs.APP_DATA.getJSONObject("custom_dialog_details").put("custom_dialog_time", "always");
        int shownCount = ShadowDialog.getShownDialogs().size();
        new CustomDialog(activity);
        new CustomDialog(activity);
        assertEquals(shownCount + 2, ShadowDialog.getShownDialogs().size());
        // A time value not seen before counts as new, so one more dialog shows.
        AppConfigs.APP_DATA.getJSONObject("custom_dialog_details").put("custom_dialog_time", "1800000000");
        new CustomDialog(activity);
        assertEquals(shownCount + 3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void contactFormPostsEachBoxInItsOwnFieldThenThanksAndBack() throws Exception {
        api.posts.clear();
        MainActivity activity = home();
        activity.findViewById(R.id.fh_ib_contact).performClick();
        waitFor(() -> shown(activity, ContactUsFragment.FRAGMENT_NAME) != null);
        // Only the servers box is ticked, so the post carries servers_issue "1" and
        // application_issue "0", the same mapping as DeviceUtils.getValueOfBoolean.
        activity.findViewById(R.id.fcu_ch_servers).performClick();
        ((EditText) activity.findViewById(R.id.fcu_et_suggestion)).setText("Slow at night");
        activity.findViewById(R.id.fcu_btn_send).performClick();
        waitFor(() -> shown(activity, "HomeFragment") != null);
        Map<String, String> contact = post("action", "contact");
        assertEquals("1", contact.get("servers_issue"));
        assertEquals("0", contact.get("application_issue"));
        assertEquals("Slow at night", contact.get("description"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Information has been sent"));
    }

    @Test
    public void isValidIpAcceptsWholeIpv4Only() {
        // 256 is outside an octet's range, and the pattern needs exactly four octets, so three or
        // five fail.
        assertTrue(DeviceUtils.isValidIP("8.8.8.8"));
        assertFalse(DeviceUtils.isValidIP("256.1.1.1"));
        assertFalse(DeviceUtils.isValidIP("1.2.3"));
        assertFalse(DeviceUtils.isValidIP("1.2.3.4.5"));
    }
}
