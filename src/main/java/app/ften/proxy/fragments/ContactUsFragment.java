/*
 * Shows a feedback form of five issue checkboxes and two text fields, and sends them in one call
 * to ApiMethods.setUserContact. onCreateView inflates the layout and then initVariables wires the
 * back arrow and the send button. The hosting activity must implement ChangeFragmentListener,
 * because it is cast to that type. A progress dialog covers the request, and the callback closes
 * it, shows a toast and returns to the previous fragment.
 */
package app.ften.proxy.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ften.proxy.api.ApiMethods;
import app.ften.proxy.interfaces.ChangeFragmentListener;
import app.ften.proxy.network.HTTPRequestListener;
import app.ften.proxy.network.HttpResponseWrapper;

import com.alvoria.f10vpn.R;

public class ContactUsFragment extends Fragment {

    public static final String FRAGMENT_NAME = "ContactUsFragment";
    /**
     * Root view inflated in onCreateView; initVariables looks up every child view through it, so
     * it must be set before that call.
     */
    private View ContactUsFragmentView;
    private ChangeFragmentListener changeFragmentListener;
    /**
     * Built once in initVariables and shared by the send handler and the request callback, which
     * is the only place that dismisses it.
     */
    private ProgressDialog progressDialog;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContactUsFragmentView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        initVariables();
        return ContactUsFragmentView;
    }

    private void initVariables() {
        // Throws ClassCastException if the host activity does not implement
        // ChangeFragmentListener.
        changeFragmentListener = (ChangeFragmentListener) requireActivity();

        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage("Sending Information...");
        // Back presses and outside taps cannot close the dialog, so it stays up until the request
        // callback runs.
        progressDialog.setCancelable(false);

        ContactUsFragmentView.findViewById(R.id.arrow_back).setOnClickListener(view -> {
            changeFragmentListener.backFragment();
        });

        CheckBox ads = ContactUsFragmentView.findViewById(R.id.fcu_ch_ads);
        CheckBox speed = ContactUsFragmentView.findViewById(R.id.fcu_ch_speed);
        CheckBox connection = ContactUsFragmentView.findViewById(R.id.fcu_ch_connection);
        CheckBox crash = ContactUsFragmentView.findViewById(R.id.fcu_ch_crash);
        CheckBox server = ContactUsFragmentView.findViewById(R.id.fcu_ch_servers);
        EditText suggestions = ContactUsFragmentView.findViewById(R.id.fcu_et_suggestion);
        EditText contact = ContactUsFragmentView.findViewById(R.id.fcu_et_email);

        ContactUsFragmentView.findViewById(R.id.fcu_btn_send).setOnClickListener(view -> {
            // Shown before the request starts so the form is covered while it is in flight.
            progressDialog.show();
            // The boolean arguments follow setUserContact's order speed, connection, ads, server,
            // crash, which is not the order the checkboxes are declared in above.
            ApiMethods.setUserContact(requireActivity(), speed.isChecked(), connection.isChecked(), ads.isChecked(), server.isChecked(), crash.isChecked(), suggestions.getText().toString(), contact.getText().toString(), new HTTPRequestListener() {
                @Override
                public void OnRequestDone(HttpResponseWrapper httpResponseWrapper) {
                    // The response wrapper is not inspected, so the same dismiss, toast and
                    // navigation run for whatever response arrives.
                    progressDialog.dismiss();
                    Toast.makeText(requireContext(), "Information has been sent. Your submitted content will be used to improve the performance of the application. Thankful", Toast.LENGTH_LONG).show();
                    // Leaves the form once the message is shown, so a second tap on send cannot
                    // reuse it.
                    changeFragmentListener.backFragment();
                }
            });
        });
    }


}
