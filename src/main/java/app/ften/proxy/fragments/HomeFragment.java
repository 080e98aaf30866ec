package app.ften.proxy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;
import app.ften.proxy.ads.admob.AdmobNativeAds;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.ads.custom.CustomBanner;
import app.ften.proxy.dialogs.ChangeServerDialog;
import app.ften.proxy.dialogs.ConnectionTimeDialog;
import app.ften.proxy.dialogs.DisconnectDialog;
import app.ften.proxy.dialogs.GoogleReviewDialog;
import app.ften.proxy.dialogs.ProcessDialog;
import app.ften.proxy.interfaces.ChangeFragmentListener;
import app.ften.proxy.interfaces.ChangeServerListener;
import app.ften.proxy.interfaces.SetTimerListener;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.BanAppsUtils;
import app.ften.proxy.utils.PreferencesUtils;
import app.ften.proxy.utils.ServersUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.alvoria.f10vpn.R;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Home screen: the selected server, the connect button, the connection state and time left, and
 * the left drawer.
 */
public class HomeFragment extends Fragment implements ChangeServerListener, SetTimerListener {

    public static DrawerLayout drawer;
    /** 101 connected, 102 connecting, 100 disconnected. */
    public static int VPN_CONNECTION_STATE = 100;
    private View HomeFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    private ProcessDialog processDialog;
    private TextView connectionState, connectTime, connectButton;
    private long connectedSeconds = 0;

