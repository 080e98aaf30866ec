package app.ften.proxy.ads.admob;

import android.os.Handler;
import android.os.Looper;

import app.ften.proxy.ads.AdsServicesWrapper;

import org.json.JSONObject;

/**
 * The load rules the Admob wrappers share: the placement's token, the optional timeout, and one
 * report, from whichever of timeout and load result comes first.
 */
class AdmobAdLoad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDone = false;

    /**
     * The placement's token, or null when Admob is off or the placement has none; notLoaded is then
     * posted at once, after the caller has finished (ConnectionTimeDialog shows its spinner after
     * asking). With useTimeout it runs after the token's ad_timeout if no result came first.
     */
    JSONObject begin(String placement, boolean useTimeout, Runnable notLoaded) {
        JSONObject adToken = AdsServicesWrapper.getToken(placement, false);
        if (!AdmobWrapper.IS_ADMOB_ENABLED || adToken == null) {
            handler.post(notLoaded);
            return null;
        }
        if (useTimeout)
            handler.postDelayed(() -> {
                if (finish())
                    notLoaded.run();
            }, adToken.optInt("ad_timeout", 3000));
        return adToken;
    }

    boolean finish() {
        if (isDone)
            return false;
        isDone = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
