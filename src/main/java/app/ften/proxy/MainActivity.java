/*
 * Hosts a single fragment container and runs startup in a fixed order: the consent check and ad
 * SDK start, then app data loading through ApiJobHandler, then ad preloading, and finally, after a
 * set delay, the home fragment, the notification permission request and the in-app update check.
 * Fragments are added on top of each other, never replaced, and each one is pushed onto the back
 * stack under its tag. Back navigation pops entries until the entry named by MainFragmentName is
 * on top, then opens an exit dialog. The install listener is registered in checkUpdate and removed
 * in onDestroy, and it offers a restart once an update has downloaded.
 */
package app.ften.proxy;

import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;
import app.ften.proxy.ads.admob.AdmobInterstitialAds;
import app.ften.proxy.ads.admob.AdmobNativeAds;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.api.ApiJobHandler;
import app.ften.proxy.dialogs.ExitDialog;
import app.ften.proxy.fragments.HomeFragment;
import app.ften.proxy.interfaces.ChangeFragmentListener;
import app.ften.proxy.utils.AppConfigs;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.alvoria.f10vpn.R;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity implements ChangeFragmentListener {
    /**
     * Tag of the fragment last added with isMainFragment set; backFragment stops popping and shows
     * the exit dialog when an entry with this tag is on top of the back stack.
     */
    private String MainFragmentName = "";
    private FragmentManager fragmentManager;
    /**
     * Lets MobileAds.initialize run at most once, even though both the consent form callback and
     * onCreate can call initializeMobileAdsSdk.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;
    AppUpdateManager appUpdateManager;
    /**
     * Request code handed to startUpdateFlowForResult with each update flow.
     */
    int MY_UPDATE_REQUEST_CODE = 339933;

    /**
     * Called on every install state change of an update started here; only the DOWNLOADED state
     * brings up the restart Snackbar.
     */
    InstallStateUpdatedListener listener = state -> {
        Log.d("installState", state.toString());
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    };

    /**
     * Adds newFragment over the container instead of replacing, so earlier fragments stay alive.
     * Each call creates one back-stack entry named FragmentTag, which backFragment compares later.
     * Calls made before initVariables sets fragmentManager do nothing.
     */
    @Override
    public void changeFragment(Fragment oldFragment, Fragment newFragment, String FragmentTag, boolean isMainFragment) {
        if (fragmentManager != null) {
            if (isMainFragment)
                MainFragmentName = FragmentTag;
            // Hiding oldFragment in the same transaction keeps it from showing beneath the new
            // one, and popping this entry undoes both the add and the hide.
            if (oldFragment != null)
                fragmentManager.beginTransaction().add(R.id.am_fragment_container, newFragment, FragmentTag)
                        .addToBackStack(FragmentTag).hide(oldFragment).commit();
            else
                fragmentManager.beginTransaction().add(R.id.am_fragment_container, newFragment, FragmentTag)
                        .addToBackStack(FragmentTag).commit();
        }
    }

    /**
     * Pops one entry if the top entry isn't the main fragment; otherwise, including when the stack
     * is empty, it opens an exit dialog. Example: with stack [HomeFragment, Servers] and
     * HomeFragment as main, the first back press pops Servers and the second opens the dialog.
     */
    @Override
    public void backFragment() {
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 0 && !Objects.equals(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName(), MainFragmentName))
                fragmentManager.popBackStackImmediate();
            else if (fragmentManager.getBackStackEntryCount() > 0 && Objects.equals(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName(), MainFragmentName))
                new ExitDialog(this);
            else
                new ExitDialog(this);
        }
    }

    /**
     * An open left drawer in the home fragment takes priority, so back first closes it and only
     * otherwise falls through to backFragment. Any exception while reading the stack or the
     * drawer, such as fragmentManager still being null, also falls back to backFragment.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fragmentManager.getBackStackEntryCount() >= 1
                    && Objects.equals(
                    fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName(),
                            "HomeFragment")
                    && HomeFragment.drawer != null
                    && HomeFragment.drawer.isDrawerOpen(Gravity.LEFT)) {
                HomeFragment.drawer.closeDrawer(Gravity.LEFT);
            }
            else
                backFragment();
        } catch (Exception ignored) {
            backFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Consent is requested asynchronously. The form callback starts the ad SDK once consent
        // allows ads, and errors from the consent request itself are ignored.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            if (consentInformation.canRequestAds())
                                initializeMobileAdsSdk();
                        }
                ),
                requestConsentError -> {});

        // Uses the consent status already stored on the device, so a returning user who has
        // consented does not wait for the network request above.
        if (consentInformation.canRequestAds())
            initializeMobileAdsSdk();

        // Runs whether or not consent allows ads, so app data loads even when ads stay off.
        initVariables();
    }

    @Override
    protected void onDestroy() {
        // Null until checkUpdate runs, which happens only after the home fragment has been
        // scheduled and shown.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(listener);
        super.onDestroy();
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and goes on to
        // initialize.
        if (isMobileAdsInitializeCalled.getAndSet(true))
            return;
        MobileAds.initialize(this);
    }

    private void initVariables() {
        fragmentManager = getSupportFragmentManager();
        ApiJobHandler.setConstructors(this);

        // Uses the saved data when the activity was started with the FROM_DISCONNECT_BTN action or
        // while the V2Ray tunnel is connected; otherwise it fetches fresh data. Both paths pass
        // onApiJobFinished as the completion callback.
        if ("FROM_DISCONNECT_BTN".equals(getIntent().getAction())) {
            ApiJobHandler.getAppDataFromSave(MainActivity.this, this, this::onApiJobFinished);
        } else {
            if (V2rayController.getConnectionState() == AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED) {
                ApiJobHandler.getAppDataFromSave(MainActivity.this, this, this::onApiJobFinished);
            } else {
                ApiJobHandler.getAppData(MainActivity.this, this, this::onApiJobFinished);
            }
        }
    }

    /**
     * Starts three ad loads together: the after-splash interstitial, whose result leads to the
     * home fragment; the before-connect interstitial kept in AdmobWrapper.interstitialAdBFC; and
     * the home native ad kept in AdmobWrapper.nativeAds. The home fragment loads either when the
     * splash ad fails to load or after it has been shown.
     */
    private void onApiJobFinished() {
        new AdmobInterstitialAds(this, this, "after_splash_ads", true, new AdmobInterstitialAds.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {
                if (isLoaded)
                    interstitialAd.show(MainActivity.this);
                else
                    loadHomeFragment();
            }

            @Override
            public void onInterstitialAdShowDone() {
                loadHomeFragment();
            }
        });

        // When HomeFragment.VPN_CONNECTION_STATE equals 101, no before-connect ad is loaded and
        // any stored one is dropped.
        if (HomeFragment.VPN_CONNECTION_STATE != 101) {
            new AdmobInterstitialAds(this, this, "main_before_connect", false,
                    new AdmobInterstitialAds.InterstitialAdListener() {
                        @Override
                        public void onInterstitialAdLoaded(boolean isLoaded, InterstitialAd interstitialAd) {
                            if (isLoaded)
                                AdmobWrapper.interstitialAdBFC = interstitialAd;
                            else
                                AdmobWrapper.interstitialAdBFC = null;
                        }

                        @Override
                        public void onInterstitialAdShowDone() {
                            // An interstitial can be shown only once, so the stored one is cleared
                            // after it has been shown.
                            AdmobWrapper.interstitialAdBFC = null;
                        }
                    });
        } else
            AdmobWrapper.interstitialAdBFC = null;

        // Cleared before the new load starts, so the home screen can't pick up a native ad left
        // from an earlier load.
        AdmobWrapper.nativeAds = null;

        AdmobWrapper.admobNativeAds = new AdmobNativeAds(this, this, "home_native_ads", true, (isLoaded, nativeAd) -> {
            if (isLoaded)
                AdmobWrapper.nativeAds = nativeAd;
            else
                AdmobWrapper.nativeAds = null;
        });

    }

    /**
     * Waits AppConfigs.APPLICATION_LOAD_TIME milliseconds on a Handler tied to the calling
     * thread's looper, then shows the home fragment as the main fragment and starts the permission
     * and update steps. If any step throws, the whole sequence is posted again after the same
     * delay, so changeFragment can run again on a later attempt.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    private void loadHomeFragment() {
        new Handler().postDelayed(() -> {
            try {
                changeFragment(null, new HomeFragment(), "HomeFragment", true);
                getNotificationPermission();
                checkUpdate();
            } catch (Exception ignored) {
                loadHomeFragment();
            }
        }, AppConfigs.APPLICATION_LOAD_TIME);

    }

    //auto update app
    private void checkUpdate() {
        // Creates the manager and registers the install listener before the info query resolves.
        // It prefers a flexible update and uses an immediate one only when flexible isn't allowed.
        // Nothing happens when no update is available or neither type is allowed.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateManager.registerListener(listener);
        appUpdateInfoTask.addOnSuccessListener(
                appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.UPDATE_AVAILABLE) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                            requestUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE);
                        else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                            requestUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
                    }
                });
    }

    private void requestUpdate(AppUpdateInfo appUpdateInfo, int updateType) {
        try {
            // If the flow can't be launched, the exception is only printed and no retry follows.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateType,
                    this,
                    MY_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void popupSnackbarForCompleteUpdate() {
        // The indefinite Snackbar stays visible until the user taps Restart, which has Play
        // install the downloaded update and restart the app.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
        snackbar.show();
    }

    private void getNotificationPermission() {
        // Asks only when POST_NOTIFICATIONS isn't granted and the device runs Android 13
        // (TIRAMISU) or later; on earlier versions nothing is requested.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // Directly ask for the permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Created in a field initializer, so it is registered before the activity is created, as
     * registerForActivityResult requires. A grant shows a toast and a denial is ignored.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Toast.makeText(this, "Permission is granted.", Toast.LENGTH_LONG).show();
                }
            });
}
