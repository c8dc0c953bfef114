/*
 * Shows an entry field for a verification code, compares what is typed with the code it was given,
 * and hands the phone number back to the host when they match. newInstance stores the expected
 * code, number and country code in the arguments bundle, onCreate reads them back, and
 * onCreateView wires the code field, the paste button and the confirm button. The confirm button
 * stays hidden until the typed text equals the stored code. Pressing it then calls setVerified on
 * the host, which must be an OtpActivity.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.lorratra.simplematrimony.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EnterOtpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EnterOtpFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same ones.
     */
    private static final String OTP = "otp";
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String COUNTRY_CODE = "country_code";

    /**
     * Empty defaults keep equals() and the reminder text usable when no arguments were set.
     */
    String otp = "";
    String mobile_number = "";
    String country_code = "";

    FloatingActionButton fab_success;
    AppCompatImageView imageViewPaste;

    public EnterOtpFragment() {

    }


    public static EnterOtpFragment newInstance(String otp, String mobile_number, String country_code) {
        EnterOtpFragment fragment = new EnterOtpFragment();
        Bundle args = new Bundle();
        args.putString(OTP, otp);
        args.putString(MOBILE_NUMBER, mobile_number);
        args.putString(COUNTRY_CODE, country_code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            otp = getArguments().getString(OTP);
            mobile_number = getArguments().getString(MOBILE_NUMBER);
            country_code = getArguments().getString(COUNTRY_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enter_otp, container, false);

        fab_success = view.findViewById(R.id.fab_success);
        imageViewPaste = view.findViewById(R.id.imageViewPaste);

        // Hidden at first; only the text watcher below shows it.
        fab_success.hide();

        final OtpView otpView = view.findViewById(R.id.otp_view);

        otpView.setOtpCompletionListener(new OnOtpCompletionListener()
        {
            @Override
            public void onOtpCompleted(final String otp)
            {
                Log.d("onOtpCompleted=>", otp);
            }
        });

        // The title goes on the host activity's toolbar, so the host's layout must hold a view
        // with id toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Verification");

        TextView textViewReminder = view.findViewById(R.id.textViewReminder);
        textViewReminder.setText("Please Type Verification Code send\n  to "+mobile_number);

        otpView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.d("onOtptyping=>", s.toString());

                // Checked on every change, and nothing here hides the button again once it is
                // shown.
                if(otp.equals(s.toString()))
                {
                    Log.d("onOtptyping=>", "Success");
                    fab_success.show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        imageViewPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pasting replaces the field's text, which fires onTextChanged, so pasting the
                // matching code shows the confirm button.
                otpView.setText(clipboard.getText());
            }
        });

        fab_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, and the cast assumes the
                // host is an OtpActivity.
                if(getActivity() != null) {
                    ((OtpActivity)getActivity()).setVerified(mobile_number, country_code);
                }
            }
        });

        return view;
    }

}
