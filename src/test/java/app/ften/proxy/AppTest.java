package app.ften.proxy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.lib.v2ray.services.V2rayVPNService;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.fragments.HomeFragment;

import api.ApiServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shadows.ShadowVpnBuilder;

/**
 * Runs the app under Robolectric against the API stand-in (stubs/api) on this machine. One graphics
 * mode for all, so that every test class shares one sandbox and so one API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static ApiServer api;

    @Before
    public void resetApp() throws Exception {
        if (api == null)
            api = ApiServer.start(8765, new File("stubs/api"));
        // The app's statics outlive one test in the same sandbox.
        V2rayCoreManager.stopCore();
        V2rayVPNService.instance = null;
        AppConfigsV2ray.V2RAY_STATE = AppConfigsV2ray.V2RAY_STATES.V2RAY_DISCONNECTED;
        HomeFragment.VPN_CONNECTION_STATE = 100;
        AdmobWrapper.IS_ADMOB_ENABLED = false;
        AdmobWrapper.nativeAds = null;
        AdmobWrapper.interstitialAdBFC = null;
        ShadowVpnBuilder.reset();
    }

    /** Idles the main looper, and lets its clock run, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static MainActivity launch(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static Fragment shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /** Starts the app as a user does and waits for the home screen. */
    protected static MainActivity home() throws InterruptedException {
        MainActivity activity = launch(Intent.ACTION_MAIN);
        waitFor(() -> shown(activity, "HomeFragment") != null);
        return activity;
    }
}
