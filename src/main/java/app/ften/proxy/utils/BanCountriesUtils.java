/*
 * Checks the device's country against the "countries" array of the given details and reports the
 * verdict once through the listener. The comparison ignores case, so "FR" matches "fr". On a match
 * it shows a non-cancelable alert titled Blocked Country, with the details' message, the country
 * code and no Retry, then reports true. When nothing matches or the array is absent, it reports
 * false.
 */
package app.ften.proxy.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.ften.proxy.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class BanCountriesUtils {

    public BanCountriesUtils(Activity activity, JSONObject details, Listener listener) {
        String country = getDeviceCountry(activity);
        JSONArray countries = details.optJSONArray("countries");
        for (int i = 0; countries != null && i < countries.length(); i++) {
            if (countries.optString(i).equalsIgnoreCase(country)) {
                NetworkUtils.showNetworkError(activity, "Blocked Country", details.optString("message"), country, false, null);
                listener.onCheckDone(true);
                return;
            }
        }
        listener.onCheckDone(false);
    }

    // Network country, else SIM country, else the locale's.
    private static String getDeviceCountry(Activity activity) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getNetworkCountryIso();
        // An empty network value falls through to the SIM as well, not only a null one. If both
        // are empty, the default locale decides.
        if ((country == null || country.isEmpty()) && manager != null)
            country = manager.getSimCountryIso();
        if (country == null || country.isEmpty())
            country = Locale.getDefault().getCountry();
        return country;
    }

    public interface Listener {
        void onCheckDone(boolean isBlocked);
    }
}
