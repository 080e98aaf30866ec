/*
 * Lists the free servers from AppConfigs.FREE_SERVERS_LIST in a RecyclerView, filters them by
 * English title as the user types, and records the server the user taps. Picking a server whose
 * vpn_server_id differs from ServersUtils.SELECTED_SERVER saves it through PreferencesUtils, makes
 * it the selected server and notifies a static ChangeServerListener. Any pick then returns to the
 * previous fragment. The adapter pings servers, and pinging is stopped both on the back arrow and
 * in onDetach.
 */
package app.ften.proxy.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ften.proxy.adapters.ServersRvAdapter;
import app.ften.proxy.interfaces.ChangeFragmentListener;
import app.ften.proxy.interfaces.ChangeServerListener;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.PreferencesUtils;
import app.ften.proxy.utils.ServersUtils;

import com.alvoria.f10vpn.R;

import java.util.Locale;

import org.json.JSONArray;

public class ServersFragment extends Fragment {

    public static final String FRAGMENT_NAME = "ServersFragment";
    /**
     * Static, so one listener is shared by every instance and is set through
     * setChangeServerListener before or after the fragment exists; it may be null, which the click
     * handler checks.
     */
    private static ChangeServerListener changeServerListener;
    private View ServersFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    private ServersRvAdapter serversRvAdapter;
    private EditText EtSearch;

    public ServersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDetach() {
        // Stops the adapter's pinging when the fragment leaves its activity; the adapter is
        // created in onCreateView, before this can run.
        serversRvAdapter.stopPinging();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ServersFragmentView = inflater.inflate(R.layout.fragment_servers, container, false);
        initVariables();
        return ServersFragmentView;
    }

    private void initVariables() {
        changeFragmentListener = (ChangeFragmentListener) requireActivity();
        ServersFragmentView.findViewById(R.id.servers_iv_back).setOnClickListener(view -> {
            // Pinging is stopped here as well, before navigating back.
            serversRvAdapter.stopPinging();
            changeFragmentListener.backFragment();
        });

        EtSearch = ServersFragmentView.findViewById(R.id.servers_et_search);

        RecyclerView mRecyclerView = ServersFragmentView.findViewById(R.id.server_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter starts with the full list and reports each tapped row as its position and
        // its server JSON object.
        serversRvAdapter = new ServersRvAdapter(requireContext(), requireActivity(), AppConfigs.FREE_SERVERS_LIST, (position, server) -> {
            // Servers are compared by vpn_server_id, as the list checks its rows.
            if (!server.optString("vpn_server_id").equals(ServersUtils.SELECTED_SERVER.optString("vpn_server_id"))) {
                PreferencesUtils.saveServer(server);
                ServersUtils.SELECTED_SERVER = server;
                if (changeServerListener != null) {
                    changeServerListener.onChangedServer();
                }
            }
            // Runs even when the tapped server is already selected, so tapping the current server
            // just closes the list without saving or notifying.
            changeFragmentListener.backFragment();
        });

        mRecyclerView.setAdapter(serversRvAdapter);

        initSearchEngine();
    }

    private void initSearchEngine() {
        EtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Queries shorter than two characters restore the full list: typing "g" or
                // clearing the box shows every server, while "ge" filters.
                if (charSequence.length() < 2) {
                    serversRvAdapter.changeDataSet(AppConfigs.FREE_SERVERS_LIST);
                } else {
                    // Lowercasing with Locale.ROOT keeps matching independent of the device
                    // language, such as the Turkish dotted i.
                    searchFor(charSequence.toString().toLowerCase(Locale.ROOT));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    private void searchFor(String query) {
        JSONArray jsonArray = new JSONArray();
        // Builds a new array on every qualifying keystroke by scanning the whole list, keeping
        // list order.
        for (int i = 0; i < AppConfigs.FREE_SERVERS_LIST.length(); i++) {
            // An entry with no vpn_server_en_title makes getString throw, and the catch skips that
            // entry instead of stopping the search.
            try {
                if (AppConfigs.FREE_SERVERS_LIST.getJSONObject(i).getString("vpn_server_en_title").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    jsonArray.put(AppConfigs.FREE_SERVERS_LIST.getJSONObject(i));
                }
            } catch (Exception ignored) {
            }
        }

        // An empty result is passed too, which leaves the list empty.
        serversRvAdapter.changeDataSet(jsonArray);
    }

    public static void setChangeServerListener(ChangeServerListener changeServerListener) {
        ServersFragment.changeServerListener = changeServerListener;
    }
}
