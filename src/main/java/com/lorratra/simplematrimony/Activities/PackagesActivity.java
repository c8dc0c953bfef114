/*
 * Shows the signed-in user's current package and a horizontally scrolling list of packages offered
 * by the server. onCreate loads the stored user and binds the views. It then attaches the adapter
 * and fires two independent POST requests through VolleySingleton, each sending the user's id.
 * getUserPackageDetails fills packageObject, and setValues copies it into the text views.
 * getPackages builds a list of PackageObject entries and hands it to the adapter. Both callbacks
 * use the views and adapter, so initFields and setRecyclerView must run before the requests are
 * queued. Whichever response arrives first hides the shared progress bar.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Adapters.PackagesAdapter;
import com.lorratra.simplematrimony.Models.PackageObject;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesActivity extends AppCompatActivity{

    Toolbar toolbar;
    TextView package_name, available_requests, remaining_requests, packageHeading, package_renewal, service_charge,
            horoscope_views, profile_views, available_messages, remaining_messages, available_likes, remaining_likes, available_interests, remaining_interests,
            validity;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Holds the user's current package, filled by getUserPackageDetails and read by setValues.
     */
    PackageObject packageObject;
    PackagesAdapter adapter;
    /**
     * Catalogue entries built by getPackages, replaced with a new list on each call.
     */
    ArrayList<PackageObject> packages;
    /**
     * Read once in onCreate; its id is sent as user_id when each request builds its parameters.
     */
    User user;
    LinearLayout layoutPackageDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user = SharedPrefManager.getInstance(PackagesActivity.this).getUser();
        initFields();
        setRecyclerView();
        getUserPackageDetails();
        getPackages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            this.finish();
        }
        return true;
    }

    public void initFields(){
        package_name = findViewById(R.id.package_name);
        available_requests = findViewById(R.id.available_requests);
        remaining_requests = findViewById(R.id.remaining_requests);
        packageHeading = findViewById(R.id.packageHeading);
        layoutPackageDetails = findViewById(R.id.layoutPackageDetails);
        package_renewal = findViewById(R.id.package_renewal);
        service_charge = findViewById(R.id.service_charge);
        horoscope_views = findViewById(R.id.horoscope_views);
        profile_views = findViewById(R.id.profile_views);
        available_messages = findViewById(R.id.available_messages);
        remaining_messages = findViewById(R.id.remaining_messages);
        available_likes = findViewById(R.id.available_likes);
        remaining_likes = findViewById(R.id.remaining_likes);
        available_interests = findViewById(R.id.available_interests);
        remaining_interests = findViewById(R.id.remaining_interests);
        validity = findViewById(R.id.validity);
        progressBar = findViewById(R.id.progressBar);
    }

    public void setRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        PackagesAdapter.OnItemClickListner listner = new PackagesAdapter.OnItemClickListner() {
            @Override
            public void onClicked(PackageObject object) {

            }
        };
        adapter = new PackagesAdapter(this, listner);
        recyclerView.setAdapter(adapter);
        // Snapping makes a flung horizontal list settle with one package card aligned instead of
        // stopping between cards.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Copies every display field from packageObject into its view. After a false status these
     * fields were never assigned, and TextView shows null text as empty, so the views show blank
     * values.
     */
    public void setValues(){
        package_name.setText(packageObject.package_name);
        remaining_requests.setText(packageObject.remaining_requests);
        available_requests.setText(packageObject.available_requests);
        service_charge.setText(packageObject.service_charge);
        horoscope_views.setText(packageObject.horoscope_views);
        profile_views.setText(packageObject.profile_views);
        available_messages.setText(packageObject.available_messages);
        remaining_messages.setText(packageObject.remaining_messages);
        available_likes.setText(packageObject.available_likes);
        remaining_likes.setText(packageObject.remaining_likes);
        available_interests.setText(packageObject.available_interests);
        remaining_interests.setText(packageObject.remaining_interests);
        package_renewal.setText(packageObject.package_renewal);
        validity.setText(packageObject.validity);
    }

    public void getPackages(){
        packages = new ArrayList<>();
        // The list is filled asynchronously in the response callback on the main thread, not by
        // the time this method returns.
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/getAllPackages",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Status");
                            // A false status skips the loop, but setlist still runs below, so the
                            // adapter receives an empty list.
                            if (status){
                                JSONArray packagesArray = jsonObject.getJSONArray("Package_list");
                                for (int i = 0; i<packagesArray.length(); i++){
                                    PackageObject object = new PackageObject();
                                    JSONObject package_ = packagesArray.getJSONObject(i);
                                    object.package_id = package_.getString("package_id");
                                    object.package_name = package_.getString("package_name");
                                    object.amount = package_.getString("package_amount");
                                    // Catalogue keys differ from the current-package response:
                                    // address_view feeds available_requests, and profile_view and
                                    // horoscope_view are singular. The remaining_* fields are left
                                    // unset for these entries.
                                    object.available_requests = package_.getString("address_view");
                                    object.available_interests = package_.getString("interest_count");
                                    object.available_likes = package_.getString("like_count");
                                    object.available_messages = package_.getString("message_count");
                                    object.service_charge = package_.getString("service_charge");
                                    object.package_renewal = package_.getString("package_renewal");
                                    object.profile_views = package_.getString("profile_view");
                                    object.horoscope_views = package_.getString("horoscope_view");
                                    object.validity = package_.getString("validity");
                                    // getString throws on any missing key. That jumps to the
                                    // catch, so setlist is skipped and the adapter keeps whatever
                                    // it showed before.
                                    packages.add(object);
                                }
                            }
                            adapter.setlist(packages);
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether timeout, HTTP error or no network, shows the same
                // connection message.
                Toast.makeText(getApplicationContext(), "Unable to Connect! Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(user.getId()));
                return map;
            }
        };
        VolleySingleton.getInstance(PackagesActivity.this).addToRequestQueue(request);
    }

 public void getUserPackageDetails(){
        packageObject = new PackageObject();
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/simple_app_ctrl/getUserPackageDetails",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This hides the same progress bar as the catalogue request, so it disappears
                // after the first response even if the other request is still pending.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("Status");
                    if (status){
                        // A true status carries the package fields at the top level of the
                        // response object, not in a nested array.
                        packageObject.package_id = object.getString("package_id");
                        packageObject.package_name = object.getString("package_name");

                        packageObject.available_requests = object.getString("available_requests");
                        packageObject.remaining_requests = object.getString("remaining_requests");

                        packageObject.available_interests = object.getString("available_interests");
                        packageObject.remaining_interests = object.getString("remaining_interests");

                        packageObject.available_likes = object.getString("available_likes");
                        packageObject.remaining_likes = object.getString("remaining_likes");

                        packageObject.available_messages = object.getString("available_messages");
                        packageObject.remaining_messages = object.getString("remaining_messages");

                        packageObject.validity = object.getString("validity");
                        packageObject.service_charge = object.getString("service_charge");
                        packageObject.package_renewal = object.getString("package_renewal");

                        packageObject.profile_views = object.getString("profile_views");
                        packageObject.horoscope_views = object.getString("horoscope_views");

                        // The details block is made visible only on a true status; a false status
                        // leaves its visibility unchanged.
                        layoutPackageDetails.setVisibility(View.VISIBLE);
                    }
                    else {
                        // With no purchase, only the heading text changes.
                        packageHeading.setText("No Package Purchased !");
                    }
                    // Runs after both branches, so the views are refreshed even when nothing was
                    // purchased.
                    setValues();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Unable to Connect! Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(user.getId()));
                return map;
            }
        };
        // Both requests share one queue, so their responses can arrive in either order.
        VolleySingleton.getInstance(PackagesActivity.this).addToRequestQueue(request);
    }
}
