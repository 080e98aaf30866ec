/*
 * Static helpers for network checks and error display. The connectivity test asks the system
 * connectivity service for the active network. The alert puts the error code two lines under the
 * message and adds a Retry button only when a retry action is given. The toast shows the short
 * message and logs the detailed error.
 */
package app.ften.proxy.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkError(Activity activity, String title, String message, String code, boolean cancelable, Runnable retry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message + "\n\n" + code)
                .setCancelable(cancelable);
        if (retry != null)
            builder.setPositiveButton("Retry", (dialog, which) -> retry.run());
        builder.show();
    }

    public static void showToastError(Activity activity, String message, String error) {
        Log.e("NetworkUtils", error);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
