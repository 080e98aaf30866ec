/*
 * Times how long one address takes to answer, on whichever thread runs it, then hands the text to
 * the UI thread. The volatile flag is read twice: before the blocking probe, and again inside the
 * posted UI task. A cancel that lands while the probe runs, or while the update waits in the
 * queue, therefore still leaves the view untouched.
 */
package app.ften.proxy.ping;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.net.InetAddress;

/**
 * Times a reach of the server's address and writes "N ms", or "N/A" when it can't be reached.
 * After cancel() nothing is written.
 */
public class PingRunnable implements Runnable {

    private final String ip;
    private final TextView textView;
    private final Activity activity;
    private volatile boolean cancelled = false;

    public PingRunnable(String ip, TextView textView, Class<?> addressClass, Activity activity, Context context) {
        this.ip = ip;
        this.textView = textView;
        this.activity = activity;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled)
            return;
        String result;
        try {
            long start = System.currentTimeMillis();
            // The probe waits up to 1500 ms. A failed lookup or I/O error falls into the catch and
            // reads the same as an unreachable host.
            if (InetAddress.getByName(ip).isReachable(1500))
                result = (System.currentTimeMillis() - start) + " ms";
            else
                result = "N/A";
        } catch (Exception e) {
            result = "N/A";
        }
        final String text = result;
        activity.runOnUiThread(() -> {
            if (!cancelled)
                textView.setText(text);
        });
    }
}
