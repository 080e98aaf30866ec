/*
 * Starts the app through the base test's home() and checks the home screen: the selected server
 * name, whether the splash ad loaded, and back navigation ending in the exit dialog. The splash
 * checks read Analytics log lines, so the log is cleared before the second launch to keep the
 * first start's LOADED line from passing. The first test also writes the rendered window to
 * target/start.png.
 */
package app.ften.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.PreferencesUtils;
import com.alvoria.f10vpn.R;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: the app from MainApplication and MainActivity to home, saved as target/start.png. */
public class StartTest extends AppTest {

    @Test
    public void startReachesHomeWithApiData() throws Exception {
        MainActivity activity = home();
        assertEquals(1000, AppConfigs.APPLICATION_LOAD_TIME);
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.fh_tv_server_name)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out when home() returns.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void splashAdIsShownBeforeHomeOrHomeOpensWithoutOne() throws Exception {
        home();
        assertTrue(splashAdLoaded());

        ShadowLog.clear();
        JSONObject result = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api/app_data.json"))));
        // Rebuilds the stored app data in the same status-and-result shape the API answers with,
        // minus after_splash_ads, so the relaunch finds no splash ad to load.
        result.getJSONObject("ad_services_details").remove("after_splash_ads");
        PreferencesUtils.setStringSinglePref("app_data", new JSONObject().put("status", "success").put("result", result).toString());
        MainActivity activity = launch("FROM_DISCONNECT_BTN");
        waitFor(() -> shown(activity, "HomeFragment") != null);
        assertFalse(splashAdLoaded());
    }

    private static boolean splashAdLoaded() {
        // matches() must fit the whole message, so a line counts only if it starts with
        // after_splash_ads and contains LOADED later on.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.matches("after_splash_ads .*LOADED.*"));
    }

    @Test
    public void backLeavesSubScreensAndExitsFromHome() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.fh_ll_servers_list).performClick();
        waitFor(() -> shown(activity, "ServersFragment") != null);
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ServersFragment"));
        assertNotNull(shown(activity, "HomeFragment"));

        activity.onBackPressed();
        // A second back on home opens the exit dialog, and pressing its yes button finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dyn_btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
