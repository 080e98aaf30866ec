/*
 * Robolectric tests of the home screen and what it opens. They cover server details and flag, the
 * drawer, the custom banner, server search and choice, switching servers while connected, the
 * time-left row, DNS and kill-switch settings, the review prompt, and PingRunnable. Helpers read
 * views, read preferences straight from the app_preferences file, and take the next service intent
 * the app started, in order.
 */
package app.ften.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.services.V2rayVPNService;
import app.ften.proxy.fragments.HomeFragment;
import app.ften.proxy.ping.PingRunnable;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.ServersUtils;
import com.alvoria.f10vpn.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shadows.ShadowVpnBuilder;

public class HomeTest extends AppTest {
    /**
     * Set by each test that reads views through view().
     */
    private MainActivity activity;

    /**
     * The generic return lets callers assign to EditText, RecyclerView and other types without
     * casts.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the file PreferencesUtils writes and gives null for an absent key, so tests can assert
     * that a value was never saved.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", 0).getString(key, null);
    }

    /**
     * Removes and returns the oldest started-service intent not yet read, so each call sees the
     * next one.
     */
    private static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    // Robolectric draws no frames: computeScroll moves the drawer as each frame would.
    private static void drawerSettles(boolean open) throws InterruptedException {
        // Each poll moves the drawer one step, then compares its open state.
        waitFor(() -> {
            HomeFragment.drawer.computeScroll();
            return HomeFragment.drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    @Test // banner image loaded from its URL; a tap opens its link
    public void customBannerShownAndOpensLink() throws Exception {
        ImageView banner = home().findViewById(R.id.fh_custom_banner_ads);
        waitFor(() -> banner.getDrawable() != null);
        // Clears earlier activity starts, so the next one read is the banner's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        banner.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8765/promo", intent.getDataString());
    }

    @Test // server and state from app data; drawer opens, back and close shut it
    public void homeShowsServerAndDrawer() throws Exception {
        activity = home();
        assertEquals("Germany", text(view(R.id.fh_tv_server_name)));
        assertEquals("127.0.0.1", text(view(R.id.fh_tv_server_ip)));
        assertEquals("Disconnected", text(view(R.id.fh_tv_connection_toggle)));
        assertNotNull(((ImageView) view(R.id.fh_iv_server_flag)).getDrawable());

        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        view(R.id.fh_ib_drawer).performClick();
        drawerSettles(true);
        // Back with the drawer open closes it without an alert: the latest alert is still the same
        // object as before.
        activity.onBackPressed();
        drawerSettles(false);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        view(R.id.fh_ib_drawer).performClick();
        drawerSettles(true);
        view(R.id.cnl_iv_close).performClick();
        drawerSettles(false);
    }

    @Test // rows, search from 2 letters, a tap saves, tells home, goes back
    public void serversSearchAndPick() throws Exception {
        activity = home();
        view(R.id.fh_ll_servers_list).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = view(R.id.server_recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("Germany", text(first.findViewById(R.id.is_server_name)));
        // Only the selected server's row is checked.
        assertTrue(((CompoundButton) first.findViewById(R.id.is_server_desc)).isChecked());
        assertFalse(((CompoundButton) list.getChildAt(1).findViewById(R.id.is_server_desc)).isChecked());
        assertNotNull(((ImageView) first.findViewById(R.id.is_server_image)).getDrawable());
        waitFor(() -> text(first.findViewById(R.id.is_server_ping)).matches("\\d+ ms"));

        EditText search = view(R.id.servers_et_search);
        // Matching ignores case: "FRa" keeps France only.
        search.setText("FRa");
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0).findViewById(R.id.is_server_name)).equals("France"));
        // One letter is below the two-letter minimum, so the full list returns.
        search.setText("r");
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.is_server_holder).performClick();
        // Row 1 is France, and its id "2" is saved.
        assertEquals("2", new JSONObject(pref("selected_server")).getString("vpn_server_id"));
        waitFor(() -> shown(activity, "HomeFragment") != null && shown(activity, "ServersFragment") == null);
        assertEquals("France", text(view(R.id.fh_tv_server_name)));
    }

