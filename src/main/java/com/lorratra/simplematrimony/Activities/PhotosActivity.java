/*
 * Shows a list of photos passed in by the caller in a two-column grid and lets the member open or
 * delete one. onCreate reads the list from the "Photos" extra and gives it to the adapter; taps
 * come back through the adapter's listener and go either to ImageViewActivity or to deletePhoto.
 * deletePhoto posts the user and photo ids and, when the server reports success, removes the photo
 * from the photos field, refreshes the adapter and sets the activity result.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.simplematrimony.Adapters.PhotosAdapter;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's photos, handed in as the extra "Photos". A tap opens them full screen at that photo.
 * With "delete_flag" each photo can be deleted; a deletion sets RESULT_OK so the caller reloads.
 */
public class PhotosActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    PhotosAdapter adapter;
    ArrayList<Photo> photos;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user = SharedPrefManager.getInstance(this).getUser();
        // getSerializableExtra returns a Serializable, so this cast relies on the caller having
        // put an ArrayList of Photo under "Photos".
        photos = (ArrayList<Photo>) getIntent().getSerializableExtra("Photos");
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PhotosAdapter(this, new PhotosAdapter.OnItemClickListner() {
            @Override
            public void onClicked(int position, ImageView imageView) {
                Intent intent = new Intent(PhotosActivity.this, ImageViewActivity.class);
                // The whole list goes along with the tapped index so the viewer can start at that
                // photo and still reach every other one.
                intent.putExtra("photos", photos);
                intent.putExtra("selected_position", position);
                startActivity(intent);
            }

            @Override
            public void onDeleteClicked(int position, Photo photo) {
                deletePhoto(photo);
            }
        }, getIntent().getBooleanExtra("delete_flag", false));
        recyclerView.setAdapter(adapter);
        adapter.setlist(photos);
    }

    /**
     * photo should be an item of photos, since the success branch removes it from that list with
     * List.remove, which matches by equals.
     */
    public void deletePhoto(final Photo photo) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.DELETE_PHOTO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server message is shown whatever the status, so the member also
                            // sees the reason when a deletion fails.
                            Toast.makeText(PhotosActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getBoolean("status")) {
                                photos.remove(photo);
                                adapter.notifyDataSetChanged();
                                // This is the result the caller gets when the screen finishes; a
                                // failed or unanswered request leaves it unset.
                                setResult(RESULT_OK);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PhotosActivity.this, "Unable To Connect,Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both ids are read when Volley builds the request body.
                params.put("user_id", user.getId());
                params.put("photo_id", photo.getId());
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
