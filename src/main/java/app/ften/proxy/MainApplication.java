/*
 * Sets up process-wide state before any activity starts: it publishes the application context and
 * a V2rUtils instance in static fields, gets the Firebase Analytics instance, gives
 * PreferencesUtils its context and initializes the V2Ray controller with the launcher icon and a
 * display name.
 */
package app.ften.proxy;

import android.app.Application;
import android.content.Context;

import app.ften.lib.v2ray.V2rayController;
import app.ften.proxy.utils.PreferencesUtils;
import app.ften.proxy.utils.V2rUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvoria.f10vpn.R;

public class MainApplication extends Application {
    public static Context appContext = null;
    public static V2rUtils VPNUtils;
    public static FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate() {
        super.onCreate();

        MainApplication.appContext = this;
        MainApplication.VPNUtils = new V2rUtils();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        PreferencesUtils.setPreferenceContext(this);

        V2rayController.init(this, R.mipmap.ic_launcher, "F10VPN");
    }
}