    @Test // a change while connected asks; yes reconnects to the new server
    public void serverChangeWhileConnectedReconnects() throws Exception {
        activity = home();
        // Connects to the selected Germany server; start command 1 lets the service handle it.
        V2rayController.StartV2ray(activity, "Germany", ServersUtils.SELECTED_SERVER.getString("vpn_server_config"), null, null);
        ServiceController<V2rayVPNService> service = Robolectric.buildService(V2rayVPNService.class, nextService()).create().startCommand(0, 1);
        view(R.id.fh_ll_servers_list).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = view(R.id.server_recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.is_server_holder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dyn_btn_yes).performClick();

        // Yes stops and then restarts the tunnel. Command 2 handles the stop intent, the next
        // intent carries France's config in the CONFIG extra, and command 3 starts it.
        service.withIntent(nextService()).startCommand(0, 2);
        Intent start = nextService();
        assertEquals(AppConfigs.FREE_SERVERS_LIST.getJSONObject(1).getString("vpn_server_config"), start.getStringExtra("CONFIG"));
        service.withIntent(start).startCommand(0, 3);
        waitFor(() -> text(view(R.id.fh_tv_connection_toggle)).equals("Connected"));
        assertEquals("France", ShadowVpnBuilder.session);
    }

    @Test // the time-left row, shown only while connected, opens the sheet
    public void timeLeftRowOpensSheet() throws Exception {
        activity = home();
        View row = view(R.id.ll_connect_time);
        assertEquals(View.GONE, row.getVisibility());
        V2rayController.StartV2ray(activity, "Germany", ServersUtils.SELECTED_SERVER.getString("vpn_server_config"), null, null);
        Robolectric.buildService(V2rayVPNService.class, nextService()).create().startCommand(0, 1);
        // The limit starts at 3600 seconds; one tick later the row reads 00:59:59, that is 3599
        // seconds.
        waitFor(() -> text(view(R.id.tv_connect_time)).equals("00:59:59"));
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.dct_btn_click) != null);
    }

    @Test // IP filter, save valid only, reset to defaults, kill switch
    public void settingsDnsAndKillSwitch() throws Exception {
        activity = home();
        view(R.id.fh_ib_drawer).performClick();
        view(R.id.cnl_ll_setting).performClick();
        waitFor(() -> shown(activity, "SettingsFragment") != null);
        EditText first = view(R.id.fs_et_fist_custom_dns), second = view(R.id.fs_et_seconds_custom_dns);
        // Appending "6" to "25" would make 256, past an octet's 255, so the box keeps "25".
        first.setText("25");
        first.append("6");
        assertEquals("25", first.getText().toString());

        first.setText("10.0");
        second.setText("9.9.9.9");
        view(R.id.fs_save_dns_btn).performClick();
        // "10.0" is not a full IPv4 address, so only the second box is saved.
        assertNull(pref("FirstCustomDNS"));
        assertEquals("9.9.9.9", pref("SecondCustomDNS"));
        view(R.id.reset_dns).performClick();
        assertEquals("8.8.8.8 1.1.1.1", first.getText() + " " + second.getText());
        assertNull(pref("SecondCustomDNS"));

        View killSwitch = view(R.id.fs_kill_switch);
        // Each tap flips KillSwitch and stores it as text.
        killSwitch.performClick();
        assertEquals("true", pref("KillSwitch"));
        killSwitch.performClick();
        assertEquals("false", pref("KillSwitch"));
    }

    @Test // review flow on the 3rd open (google_review_show_steps), not before
    public void reviewAskedAtThreshold() throws Exception {
        api.posts.clear();
        home();
        home();
        assertNull(pref("user_saw_in_app_review"));
        home();
        // On the third start the prompt is marked as seen and the success event is posted.
        waitFor(() -> "true".equals(pref("user_saw_in_app_review")));
        waitFor(() -> api.posts.stream().anyMatch(post -> "GOOGLE_REVIEW_SUCCESSFUL".equals(post.get("event_name"))));
    }

    @Test // PingRunnable: "N ms" for 127.0.0.1; cancelled queued or running: nothing
    public void pingWritesTimeUnlessCancelled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView done = new TextView(host), queued = new TextView(host), running = new TextView(host);
        // Runs on the main thread, so runOnUiThread writes the text at once.
        new PingRunnable("127.0.0.1", done, null, host, host).run();
        assertTrue(text(done).matches("\\d+ ms"));

        PingRunnable first = new PingRunnable("127.0.0.1", queued, null, host, host), second = new PingRunnable("127.0.0.1", running, null, host, host);
        // Cancelled before run, it returns at once and writes nothing.
        first.cancel();
        first.run();
        // From another thread, runOnUiThread queues the update on the main looper instead of
        // running it.
        Thread thread = new Thread(second);
        thread.start();
        thread.join(5000);
        // The cancel lands after the probe but before the queued update runs, so idling finds the
        // flag set and skips the write.
        second.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Both views stay empty, so their joined text is empty.
        assertEquals("", text(queued) + text(running));
    }
}
