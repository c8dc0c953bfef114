/*
 * Loads the member's pictures from the full-profile endpoint and keeps three things in step with
 * the answer: the grid, the stored User and the open home screen's drawer picture. Every change
 * goes through post: choosing a profile picture, deleting a picture or uploading one. On success
 * post calls getPhotos again, so the grid shows the server's state rather than a local edit. The
 * photos field and the adapter's list are set together in getPhotos, and the grid's tap positions
 * index into photos.
 */
package com.lorratra.simplematrimony.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Adapters.PhotosAdapter;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's own pictures, the profile picture first. A tap makes a picture the profile picture,
 * its delete icon removes it, and the button uploads one chosen from the device.
 */
public class MyAccountActivity extends AppCompatActivity {

    /**
     * Request code that links the picker's result in onActivityResult to the button's request.
     */
    static final int PICK_IMAGE = 1;
    Toolbar toolbar;
    /**
     * Read once in onCreate; every request sends its id as user_id.
     */
    User user;
    ArrayList<Photo> photos = new ArrayList<>();
    PhotosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        user = SharedPrefManager.getInstance(this).getUser();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two pictures per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PhotosAdapter(this, new PhotosAdapter.OnItemClickListner() {
            @Override
            public void onClicked(int position, ImageView imageView) {
                // A tap gives only a position, which is looked up in photos, so photos must list
                // the pictures in the order the adapter shows them. The delete callback passes the
                // Photo itself.
                confirm("Make this your profile picture?", URLs.URL_UPLOAD_PROFILE_PICTURE, photos.get(position));
            }

            @Override
            public void onDeleteClicked(int position, Photo photo) {
                confirm("Delete this picture?", URLs.DELETE_PHOTO, photo);
            }
        }, true);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.buttonAddPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        getPhotos();
    }

    void confirm(String message, final String url, final Photo photo) {
        // No only closes the dialog. Yes posts the photo's id under photo_id to the given
        // endpoint.
        new AlertDialog.Builder(this).setMessage(message).setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(url, "photo_id", photo.getId());
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a result other than RESULT_OK or a null Intent, and is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole picture is copied into memory in 8 KB reads; read returns -1 at the
                // end of the stream, which stops the loop.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                in.close();
                // NO_WRAP keeps the Base64 text on one line, so it goes out as a single form
                // value.
                post(URLs.URL_UPLOAD_PICTURE, "image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                Toast.makeText(this, "Unable to read the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    Response.ErrorListener connectionFailed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Uses the application context, so the toast can still be shown after this screen has
            // finished.
            Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
        }
    };

    public void getPhotos() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_GET_COMPLETE_USER_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A fresh list replaces the old one, so a deleted picture drops out instead of
                    // the reload appending to stale entries.
                    photos = new ArrayList<>();
                    JSONObject profilePhoto = json.getJSONObject("profilephoto");
                    JSONArray others = json.getJSONArray("otherphotos");
                    // The stored member and the open home screen's drawer header follow the
                    // server's profile picture, which a change or a delete may have replaced.
                    SharedPrefManager.getInstance(MyAccountActivity.this).changeProfilepic(profilePhoto.getString("name"));
                    // When the static view is null, no drawer is on screen, and only the stored
                    // name above is updated.
                    if (MainActivity.roundedImageViewProfilePic != null)
                        Picasso.with(getApplicationContext()).load(URLs.PROFILE_IMAGE_URL + profilePhoto.getString("name"))
                                .placeholder(R.drawable.empty_profile_image).into(MainActivity.roundedImageViewProfilePic);
                    // An empty id means there is no profile picture, so none is added; when it is
                    // present, it is always at index 0.
                    if (!TextUtils.isEmpty(profilePhoto.getString("id")))
                        photos.add(photo(profilePhoto, true));
                    for (int i = 0; i < others.length(); i++)
                        photos.add(photo(others.getJSONObject(i), false));
                    // photos and the adapter are updated together here, so tap positions index the
                    // shown order.
                    adapter.setlist(photos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, connectionFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("user_id", user.getId());
                return param;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds a Photo from one JSON entry; profile is true only for the entry read from
     * profilephoto.
     */
    static Photo photo(JSONObject object, boolean profile) throws JSONException {
        Photo photo = new Photo();
        photo.setId(object.getString("id"));
        photo.setName(object.getString("name"));
        photo.setProfile(profile);
        return photo;
    }

    /**
     * Posts one picture change; the server's message is shown and the pictures are loaded again.
     */
    void post(String url, final String key, final String value) {
        // A false status leaves the grid as it is. A parse failure does the same and may also skip
        // the message.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    if (json.getBoolean("status")) {
                        getPhotos();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, connectionFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("user_id", user.getId());
                // The only field besides user_id is photo_id for a change or delete, or image with
                // the Base64 picture for an upload.
                param.put(key, value);
                return param;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Every item is reported as handled; only Up closes the screen.
        return true;
    }
}
