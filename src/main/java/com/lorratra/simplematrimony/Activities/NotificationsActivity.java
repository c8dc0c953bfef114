/*
 * Shows the member's notifications in a paged list loaded from the server with Volley. onCreate
 * sets up the list and a pagination scroll listener, then calls getNotifications for the first
 * page; each later page is requested from loadMoreItems. getNotifications posts the user id, the
 * last shown id and COUNT, parses the answer into Notification objects and appends them to the
 * adapter. The fields isLoading, isLastPage and lastNotificationId hold the paging state: the
 * scroll listener reads the two flags, and each successful response updates them before the next
 * page is asked for.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Adapters.NotificationsAdapter;
import com.lorratra.simplematrimony.Models.Notification;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.Utils.PaginationScrollListener;
import com.lorratra.simplematrimony.Utils.SimpleUtils;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every notification of the member, newest first, COUNT to a page; the next page asks for those
 * before the last id shown. A tap opens interests (action 0) or likes (action 1).
 */
public class NotificationsActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    NotificationsAdapter adapter;
    User user;
    /**
     * Page size, sent as "count" and also used to detect the end: a page shorter than this ends
     * paging.
     */
    private static int COUNT = 20;
    /**
     * Starts true because onCreate requests the first page at once; only the success listener
     * clears it.
     */
    boolean isLoading = true;
    boolean isLastPage = false;
    /**
     * Sent as "last_notification_id". It starts empty for the first page and afterwards holds the
     * id of the last item of the most recent non-empty page.
     */
    String lastNotificationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user = SharedPrefManager.getInstance(this).getUser();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationsAdapter(this, new NotificationsAdapter.OnNotificationListner() {
            @Override
            public void OnClicked(Notification notification) {
                // Only actions 0 and 1 open a screen; any other value makes the tap do nothing.
                if (notification.getAction() == 0)
                    startActivity(new Intent(NotificationsActivity.this, InterestActivity.class));
                else if (notification.getAction() == 1)
                    startActivity(new Intent(NotificationsActivity.this, LikesActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Raised before the request is queued, so isLoading() reports true while this page
                // is in flight.
                isLoading = true;
                getNotifications();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // The first page is fetched directly; later pages come from loadMoreItems using the
        // lastNotificationId left by the previous response.
        getNotifications();
    }

    public void getNotifications() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.GET_NOTIFICATIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Built fresh for each response; if parsing throws part way, the
                        // notifications read before the failure are still counted and shown below.
                        ArrayList<Notification> notifications = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When Status is false the list stays empty, which below counts as a
                            // short page and ends paging.
                            if (jsonObject.getBoolean("Status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("notifications");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Notification notification = new Notification();
                                    notification.setId(object.getString("notification_id"));
                                    notification.setPerson_id(object.getString("visited_person_id"));
                                    notification.setName(object.getString("visited_person_name"));
                                    notification.setProfile_id(object.getString("visited_profile_id"));
                                    // optString, unlike the getString calls here, does not throw
                                    // when the image key is absent.
                                    notification.setProfile_image(object.optString("visited_image"));
                                    notification.setDate(SimpleUtils.getFormattedDate(object.getString("date"), "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy"));
                                    notification.setAction(object.getInt("action"));
                                    // A notification_status of 0 marks the item as viewed; any
                                    // other number marks it unviewed.
                                    notification.setIsviewed(object.getInt("notification_status") == 0);
                                    notifications.add(notification);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isLoading = false;
                        // With COUNT 20: a page of 20 keeps paging open; a page of 7, an empty
                        // page or a failed parse sets isLastPage and removes the loading row.
                        if (notifications.size() < COUNT) {
                            isLastPage = true;
                            adapter.removeLoading();
                        }
                        if (notifications.size() > 0) {
                            // Taken from this page's last item so the next request continues after
                            // it.
                            lastNotificationId = notifications.get(notifications.size() - 1).getId();
                            adapter.addItems(notifications);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NotificationsActivity.this, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user.getId());
                params.put("last_notification_id", lastNotificationId);
                params.put("count", String.valueOf(COUNT));
                return params;
            }
        };
        // The request is only queued here; the listeners above run later, when the answer or the
        // error arrives.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
