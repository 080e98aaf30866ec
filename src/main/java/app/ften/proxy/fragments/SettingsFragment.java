package app.ften.proxy.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.ften.proxy.interfaces.ChangeFragmentListener;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.DeviceUtils;
import app.ften.proxy.utils.PreferencesUtils;

import com.alvoria.f10vpn.R;

public class SettingsFragment extends Fragment {

    public static final String FRAGMENT_NAME = "SettingsFragment";
    private View SettingsFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    private EditText firstCustomDns;
    private EditText secondCustomDns;
    private SwitchCompat killSwitch;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SettingsFragmentView = inflater.inflate(R.layout.fragment_settings, container, false);
        initVariables();
        return SettingsFragmentView;
    }

    private void initVariables() {
        changeFragmentListener = (ChangeFragmentListener) requireActivity();
        killSwitch = SettingsFragmentView.findViewById(R.id.fs_kill_switch);
        firstCustomDns = SettingsFragmentView.findViewById(R.id.fs_et_fist_custom_dns);
        secondCustomDns = SettingsFragmentView.findViewById(R.id.fs_et_seconds_custom_dns);

        // Returning null keeps the edit and returning "" drops the inserted text; for example,
        // with "25" in the field, typing "6" builds "256", which passes the pattern but fails the
        // octet check and is dropped.
        InputFilter ipAddressFilter = (source, start, end, dest, dstart, dend) -> {
            // Deletions have end equal to start and skip every check, so removing text is always
            // allowed.
            if (end > start) {
                String dstString = dest.toString();
                // Rebuilds the field text as it would read after the edit, replacing dest from
                // dstart to dend with the new characters.
                String result = dstString.substring(0, dstart) + source.subSequence(start, end) + dstString.substring(dend);

                // Check if the result is a (possibly partial) IP address
                if (!result.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                    return "";
                }

                // Check if the result has invalid octets
                String[] octets = result.split("\\.");
                for (String octet : octets) {
                    // Each octet has at most three digits from the pattern, so parseInt cannot
                    // overflow here.
                    if (Integer.parseInt(octet) > 255) {
                        return "";
                    }
                }
            }
            return null;
        };

        // Set the input filter
        firstCustomDns.setFilters(new InputFilter[]{ipAddressFilter});
        secondCustomDns.setFilters(new InputFilter[]{ipAddressFilter});

        try {
            // Stored values are read with the server-provided defaults as the second argument; if
            // APP_DATA, the object or either key is missing, the catch repeats both reads with
            // fixed addresses.
            firstCustomDns.setText(PreferencesUtils.getStringSinglePrefs("FirstCustomDNS", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("default_first_dns")));
            secondCustomDns.setText(PreferencesUtils.getStringSinglePrefs("SecondCustomDNS", AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("default_second_dns")));
        } catch (Exception e) {
            firstCustomDns.setText(PreferencesUtils.getStringSinglePrefs("FirstCustomDNS", "8.8.8.8"));
            secondCustomDns.setText(PreferencesUtils.getStringSinglePrefs("SecondCustomDNS", "1.1.1.1"));
        }

        // Stored as the strings "true" and "false"; any other stored value shows the switch off.
        killSwitch.setChecked(PreferencesUtils.getStringSinglePrefs("KillSwitch", "false").equals("true"));
        // A click listener rather than a checked-change listener, so the setChecked call above
        // does not write the preference back and only user taps are saved.
        killSwitch.setOnClickListener(view -> {
            if (killSwitch.isChecked()) {
                PreferencesUtils.setStringSinglePref("KillSwitch", "true");
            } else {
                PreferencesUtils.setStringSinglePref("KillSwitch", "false");
            }
        });

        // Besides refilling both fields, removing the preferences makes later reads fall back to
        // the defaults again.
        SettingsFragmentView.findViewById(R.id.reset_dns).setOnClickListener(view -> {
            try {
                firstCustomDns.setText(AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("default_first_dns"));
                secondCustomDns.setText(AppConfigs.APP_DATA.getJSONObject("server_setting_details").getString("default_second_dns"));
                PreferencesUtils.removeSinglePref("FirstCustomDNS");
                PreferencesUtils.removeSinglePref("SecondCustomDNS");
            } catch (Exception e) {
                firstCustomDns.setText("8.8.8.8");
                secondCustomDns.setText("1.1.1.1");
                PreferencesUtils.removeSinglePref("FirstCustomDNS");
                PreferencesUtils.removeSinglePref("SecondCustomDNS");
            }
        });

        SettingsFragmentView.findViewById(R.id.fs_save_dns_btn).setOnClickListener(view -> {
            // A partial address such as "10.0" passes the input filter but fails here and is not
            // saved, and the toast says so.
            if (DeviceUtils.isValidIP(firstCustomDns.getText().toString())) {
                PreferencesUtils.setStringSinglePref("FirstCustomDNS", firstCustomDns.getText().toString());
            }
            // Each field is saved on its own, so a valid first address is stored even when the
            // second is rejected.
            if (DeviceUtils.isValidIP(secondCustomDns.getText().toString())) {
                PreferencesUtils.setStringSinglePref("SecondCustomDNS", secondCustomDns.getText().toString());
            }
            Toast.makeText(requireContext(), DeviceUtils.isValidIP(firstCustomDns.getText().toString()) && DeviceUtils.isValidIP(secondCustomDns.getText().toString())
                    ? "New DNS settings have been saved." : "Invalid DNS address.", Toast.LENGTH_SHORT).show();
        });

        SettingsFragmentView.findViewById(R.id.arrow_back).setOnClickListener(view -> {
            changeFragmentListener.backFragment();
        });
    }


}
