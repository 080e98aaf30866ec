/*
 * Drives the VPN flow from the home connect button: the activity's result request is granted, and
 * the V2rayVPNService the app starts is built from its intent and run by hand. ShadowVpnBuilder
 * holds the DNS servers, disallowed apps and established tunnel as static fields that the tests
 * read after connecting. A stop arrives as another started-service intent and must be delivered to
 * the same service controller before state, core and tunnel reflect it.
 */
package app.ften.proxy;

import static app.ften.lib.v2ray.utils.AppConfigsV2ray.V2RAY_STATES.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.lib.v2ray.services.V2rayVPNService;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.utils.PreferencesUtils;
import app.ften.proxy.utils.ServersUtils;
import com.alvoria.f10vpn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import shadows.ShadowVpnBuilder;

public class VpnTest extends AppTest {

    /**
     * Drains earlier for-result starts so the wait below sees only the request the connect click
     * makes, which is then answered with RESULT_OK and no data.
     */
    private static ServiceController<V2rayVPNService> connect(MainActivity activity) throws Exception {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        activity.findViewById(R.id.fh_iv_connect).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Robolectric does not run started services, so the service is built from the queued
        // intent, created, and given start id 1.
        return Robolectric.buildService(V2rayVPNService.class, nextService()).create().startCommand(0, 1);
    }

    private static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static boolean tunnelOpen() {
        // False once the descriptor of the last established interface has been closed.
        return ShadowVpnBuilder.established.getFileDescriptor().valid();
    }

    private static Object state() {
        return V2rayController.getConnectionState();
    }

    @Test // ad, permission, process dialog; tunnel with saved DNS, installed listed app out; notification
    public void connectButtonStartsTunnel() throws Exception {
        PreferencesUtils.setStringSinglePref("FirstCustomDNS", "9.9.9.9");
        PreferencesUtils.setStringSinglePref("SecondCustomDNS", "1.0.0.1");
        PackageInfo blocked = new PackageInfo();
        blocked.packageName = "com.example.blocked";
        // The package is installed only in this test, so with the listed app absent the disconnect
        // test expects nothing excluded.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blocked);
        MainActivity activity = home();
        assertNotNull(AdmobWrapper.interstitialAdBFC);
        V2rayVPNService service = connect(activity).get();
        assertNull(AdmobWrapper.interstitialAdBFC);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(V2RAY_CONNECTED, state());
        assertEquals(asList("9.9.9.9", "1.0.0.1"), ShadowVpnBuilder.dnsServers);
        assertEquals(asList("com.example.blocked"), ShadowVpnBuilder.disallowedApps);
        assertTrue(tunnelOpen() && V2rayCoreManager.isCoreRunning());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("F10VPN", notification.extras.get(Notification.EXTRA_TITLE));
        assertEquals("Disconnect", notification.actions[0].title);
        assertEquals("FROM_DISCONNECT_BTN", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
    }

    @Test // dialog's yes resets the limit, stops it all; default DNS, uninstalled app not left out
    public void disconnectButtonStopsTunnel() throws Exception {
        MainActivity activity = home();
        var service = connect(activity);
        assertEquals(asList("8.8.8.8", "1.1.1.1"), ShadowVpnBuilder.dnsServers);
        assertTrue(ShadowVpnBuilder.disallowedApps.isEmpty());
        // Set away from 3600 first, so the check after the dialog proves that the yes button
        // resets it.
        V2rayCoreManager.CONNECTION_LIMITATION_TIME = 7200;
        activity.findViewById(R.id.fh_iv_connect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dyn_btn_yes).performClick();
        assertEquals(3600, V2rayCoreManager.CONNECTION_LIMITATION_TIME);
        // The stop comes as a new started-service intent, delivered to the same service with start
        // id 2.
        service.withIntent(nextService()).startCommand(0, 2);
        assertEquals(V2RAY_DISCONNECTED, state());
        assertFalse(tunnelOpen() || V2rayCoreManager.isCoreRunning());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test // the limit ends it; with the kill switch the tunnel stays up until stopped
    public void timeLimitEndsConnection() throws Exception {
        MainActivity activity = home();
        // Set before connecting, so this session ends on its own; the wait polls until the state
        // reads disconnected.
        V2rayCoreManager.CONNECTION_LIMITATION_TIME = 2;
        connect(activity);
        waitFor(() -> state() == V2RAY_DISCONNECTED);
        assertFalse(tunnelOpen());

        PreferencesUtils.setStringSinglePref("KillSwitch", "true");
        var service = connect(activity);
        // The limit is still 2, so the core stops, yet with KillSwitch the state stays connected
        // and the tunnel stays open.
        waitFor(() -> !V2rayCoreManager.isCoreRunning());
        assertTrue(state() == V2RAY_CONNECTED && tunnelOpen());
        // StopV2ray sends the stop as a service intent, which takes effect once it is delivered
        // below.
        V2rayController.StopV2ray(activity);
        service.withIntent(nextService()).startCommand(0, 2);
        assertFalse(state() == V2RAY_CONNECTED || tunnelOpen());
    }

    @Test // a config the core refuses ends disconnected
    public void refusedConfigEndsDisconnected() throws Exception {
        MainActivity activity = home();
        // Changes the selected server's config in place before the click, so connect hands the
        // core a config with no outbounds.
        ServersUtils.SELECTED_SERVER.put("vpn_server_config", "{\"outbounds\":[]}");
        connect(activity);
        assertEquals(V2RAY_DISCONNECTED, state());
        assertFalse(tunnelOpen() || ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
