/*
 * Shows and edits a profile's personal details (blog or website, social network link, hobbies,
 * language styles, mother tongue, entertainment and languages known) and posts them to the server.
 * onCreateView binds the views, wires the save button and calls setValues, which fills the fields
 * from the object held in EditProfileActivity.userDetails. A save click runs getValues, which
 * writes the trimmed field text back into that same object. It then runs savechanges, which sends
 * the object with the stored user's id in a Volley POST and reports the outcome in a toast.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.HintSpinner;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UniqueDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UniqueDetailsFragment extends Fragment {

    HintSpinner spinnerMotherTongue;

    EditText editTextBlog,editTextSocialNetworkLink,editTextHobbies,editTextLanguageStyles,editTextEntertainments,editTextLanguagesKnown;

    Button buttonSave;

    User user;
    /**
     * After setValues this is the same object as EditProfileActivity.userDetails, not a copy, so
     * getValues changes the shared object before the server has answered.
     */
    CompleteUserDetails userDetails;

    public UniqueDetailsFragment() {
        // Required empty public constructor
    }

     /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UniqueDetailsFragment.
     */
    public static UniqueDetailsFragment newInstance() {
        // Attaches an empty argument Bundle; the fragment reads no arguments and takes its data
        // from EditProfileActivity instead.
        UniqueDetailsFragment fragment = new UniqueDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_unique_details, container, false);
        editTextBlog = v.findViewById(R.id.editTextBlog);
        editTextSocialNetworkLink = v.findViewById(R.id.editTextSocialNetworkLink);
        // Makes the field a single scrolling line. setValues later replaces this movement method
        // with LinkMovementMethod, which extends ScrollingMovementMethod, so the field keeps
        // scrolling while its links become clickable.
        editTextSocialNetworkLink.setScroller(new Scroller(getContext()));
        editTextSocialNetworkLink.setMaxLines(1);
        editTextSocialNetworkLink.setVerticalScrollBarEnabled(true);
        editTextSocialNetworkLink.setMovementMethod(new ScrollingMovementMethod());

        editTextHobbies = v.findViewById(R.id.editTextHobbies);
        editTextLanguageStyles = v.findViewById(R.id.editTextLanguageStyles);
        spinnerMotherTongue = v.findViewById(R.id.spinnerMotherTongue);
        editTextEntertainments = v.findViewById(R.id.editTextEntertainments);
        editTextLanguagesKnown = v.findViewById(R.id.editTextLanguagesKnown);

        buttonSave = v.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getValues must run first, because savechanges sends whatever the details object
                // holds and getParams reads it only when the request body is built.
                getValues();
                savechanges();
            }
        });

        // Runs before user is read below, which works because user is only needed once the save
        // button is clicked.
        setValues();

        user = SharedPrefManager.getInstance(getActivity()).getUser();

        return v;
    }


    public void setValues()
    {
        // Reads a static field of EditProfileActivity, so that activity must have filled it before
        // this view is created; a null value fails on the next line.
        userDetails = EditProfileActivity.userDetails;
        editTextBlog.setText(userDetails.blog_or_website);
        editTextSocialNetworkLink.setText(userDetails.social_network_link);

        editTextBlog.setLinksClickable(true);
        editTextBlog.setAutoLinkMask(Linkify.WEB_URLS);
        editTextBlog.setMovementMethod(LinkMovementMethod.getInstance());
        // Turns web addresses already in the text into clickable spans; the watcher below repeats
        // this after every edit so newly typed addresses are linked too.
        Linkify.addLinks(editTextBlog,Linkify.WEB_URLS);
        editTextBlog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Linkify.addLinks(editTextBlog,Linkify.WEB_URLS);
            }
        });


        editTextSocialNetworkLink.setLinksClickable(true);
        editTextSocialNetworkLink.setAutoLinkMask(Linkify.WEB_URLS);
        editTextSocialNetworkLink.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(editTextSocialNetworkLink,Linkify.WEB_URLS);
        editTextSocialNetworkLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Linkify.addLinks(editTextSocialNetworkLink,Linkify.WEB_URLS);
            }
        });

        // Entry 0 is a placeholder; getValues treats position 0 as no choice and stores an empty
        // string.
        String[] list = {"Select","Assamese", "Bengali", "English", "Gujarati", "Haryanvi", "Hindi", "Kannada", "Kashmiri", "Konkani", "Malayalam", "Marathi", "Marwari", "Nepali", "North Eastern States Languages", "Oriya", "Punjabi", "Sindhi", "Tamil", "Telugu", "Tulu", "Urdu"};

        editTextHobbies.setText(userDetails.hobbies);

        editTextLanguageStyles.setText(userDetails.language_styles);

        spinnerMotherTongue.setList(getContext(),list);
        spinnerMotherTongue.setItemSelected(userDetails.mother_tongue);

        editTextEntertainments.setText(userDetails.entertainment);

        editTextLanguagesKnown.setText(userDetails.languages_known);

    }


    public void getValues()
    {
        // Each field is trimmed, so "  site  " is stored as "site" and a field holding only spaces
        // becomes empty.
        userDetails.blog_or_website = editTextBlog.getText().toString().trim();
        userDetails.social_network_link = editTextSocialNetworkLink.getText().toString().trim();
        userDetails.hobbies = editTextHobbies.getText().toString().trim();
        userDetails.language_styles = editTextLanguageStyles.getText().toString().trim();

        // Position 0 is the "Select" placeholder, so leaving it stores "" while picking any
        // language stores that language's text.
        if (spinnerMotherTongue.getSelectedItemPosition() > 0)
            userDetails.mother_tongue = spinnerMotherTongue.getSelectedItem().toString();
        else
            userDetails.mother_tongue = "";

        userDetails.entertainment = editTextEntertainments.getText().toString().trim();
        userDetails.languages_known = editTextLanguagesKnown.getText().toString().trim();

    }

    public void savechanges()
    {
        // Volley runs both listeners on the main thread, and the response body is expected to be a
        // JSON object with a boolean "status".
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/simple_app_ctrl/edit_unique_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen may have been left before the answer came; nothing is then
                        // left to update.
                        if (getActivity() == null)
                            return;
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A body that is not JSON, or one without a boolean status, throws
                            // JSONException, which is only logged, so the user sees no toast.
                            if (obj.getBoolean("status"))
                            {
                                Toast.makeText(getActivity(), "Successfully Saved", Toast.LENGTH_SHORT).show();
                                EditProfileActivity.userDetails = userDetails;
                            }
                            else
                                Toast.makeText(getActivity(), "Failed To Save", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                // Keys are sent exactly as spelled here, including bolg_or_website and
                // mother_tounge; renaming one changes what the server receives.
                params.put("user_id",String.valueOf(user.getId()));
                params.put("bolg_or_website",userDetails.blog_or_website);
                params.put("social_network_links",userDetails.social_network_link);
                params.put("hobbies",userDetails.hobbies);
                params.put("entertainment",userDetails.entertainment);
                params.put("language_style",userDetails.language_styles);
                params.put("mother_tounge",userDetails.mother_tongue);
                params.put("languages_known",userDetails.languages_known);
                return params;
            }
        };

        // Allows 20000 ms for the first attempt and uses Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the string request to request queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

}