    // Registered as a field initializer, before the fragment is created, as the API requires.
    private final ActivityResultLauncher<Intent> vpnPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK)
                    startV2ray();
                else if (processDialog != null)
                    processDialog.dismiss();
            });

    public HomeFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HomeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        initVariables();
        return HomeFragmentView;
    }

    private void initVariables() {
        Activity activity = requireActivity();
        changeFragmentListener = (ChangeFragmentListener) activity;
        connectionState = HomeFragmentView.findViewById(R.id.fh_tv_connection_toggle);
        connectTime = HomeFragmentView.findViewById(R.id.tv_connect_time);
        connectButton = HomeFragmentView.findViewById(R.id.fh_iv_connect);
        drawer = HomeFragmentView.findViewById(R.id.drawer_layout);

        setServerViews();
        ServersFragment.setChangeServerListener(this);
        updateState(V2rayController.getConnectionState());
        V2rayController.setStateListener((state, seconds) -> {
            connectedSeconds = seconds;
            updateState(state);
        });

        connectButton.setOnClickListener(view -> {
            if (V2rayController.getConnectionState() == AppConfigsV2ray.V2RAY_STATES.V2RAY_DISCONNECTED) {
                AppConfigs.logClickEvent("CONNECT_BTN");
                processDialog = new ProcessDialog(activity);
                processDialog.show(1);
                // The before-connect ad is used once; the connection starts when it closes.
                InterstitialAd ad = AdmobWrapper.interstitialAdBFC;
                AdmobWrapper.interstitialAdBFC = null;
                if (ad != null) {
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            connect();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            connect();
                        }
                    });
                    ad.show(activity);
                } else
                    connect();
            } else {
                AppConfigs.logClickEvent("DISCONNECT_BTN");
                askDisconnect(activity);
            }
        });
        // Opened from the notification's Disconnect button while connected: asked at once.
        if ("FROM_DISCONNECT_BTN".equals(activity.getIntent().getAction())
                && V2rayController.getConnectionState() == AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED)
            askDisconnect(activity);

        HomeFragmentView.findViewById(R.id.fh_ll_servers_list).setOnClickListener(view ->
                changeFragmentListener.changeFragment(this, new ServersFragment(), ServersFragment.FRAGMENT_NAME, false));
        HomeFragmentView.findViewById(R.id.ll_connect_time).setOnClickListener(view ->
                new ConnectionTimeDialog(activity, ServersUtils.CONNECTION_TIME_ADS_TYPE, this));

        HomeFragmentView.findViewById(R.id.fh_ib_drawer).setOnClickListener(view -> drawer.openDrawer(GravityCompat.START));
        HomeFragmentView.findViewById(R.id.cnl_iv_close).setOnClickListener(view -> drawer.closeDrawer(GravityCompat.START));
        HomeFragmentView.findViewById(R.id.cnl_ll_setting).setOnClickListener(view -> {
            drawer.closeDrawer(GravityCompat.START);
            changeFragmentListener.changeFragment(this, new SettingsFragment(), SettingsFragment.FRAGMENT_NAME, false);
        });
        HomeFragmentView.findViewById(R.id.cnl_ll_contact_us).setOnClickListener(view -> {
            drawer.closeDrawer(GravityCompat.START);
            openContactUs();
        });
        HomeFragmentView.findViewById(R.id.fh_ib_contact).setOnClickListener(view -> openContactUs());

        FrameLayout nativeAdsHolder = HomeFragmentView.findViewById(R.id.fh_native_ads_holder);
        if (AdmobWrapper.nativeAds != null)
            AdmobNativeAds.populateUnifiedNativeAdView(activity, AdmobWrapper.nativeAds, nativeAdsHolder);
        else
            nativeAdsHolder.setVisibility(View.GONE);

        new CustomBanner(activity, HomeFragmentView.findViewById(R.id.fh_custom_banner_ads));
        new GoogleReviewDialog(requireContext(), activity);
    }

    private void askDisconnect(Activity activity) {
        new DisconnectDialog(activity, () -> V2rayController.StopV2ray(activity));
    }

    private void openContactUs() {
        changeFragmentListener.changeFragment(this, new ContactUsFragment(), ContactUsFragment.FRAGMENT_NAME, false);
    }

    private void setServerViews() {
        try {
            ((TextView) HomeFragmentView.findViewById(R.id.fh_tv_server_name)).setText(ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"));
            ((TextView) HomeFragmentView.findViewById(R.id.fh_tv_server_ip)).setText(ServersUtils.SELECTED_SERVER.getString("vpn_server_ip"));
            Glide.with(requireActivity())
                    .load(ServersUtils.SELECTED_SERVER.getString("vpn_server_flag"))
                    .placeholder(R.drawable.splash_ic)
                    .into((ImageView) HomeFragmentView.findViewById(R.id.fh_iv_server_flag));
        } catch (Exception ignored) {
        }
    }

    /** Asks the VPN permission when needed, then starts the tunnel. */
    private void connect() {
        Intent intent = VpnService.prepare(requireContext());
        if (intent != null)
            vpnPermissionLauncher.launch(intent);
        else
            startV2ray();
    }

    private void startV2ray() {
        try {
            JSONObject settings = AppConfigs.APP_DATA.getJSONObject("server_setting_details");
            String[] dns = {PreferencesUtils.getStringSinglePrefs("FirstCustomDNS", settings.getString("default_first_dns")),
                    PreferencesUtils.getStringSinglePrefs("SecondCustomDNS", settings.getString("default_second_dns"))};
            V2rayController.StartV2ray(requireContext(), ServersUtils.SELECTED_SERVER.getString("vpn_server_en_title"),
                    ServersUtils.SELECTED_SERVER.getString("vpn_server_config"), dns, BanAppsUtils.BLOCKED_APPS);
        } catch (Exception e) {
            if (processDialog != null)
                processDialog.dismiss();
        }
    }

    private void updateState(AppConfigsV2ray.V2RAY_STATES state) {
        boolean connected = state == AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED;
        // The process dialog goes once a connection attempt has ended, either way.
        if (processDialog != null && (connected || (VPN_CONNECTION_STATE == 102 && state != AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTING)))
            processDialog.dismiss();
        if (connected) {
            VPN_CONNECTION_STATE = 101;
            connectionState.setText("Connected");
        } else if (state == AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTING) {
            VPN_CONNECTION_STATE = 102;
            connectionState.setText("Connecting...");
        } else {
            VPN_CONNECTION_STATE = 100;
            connectionState.setText("Disconnected");
        }
        connectButton.setText(connected ? "Disconnect" : "Connect");
        HomeFragmentView.findViewById(R.id.ll_connect_time).setVisibility(connected ? View.VISIBLE : View.GONE);
        setTimer();
    }

    @Override
    public void onChangedServer() {
        setServerViews();
        if (V2rayController.getConnectionState() == AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED)
            new ChangeServerDialog(requireActivity(), () -> {
                V2rayController.StopV2ray(requireContext());
                startV2ray();
            });
    }

    @Override
    public void setTimer() {
        long left = Math.max(0, V2rayCoreManager.CONNECTION_LIMITATION_TIME - connectedSeconds);
        connectTime.setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60));
    }
}
