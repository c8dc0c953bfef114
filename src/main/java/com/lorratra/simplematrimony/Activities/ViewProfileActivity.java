/*
 * Shows one member's full profile, fetched by profile id from the backend, and lets the signed-in
 * user like it, mark interest in it, request its address, or open its photos and horoscope.
 * onCreate reads the profile id, display name, picture file name, like and interest flags and list
 * position from the launching Intent. It then binds the views in initFields and posts
 * getuserdetails, whose response fills the shared details object key by key before setValue copies
 * it into the views. The photos list is built during that parse, profile photo first, and is what
 * the image and photo screens receive. Like and interest taps post to the server, and only a
 * confirmed reply flips the icon, the flag and the result Intent returned to the caller.
 */
package com.lorratra.simplematrimony.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.Siblings;
import com.lorratra.simplematrimony.Models.User;
import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request this screen sends is a form POST carrying the signed-in user's id as user_id and
 * the viewed profile's id as profile_id. Responses arrive through Volley listeners, which Volley
 * delivers on the main thread, so the handlers below update views directly.
 */
public class ViewProfileActivity extends AppCompatActivity {
    Toolbar toolbar;
    AppCompatImageView imageViewLike, imageViewChat, imageViewWish;
    /**
     * Loaded once in onCreate before any request is queued; its id is read inside every getParams
     * below, so it has to be set before the first request is built.
     */
    User user;
    /**
     * Both start from the Intent extras, false when absent. They choose the first icons, decide
     * which way a tap toggles, and change only after the server answers with status true.
     */
    boolean like, interest;
    /**
     * Grows only by appending: the profile photo is added when its id is non-empty, then each
     * entry of the "photos" array in order. This list, not details.photos, is what
     * ImageViewActivity and PhotosActivity receive.
     */
    ArrayList<Photo> photos = new ArrayList<>();

    /**
     * Replaced in onCreate by a fresh object before any listener can read it. The profile response
     * writes into it; a key missing from the response leaves that field as the object was
     * constructed.
     */
    CompleteUserDetails details;

    NestedScrollView nested_scroll_view;
    ImageView profile_image;

    /**
     * Taken from the "profile_id" extra. getIntent().getStringExtra returns null when the extra is
     * absent, and that value would then be sent as-is with the like, interest and address
     * requests.
     */
    String profile_id;

    String profile_picture = "";
    /**
     * Tapping it opens the horoscope screen with the whole details object.
     */
    TextView textViewView;

    String[] pro_images = {};

    private TextView textView_name;

    private TextView textView_date_of_birth;

    private TextView textView_age;

    private TextView textView_gender;

    private TextView textView_religion;

    private TextView textView_cast;

    private TextView textView_height;

    private TextView textView_mobile_number;

    private TextView textView_email_id;

    private TextView textView_user_name;

    private TextView textView_marital_status;


    private TextView textView_education;

    private TextView textView_job_category;

    private TextView textView_education_description;

    private TextView textView_schooling_details;

    private TextView textView_career_details;

    private TextView textView_job_description;


    private TextView textView_fathers_name;

    private TextView textView_fathers_job_details;

    private TextView textView_mothers_name;

    private TextView textView_mothers_job_details;

    private TextView textView_guardian_details;

    private TextView textView_details_of_siblings;

    private TextView textView_present_address;

    private TextView textView_permanent_address;

    private TextView textView_country;

    private TextView textView_state;

    private TextView textView_district;

    private TextView textView_location;

    private TextView textView_route;

    private TextView textView_family_values;

    private TextView textView_family_type;

    private TextView textView_family_status;

    private TextView textView_residential_status;

    private TextView textView_land;

    private TextView textView_house;

    private TextView textView_vehicle;

    private TextView textView_others;

    private TextView textView_monthly_income;

    private TextView textView_income_level;


    private TextView textView_blog_or_website;

    private TextView textView_social_network_link;

    private TextView textView_hobbies;

    private TextView textView_language_styles;

    private TextView textView_mother_tongue;

    private TextView textView_entertainments;

    private TextView textView_languages_known;


    private TextView textView_weight;

    private TextView textView_body_type;

    private TextView textView_complexion;

    private TextView textView_physical_condition;

    private TextView textView_special_cases;



    private TextView textView_star;

    private TextView textView_malayalam_dob;

    private TextView textView_time;

    private TextView textView_place_and_district;

    private TextView textView_rasi;

    private TextView textView_janana_sishta;

    private TextView textView_type_of_jathakam;

    private TextView textView_non_matching_stars;

    private TextView textView_most_preferable_stars;


    private TextView textView_age_between;

    private TextView textView_height_between;

    private TextView textView_marital_status_partner;

    private TextView textView_religion_partner;

    private TextView textView_cast_partner;

    private TextView textView_education_partner;

    private TextView textView_job_partner;

    private TextView textView_location_partner;

    private TextView textView_type_of_jathakam_partner;

    private TextView textView_concepts;

    private TextView textView_any_others;

    private TextView textView_registration_number;

    private TextView textView_profile_id;

    /**
     * Its label and enabled state follow details.address_request_status and whether an address
     * request is in flight.
     */
    private TextView textViewRequestAddress;


    /**
     * One Intent reused for every setResult call. The position goes in at startup; like_status and
     * interest_status are added on confirmed toggles, and a later put under the same key
     * overwrites the earlier one, so the caller sees the last confirmed state of each. If no
     * toggle succeeds, setResult is never called here.
     */
    Intent resultintent = new Intent();

    /**
     * Index passed in by the caller under "position", default 0; it is echoed back unchanged in
     * resultintent so the caller knows which entry to update.
     */
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
         // Read before any request can be built, because every getParams in this class
         // dereferences user.
         user = SharedPrefManager.getInstance(this).getUser();




        Intent intent=getIntent();
        profile_id = intent.getStringExtra("profile_id");

        // May be null if the caller sends no "profile_image" extra. initFields then skips the
        // image load, because TextUtils.isEmpty treats null as empty, and the log shows "null".
        profile_picture = intent.getStringExtra("profile_image");
        Log.e("profile_image",String.valueOf(profile_picture));

        // Used only as the toolbar title; the name text view is filled later from the server's
        // "full_name".
        String name = intent.getStringExtra("name");


        // getBooleanExtra falls back to false, so a caller that sends no flags shows empty icons
        // and the first tap tries to like or mark interest.
        like = intent.getBooleanExtra("like_status",false);
        interest = intent.getBooleanExtra("interest_status",false);
        position = intent.getIntExtra("position",0);

        // Added before any toggle can succeed, so every setResult already carries the position.
        resultintent.putExtra("position",position);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(name);

        // The action bar exists here because setSupportActionBar just installed the toolbar. The
        // up arrow's press reaches onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before the listeners below are attached, so a tap before the response arrives
        // reads an empty object rather than a null reference.
        details = new CompleteUserDetails();

        textViewView = findViewById(R.id.textViewView);
        profile_image = findViewById(R.id.profile_image);


        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens until the profile response has set profile_pic with a non-empty
                // id. The image screen then gets the whole photos list, whose first entry is that
                // profile photo.
                if (details.profile_pic!= null) {
                    if (!TextUtils.isEmpty(details.profile_pic.getId())){
                        Intent intent = new Intent(ViewProfileActivity.this, ImageViewActivity.class);
                        // The name "sharedimage" pairs profile_image with the view that has the
                        // same transition name in the started screen, so the picture animates
                        // between the two.
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(ViewProfileActivity.this, profile_image, "sharedimage");
                        intent.putExtra("type", true);
                        intent.putExtra("photos",photos);

                        startActivity(intent, options.toBundle());
                    }
                }
            }
        });

        // Must run before getuserdetails. setValue, called from the response, writes into the
        // TextView fields, and they stay null until initFields binds them.
        initFields();

        // Passes the same profile_id read from the Intent; the request is only queued here and the
        // views fill in later from the response.
        getuserdetails(profile_id);


        textViewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends details as it stands at tap time. Before the response arrives that is the
                // freshly constructed object, so the horoscope screen would get empty fields.
                Intent intent = new Intent(ViewProfileActivity.this, HoroscopeViewActivity.class);
                intent.putExtra("user_details",details);
                startActivity(intent);
            }
        });

        TextView textViewPhotos=findViewById(R.id.textViewPhotos);
        textViewPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // details.photos is set only when the response had a "photos" key. The list passed
                // on also holds the profile photo ahead of the gallery photos.
                if (details.photos!=null){
                    Intent intent = new Intent(ViewProfileActivity.this, PhotosActivity.class);
                    // The extra key here is "Photos" with a capital P, while the image screen
                    // above gets "photos"; the two keys differ only in case.
                    intent.putExtra("Photos",photos);
                    startActivity(intent);
                }
            }
        });

        nested_scroll_view = findViewById(R.id.content_user_profile);
    }

    /**
     * Binds every profile TextView by id, loads the picture named by the Intent and attaches the
     * address, like, interest and chat handlers. It also sets the first icons from like and
     * interest, so it has to run after setContentView and after those flags are read in onCreate.
     */
    private void initFields() {
        textView_name = findViewById(R.id.name);
        textView_date_of_birth = findViewById(R.id.date_of_birth);
        textView_age = findViewById(R.id.age);
        textView_gender = findViewById(R.id.gender);
        textView_religion = findViewById(R.id.religion);
        textView_cast = findViewById(R.id.cast);
        textView_height = findViewById(R.id.height);
        textView_mobile_number = findViewById(R.id.mobile_number);
        textView_email_id = findViewById(R.id.email_id);
        textView_user_name = findViewById(R.id.user_name);
        textView_marital_status = findViewById(R.id.marital_status);


        textView_education = findViewById(R.id.education);
        textView_job_category = findViewById(R.id.job_category);
        textView_education_description = findViewById(R.id.education_description);
        textView_schooling_details = findViewById(R.id.schooling_details);
        textView_career_details = findViewById(R.id.career_details);
        textView_job_description = findViewById(R.id.job_description);


        textView_fathers_name = findViewById(R.id.fathers_name);
        textView_fathers_job_details = findViewById(R.id.fathers_job_details);
        textView_mothers_name = findViewById(R.id.mothers_name);
        textView_mothers_job_details = findViewById(R.id.mothers_job_details);
        textView_guardian_details = findViewById(R.id.guardian_details);
        textView_details_of_siblings = findViewById(R.id.details_of_siblings);


        textView_present_address = findViewById(R.id.present_address);
        textView_permanent_address = findViewById(R.id.permanent_address);
        textView_country = findViewById(R.id.country);
        textView_state = findViewById(R.id.state);
        textView_district = findViewById(R.id.district);
        textView_location = findViewById(R.id.location);
        textView_route = findViewById(R.id.route);


        textView_family_values = findViewById(R.id.family_values);
        textView_family_type = findViewById(R.id.family_type);
        textView_family_status = findViewById(R.id.family_status);
        textView_residential_status = findViewById(R.id.residential_status);
        textView_land = findViewById(R.id.land);
        textView_house = findViewById(R.id.house);
        textView_vehicle = findViewById(R.id.vehicle);
        textView_others = findViewById(R.id.others);


        textView_monthly_income = findViewById(R.id.monthly_income);
        textView_income_level = findViewById(R.id.income_level);


        textView_blog_or_website = findViewById(R.id.blog_or_website);
        textView_social_network_link = findViewById(R.id.social_network_link);
        textView_hobbies = findViewById(R.id.hobbies);
        textView_language_styles = findViewById(R.id.language_styles);
        textView_mother_tongue = findViewById(R.id.mother_tongue);
        textView_entertainments = findViewById(R.id.entertainments);
        textView_languages_known = findViewById(R.id.languages_known);


        textView_weight = findViewById(R.id.weight);
        textView_body_type = findViewById(R.id.body_type);
        textView_complexion = findViewById(R.id.complexion);
        textView_physical_condition = findViewById(R.id.physical_condition);
        textView_special_cases = findViewById(R.id.special_cases);



        textView_star = findViewById(R.id.star);
        textView_malayalam_dob = findViewById(R.id.malayalam_dob);
        textView_time = findViewById(R.id.time);
        textView_place_and_district = findViewById(R.id.place_and_district);
        textView_rasi = findViewById(R.id.rasi);
        textView_janana_sishta = findViewById(R.id.janana_sishta);
        textView_type_of_jathakam = findViewById(R.id.type_of_jathakam);
        textView_non_matching_stars = findViewById(R.id.non_matching_stars);
        textView_most_preferable_stars = findViewById(R.id.most_preferable_stars);



        textView_age_between = findViewById(R.id.age_between);
        textView_height_between = findViewById(R.id.height_between);
        textView_marital_status_partner = findViewById(R.id.marital_status_partner);
        textView_religion_partner = findViewById(R.id.religion_partner);
        textView_cast_partner = findViewById(R.id.cast_partner);
        textView_education_partner = findViewById(R.id.education_partner);
        textView_job_partner = findViewById(R.id.job_partner);
        textView_location_partner = findViewById(R.id.location_partner);
        textView_type_of_jathakam_partner = findViewById(R.id.type_of_jathakam_partner);
        textView_concepts = findViewById(R.id.concepts);
        textView_any_others = findViewById(R.id.any_others);

        textView_registration_number = findViewById(R.id.registration_number);
        textView_profile_id = findViewById(R.id.profile_id);

        textViewRequestAddress = findViewById(R.id.textViewRequestAddress);

        // Loads only when a file name was passed in. The name is appended to the uploads base
        // path; otherwise the layout's own image stays until something else sets it.
        if (!TextUtils.isEmpty(profile_picture)) {
            Picasso.with(getApplicationContext()).load("https://backend.example/public/uploads/" + profile_picture)
                    .into(profile_image);
        }

        textViewRequestAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0": request already sent, "2": address may be viewed
                if (details.address_request_status.equals("0")){
                    Toast.makeText(getApplicationContext(), "Address Request Already sent !",
                            Toast.LENGTH_SHORT).show();
                }else if (details.address_request_status.equals("2")){
                    showAddress();
                }
                else{
                    // Disabled before sending so further taps cannot queue a second request while
                    // one is in flight. sendRequest's success and error listeners both enable it
                    // again.
                    textViewRequestAddress.setEnabled(false);
                    sendRequest();
                }

            }
        });

        imageViewLike = findViewById(R.id.imageViewLike);
        imageViewChat = findViewById(R.id.imageViewChat);
        imageViewWish = findViewById(R.id.imageViewWish);

        // These icons reflect what the caller reported, not a server check; they change again only
        // when a toggle request is confirmed.
        if (like){
            imageViewLike.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_like_filled));

        }
        else {
            imageViewLike.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_like_empty));

        }

        if (interest){
            imageViewWish.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_heart_filled));

        }
        else {
            imageViewWish.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_heart_empty));

        }


        imageViewWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the current state. The icon and the flag do not change
                // here; onwishbuttonClicked changes them only when the server confirms.
                if (interest){
                    onwishbuttonClicked(false);
                }else{
                    onwishbuttonClicked(true);
                }

            }
        });


        imageViewLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the interest button: request the inverse of like, and leave the
                // UI alone until the reply says status true.
                if (like){
                    onlikebuttonClicked(false);
                }else{
                    onlikebuttonClicked(true);
                }

            }
        });

        imageViewChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always shows the message and sends no request, whatever the profile or user
                // state.
                Toast.makeText(getApplicationContext(), "Feature not available ! Upgrade your Package",
                        Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Called only from the profile response, after every key has been copied into details. It
     * therefore shows one complete snapshot rather than filling views piece by piece.
     */
    private void setValue() {

        // Only "2" and "0" change the label. Any other status keeps the layout's text, and the
        // click handler treats that case as "may send a request".
        if (details.address_request_status.equals("2")){
            textViewRequestAddress.setText("View Address");
        }
        else if (details.address_request_status.equals("0")){
            textViewRequestAddress.setText("Request Sent");
        }


        // Enabled here whatever the status, so the button becomes usable once the profile data is
        // shown.
        textViewRequestAddress.setEnabled(true);

        textView_name.setText(details.name);
        textView_registration_number.setText(details.register_no);
        textView_profile_id.setText(details.profile_id);

        // Locale.ENGLISH keeps the digit and field handling the same on every device locale. The
        // server date comes as year-month-day and is shown as day-month-year, each part keeping
        // its two- or four-digit padding.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        // If the text does not match yyyy-MM-dd, the ParseException is only logged, date stays
        // null and the date view keeps whatever text it already had.
        try {
            date = inputFormat.parse(details.date_of_birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            String output = outputFormat.format(date);

            textView_date_of_birth.setText(output);
        }
        textView_age.setText(details.age);
        textView_gender.setText(details.gender);
        textView_religion.setText(details.religion);
        textView_cast.setText(details.cast);
        textView_height.setText(details.height);
        textView_mobile_number.setText(details.mobile_number);
        textView_email_id.setText(details.email_id);
        textView_user_name.setText(details.user_name);
        textView_marital_status.setText(details.marital_status);


        textView_education.setText(details.education);
        textView_job_category.setText(details.job_category);
        textView_education_description.setText(details.education_description);
        textView_schooling_details.setText(details.schooling_details);
        textView_career_details.setText(details.career_details);
        textView_job_description.setText(details.job_description);


        textView_fathers_name.setText(details.fathers_name);
        textView_fathers_job_details.setText(details.fathers_job_details);
        textView_mothers_name.setText(details.mothers_name);
        textView_mothers_job_details.setText(details.mothers_job_details);
        textView_guardian_details.setText(details.guardian_details);



        // Stays null when the response lacked "guardian" or "details_of_siblings", and then the
        // view keeps its layout text.
        if (details.details_of_siblings!=null){
            String siblings="";
            // Each sibling becomes one line of name, " - ", marital status and a newline. Two
            // siblings give two lines plus a trailing line break; an empty array gives an empty
            // string.
            for (int i=0;i<details.details_of_siblings.length;i++){
                siblings=siblings.concat(details.details_of_siblings[i].name+" - "+details.details_of_siblings[i].marital_status+"\n");
            }
            textView_details_of_siblings.setText(siblings);
        }


        textView_present_address.setText(details.present_address);
        textView_permanent_address.setText(details.permanent_address);
        textView_country.setText(details.country);
        textView_state.setText(details.state);
        textView_district.setText(details.district);
        textView_location.setText(details.location);
        textView_route.setText(details.route);


        textView_family_values.setText(details.family_values);
        textView_family_type.setText(details.family_type);
        textView_family_status.setText(details.family_status);
        textView_residential_status.setText(details.residential_status);
        textView_land.setText(details.land);
        textView_house.setText(details.house);
        textView_vehicle.setText(details.vehicle);
        textView_others.setText(details.others);


        textView_monthly_income.setText(details.monthly_income);
        textView_income_level.setText(details.income_level);


        textView_blog_or_website.setText(details.blog_or_website);
        textView_social_network_link.setText(details.social_network_link);
        textView_hobbies.setText(details.hobbies);
        textView_language_styles.setText(details.language_styles);
        textView_mother_tongue.setText(details.mother_tongue);
        textView_entertainments.setText(details.entertainment);
        textView_languages_known.setText(details.languages_known);


        textView_weight.setText(details.weight);
        textView_body_type.setText(details.body_type);
        textView_complexion.setText(details.complexion);
        textView_physical_condition.setText(details.physical_condition);
        textView_special_cases.setText(details.special_cases);


        textView_star.setText(details.star);
        textView_malayalam_dob.setText(details.malayalam_dob);
        textView_time.setText(details.time);
        textView_place_and_district.setText(details.place_and_district);
        textView_rasi.setText(details.rasi);
        textView_janana_sishta.setText(details.janana_sishta);
        textView_type_of_jathakam.setText(details.type_of_jathakam);
        textView_non_matching_stars.setText(details.non_matching_stars);
        textView_most_preferable_stars.setText(details.most_preferable_stars);


        // Joins the two stored strings, so a from of "25" and a to of "30" shows "25 - 30". A null
        // field would appear as the word null, because that is how Java string concatenation
        // renders null.
        textView_age_between.setText(details.partner_age_from + " - " + details.partner_age_to);
        // Same joining as the age range, for the partner height values exactly as the server sent
        // them.
        textView_height_between.setText(details.partner_height_from + " - " + details.partner_height_to);
        textView_marital_status_partner.setText(details.partner_marital_status);
        textView_religion_partner.setText(details.partner_religion_name);
        // getStringFromArray reads the array's length, so partner_cast_name has to hold an array
        // by the time this runs.
        textView_cast_partner.setText(getStringFromArray(details.partner_cast_name));
        textView_education_partner.setText(details.partner_education_category);
        textView_job_partner.setText(details.partner_job_category);
        textView_location_partner.setText(details.partner_location);
        textView_type_of_jathakam_partner.setText(details.partner_jathakam_type);
        textView_concepts.setText(details.partner_concepts);
        textView_any_others.setText(details.partner_special_cases);
    }


    /**
     * Joins the elements with ", " between them. An empty array gives "". arr must not be null,
     * because its length is read directly.
     */
    public String getStringFromArray(String[] arr) {
        String str = "";

        for (int i = 0; i < arr.length; i++) {
            // For {"A","B","C"}, i=0 adds "" then "A", i=1 adds ", " then "B", i=2 adds ", " then
            // "C", giving "A, B, C".
            str = str.concat(i == 0 ? "" : ", ").concat(arr[i]);
        }

        return str;
    }

    /**
     * Returns an array the same length as the JSON array, with each element converted by
     * getString. Android's JSONArray.getString coerces non-string values, so a number 5 becomes
     * "5".
     */
    public String[] getArrayFromJSON(JSONArray jsonArray) {
        String[] strarray = new String[jsonArray.length()];
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // A failing element is logged and its slot stays null; the loop goes on with
                    // the next index.
                    strarray[i] = jsonArray.getString(i);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return strarray;
    }



    /**
     * Reads "name" and "id" from each object and stores each Photo both in the returned array and
     * in the shared photos list. The list is what the image and photo screens use; the array goes
     * to details.photos.
     */
    public Photo[] getPhotosArrayFromJSON(JSONArray jsonArray) {
        Photo[] photoArray = new Photo[jsonArray.length()];
        if (jsonArray != null) {
            try {
                // One try covers the whole loop. The first element that fails stops the rest:
                // earlier photos are already in both containers, later array slots stay null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Photo photo=new Photo();
                    JSONObject obj = jsonArray.getJSONObject(i);

                    photo.setName(obj.getString("name"));
                    photo.setId(obj.getString("id"));
                    photo.setProfile(false);

                    photoArray[i] = photo;
                    // Appended after any profile photo added earlier in the response, so the
                    // gallery follows it in the list.
                    photos.add(photo);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return photoArray;
    }

    /**
     * Like getArrayFromJSON, but each element must be an object, and only its "image" string is
     * kept. Used for the grahanila and navamsakam keys.
     */
    public String[] getArrayFromJSON2(JSONArray jsonArray) {
        String[] strarray = new String[jsonArray.length()];
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // A non-object element or a missing "image" key throws here; the exception is
                    // logged, the slot stays null and the loop continues.
                    strarray[i] = obj.getString("image");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return strarray;
    }


    /**
     * Reached only when address_request_status is "2". It builds a dialog from its own layout and
     * fills seven fields from details, the same values the main screen also shows in its address
     * section.
     */
    public void showAddress(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater=getLayoutInflater();
        View view=layoutInflater.inflate(R.layout.dialog_address_view,null);
        builder.setView(view);

        TextView textView_present_address,textView_permanent_address,textView_country,textView_state,
                textView_district,textView_location,textView_route;



        // These locals hide the fields of the same name. view.findViewById searches only the
        // inflated dialog, so the dialog's own copies are filled, not the activity's views that
        // share these ids.
        textView_present_address = view.findViewById(R.id.present_address);
        textView_permanent_address = view.findViewById(R.id.permanent_address);
        textView_country= view.findViewById(R.id.country);
        textView_state= view.findViewById(R.id.state);
        textView_district = view.findViewById(R.id.district);
        textView_location = view.findViewById(R.id.location);
        textView_route = view.findViewById(R.id.route);


        textView_present_address.setText(details.present_address);
        textView_permanent_address.setText(details.permanent_address);
        textView_country.setText(details.country);
        textView_state.setText(details.state);
        textView_district.setText(details.district);
        textView_location.setText(details.location);
        textView_route.setText(details.route);

        // A new dialog is built on every tap; nothing keeps a reference to it after it is shown.
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Posts user_id and profile_id, then copies each key present in the reply into details, in the
     * order written here, and finally calls setValue. Several keys land in differently named
     * fields, such as full_name in name and cast_name in cast. No retry policy is set here, so the
     * request keeps its default one.
     */
    public void getuserdetails(final String profile_id) {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/app_ctrl/get_profile_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Any JSONException anywhere below, for example a "photos" value that is
                        // not an array, abandons the remaining keys and skips setValue. The views
                        // then keep their layout text while details stays partly filled.
                        try {
                            JSONObject jsonObject = new JSONObject(response);



                            // Some values, such as this one, pic_password, place and the id
                            // fields, are stored in details but not shown by setValue. They still
                            // travel with details to the horoscope screen.
                            if (jsonObject.has("posted_for")){
                                details.posted_for=jsonObject.getString("posted_for");
                            }
                            // details.profile_pic is set whenever the key exists, even with an
                            // empty id. The photo joins the list only with a non-empty id, and the
                            // image click listener checks the id again.
                            if (jsonObject.has("profile_photo")){
                                JSONObject obj = jsonObject.getJSONObject("profile_photo");
                                Photo photo=new Photo();
                                photo.setId(obj.getString("id"));
                                photo.setName(obj.getString("name"));
                                photo.setProfile(false);
                                details.profile_pic = photo;
                                // Added before the "photos" array is parsed just below, which
                                // makes it the first entry of the shared list.
                                if (!TextUtils.isEmpty(photo.getId())) {
                                    photos.add(photo);
                                }
                            }


                            // Each call appends to photos as a side effect, so the list now holds
                            // the profile photo, if any, followed by the gallery photos.
                            if (jsonObject.has("photos")){
                                details.photos = getPhotosArrayFromJSON(jsonObject.getJSONArray("photos"));
                            }
                            if (jsonObject.has("register_no")){
                                details.register_no=jsonObject.getString("register_no");
                            }
                            if (jsonObject.has("profile_id")){
                                details.profile_id=jsonObject.getString("profile_id");
                            }

                            if (jsonObject.has("full_name")){
                                details.name=jsonObject.getString("full_name");
                            }

                            if (jsonObject.has("email")){
                                details.email_id=jsonObject.getString("email");
                            }
                            // Keys are looked up exactly as written, so a response key must match
                            // these strings character for character to be copied.
                            if (jsonObject.has("pic_password")){
                                details.pic_password=jsonObject.getString("pic_password");
                            }
                            if (jsonObject.has("age")){
                                details.age=jsonObject.getString("age");
                            }
                            if (jsonObject.has("dob")){
                                details.date_of_birth=jsonObject.getString("dob");
                            }
                            if (jsonObject.has("place")){
                                details.place=jsonObject.getString("place");
                            }
                            if (jsonObject.has("gender")){
                                details.gender=jsonObject.getString("gender");
                            }
                            if (jsonObject.has("marital_status")){
                                details.marital_status=jsonObject.getString("marital_status");
                            }
                            if (jsonObject.has("height")){
                                details.height=jsonObject.getString("height");
                            }

                            if (jsonObject.has("religion_id")){
                                details.religion_id=jsonObject.getString("religion_id");
                            }

                            if (jsonObject.has("religion_name")){
                                details.religion=jsonObject.getString("religion_name");
                            }

                            if (jsonObject.has("cast_id")){
                                details.cast_id=jsonObject.getString("cast_id");
                            }

                            if (jsonObject.has("cast_name")){
                                details.cast=jsonObject.getString("cast_name");
                            }
                            if (jsonObject.has("job_category")){
                                details.job_category=jsonObject.getString("job_category");
                            }

                            if (jsonObject.has("education_category")){
                                details.education=jsonObject.getString("education_category");
                            }
                            if (jsonObject.has("education_description")){
                                details.education_description=jsonObject.getString("education_description");
                            }
                            if (jsonObject.has("schooling_details")){
                                details.schooling_details=jsonObject.getString("schooling_details");
                            }
                            if (jsonObject.has("career_details")){
                                details.career_details=jsonObject.getString("career_details");
                            }
                            if (jsonObject.has("job_description")){
                                details.job_description=jsonObject.getString("job_description");
                            }

                            if (jsonObject.has("weight")){
                                details.weight=jsonObject.getString("weight");
                            }
                            if (jsonObject.has("body_type")){
                                details.body_type=jsonObject.getString("body_type");
                            }
                            if (jsonObject.has("complexion")){
                                details.complexion=jsonObject.getString("complexion");
                            }
                            if (jsonObject.has("physical_status")){
                                details.physical_condition=jsonObject.getString("physical_status");
                            }
                            if (jsonObject.has("special_cases")){
                                details.special_cases=jsonObject.getString("special_cases");
                            }

                            if (jsonObject.has("father_name")){
                                details.fathers_name=jsonObject.getString("father_name");
                            }
                            if (jsonObject.has("father_job")){
                                details.fathers_job_details =jsonObject.getString("father_job");
                            }
                            if (jsonObject.has("mother_name")){
                                details.mothers_name=jsonObject.getString("mother_name");
                            }
                            if (jsonObject.has("mother_job")){
                                details.mothers_job_details=jsonObject.getString("mother_job");
                            }

                            // Siblings are read only when both "guardian" and
                            // "details_of_siblings" are present; without "guardian" the sibling
                            // list is ignored. Each entry needs "name" and "status", and a missing
                            // one throws and aborts the rest of the parse.
                            if (jsonObject.has("guardian") && jsonObject.has("details_of_siblings")){
                                JSONArray jsonArray= jsonObject.getJSONArray("details_of_siblings");
                                details.details_of_siblings=new Siblings[jsonArray.length()];
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject sibling = jsonArray.getJSONObject(i);
                                    details.details_of_siblings[i]=new Siblings();
                                    details.details_of_siblings[i].name=sibling.getString("name");
                                    details.details_of_siblings[i].marital_status=sibling.getString("status");
                                }

                            }
                            // Read independently of the sibling block above, so the guardian text
                            // still shows when there are no siblings.
                            if (jsonObject.has("guardian")){
                                details.guardian_details=jsonObject.getString("guardian");
                            }

                            if (jsonObject.has("family_values")){
                                details.family_values=jsonObject.getString("family_values");
                            }
                            if (jsonObject.has("family_type")){
                                details.family_type=jsonObject.getString("family_type");
                            }
                            if (jsonObject.has("family_status")){
                                details.family_status=jsonObject.getString("family_status");
                            }

                            if (jsonObject.has("residential_status")){
                                details.residential_status=jsonObject.getString("residential_status");
                            }



                            if (jsonObject.has("country_id")){
                                details.country_id=jsonObject.getString("country_id");
                            }

                            if (jsonObject.has("country_name")){
                                details.country=jsonObject.getString("country_name");
                            }

                            if (jsonObject.has("state_id")){
                                details.state_id=jsonObject.getString("state_id");
                            }

                            if (jsonObject.has("state_name")){
                                details.state=jsonObject.getString("state_name");
                            }

                            if (jsonObject.has("district_id")){
                                details.district_id=jsonObject.getString("district_id");
                            }

                            if (jsonObject.has("district_name")){
                                details.district=jsonObject.getString("district_name");
                            }

                            if (jsonObject.has("route_to_residence")){
                                details.route=jsonObject.getString("route_to_residence");
                            }



                            // Drives the address button: "0" means a request was already sent, "2"
                            // means the address may be viewed, and any other value lets a new
                            // request be sent.
                            if (jsonObject.has("request_status")){
                                details.address_request_status=jsonObject.getString("request_status");
                            }

                            if (jsonObject.has("present_address")){
                                details.present_address=jsonObject.getString("present_address");
                            }

                            if (jsonObject.has("permenant_address")){
                                details.permanent_address=jsonObject.getString("permenant_address");
                            }

                            if (jsonObject.has("location")){
                                details.location=jsonObject.getString("location");
                            }

                            if (jsonObject.has("land")){
                                details.land=jsonObject.getString("land");
                            }

                            if (jsonObject.has("house")){
                                details.house=jsonObject.getString("house");
                            }

                            if (jsonObject.has("vehicle")){
                                details.vehicle=jsonObject.getString("vehicle");
                            }

                            if (jsonObject.has("others")){
                                details.others=jsonObject.getString("others");
                            }

                            if (jsonObject.has("blog_or_website")){
                                details.blog_or_website=jsonObject.getString("blog_or_website");
                            }
                            if (jsonObject.has("social_network_links")){
                                details.social_network_link=jsonObject.getString("social_network_links");
                            }

                            if (jsonObject.has("monthly_income")){
                                details.monthly_income=jsonObject.getString("monthly_income");
                            }
                            if (jsonObject.has("income_from_all_sourses")){
                                details.income_level=jsonObject.getString("income_from_all_sourses");
                            }
                            if (jsonObject.has("mobile_number")){
                                details.mobile_number=jsonObject.getString("mobile_number");
                            }
                            if (jsonObject.has("username")){
                                details.user_name=jsonObject.getString("username");
                            }

                            if (jsonObject.has("hobbies")){
                                details.hobbies=jsonObject.getString("hobbies");
                            }

                            if (jsonObject.has("entertainment")){
                                details.entertainment=jsonObject.getString("entertainment");
                            }
                            if (jsonObject.has("language_style")){
                                details.language_styles=jsonObject.getString("language_style");
                            }
                            if (jsonObject.has("mother_tounge")){
                                details.mother_tongue=jsonObject.getString("mother_tounge");
                            }
                            if (jsonObject.has("languages_known")){
                                details.languages_known=jsonObject.getString("languages_known");
                            }

                            if (jsonObject.has("star")){
                                details.star=jsonObject.getString("star");
                            }
                            if (jsonObject.has("dob_malayalam")){
                                details.malayalam_dob=jsonObject.getString("dob_malayalam");
                            }
                            if (jsonObject.has("birth_time")){
                                details.time=jsonObject.getString("birth_time");
                            }
                            if (jsonObject.has("birth_place")){
                                details.place_and_district=jsonObject.getString("birth_place");
                            }
                            if (jsonObject.has("rasi")){
                                details.rasi=jsonObject.getString("rasi");
                            }
                            if (jsonObject.has("janana_sishta")){
                                details.janana_sishta=jsonObject.getString("janana_sishta");
                            }
                            if (jsonObject.has("jatahakam_type")){
                                details.type_of_jathakam=jsonObject.getString("jatahakam_type");
                            }
                            if (jsonObject.has("non_matching_star")){
                                details.non_matching_stars=jsonObject.getString("non_matching_star");
                            }
                            if (jsonObject.has("preferable_stars")){
                                details.most_preferable_stars=jsonObject.getString("preferable_stars");
                            }




                            // Twelve grahanila keys, each turned into an array of "image" strings
                            // by getArrayFromJSON2. has and getJSONArray use the identical string,
                            // including the trailing space some of these keys carry, so the lookup
                            // only matches a response key spelled the same way.
                            if (jsonObject.has("grahanila_meenam")){
                                details.grahanila_meenam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_meenam"));
                            }

                            if (jsonObject.has("grahanila_medam")){
                                details.grahanila_medam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_medam"));
                            }

                            if (jsonObject.has("grahanila_edavam")){
                                details.grahanila_edavam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_edavam"));
                            }

                            if (jsonObject.has("grahanila_midhunam ")){
                                details.grahanila_midhunam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_midhunam "));
                            }

                            if (jsonObject.has("grahanila_karkkidakam")){
                                details.grahanila_karkkidakam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_karkkidakam"));
                            }

                            if (jsonObject.has("grahanila_chingam")){
                                details.grahanila_chingam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_chingam"));
                            }

                            if (jsonObject.has("grahanila_kanni")){
                                details.grahanila_kanni=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_kanni"));
                            }

                            if (jsonObject.has("grahanila_thulam ")){
                                details.grahanila_thulam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_thulam "));
                            }

                            if (jsonObject.has("grahanila_vrishchikam")){
                                details.grahanila_vrishchikam=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_vrishchikam"));
                            }

                            if (jsonObject.has("grahanila_dhanu")){
                                details.grahanila_dhanu=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_dhanu"));
                            }

                            if (jsonObject.has("grahanila_makaram")){
                                details.grahanila_makaram=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_makaram"));
                            }

                            if (jsonObject.has("grahanila_kumbham ")){
                                details.grahanila_kumbham=getArrayFromJSON2(jsonObject.getJSONArray("grahanila_kumbham "));
                            }



                            // The twelve navamsakam keys follow the same rule as the grahanila
                            // ones and feed details for the horoscope screen; setValue does not
                            // show them.
                            if (jsonObject.has("navamsakam_meenam")){
                                details.navamsakam_meenam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_meenam"));
                            }

                            if (jsonObject.has("navamsakam_medam")){
                                details.navamsakam_medam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_medam"));
                            }

                            if (jsonObject.has("navamsakam_edavam")){
                                details.navamsakam_edavam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_edavam"));
                            }

                            if (jsonObject.has("navamsakam_midhunam ")){
                                details.navamsakam_midhunam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_midhunam "));
                            }

                            if (jsonObject.has("navamsakam_karkkidakam")){
                                details.navamsakam_karkkidakam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_karkkidakam"));
                            }

                            if (jsonObject.has("navamsakam_chingam")){
                                details.navamsakam_chingam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_chingam"));
                            }

                            if (jsonObject.has("navamsakam_kanni")){
                                details.navamsakam_kanni=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_kanni"));
                            }

                            if (jsonObject.has("navamsakam_thulam")){
                                details.navamsakam_thulam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_thulam"));
                            }

                            if (jsonObject.has("navamsakam_vrishchikam")){
                                details.navamsakam_vrishchikam=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_vrishchikam"));
                            }

                            if (jsonObject.has("navamsakam_dhanu")){
                                details.navamsakam_dhanu=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_dhanu"));
                            }

                            if (jsonObject.has("navamsakam_makaram")){
                                details.navamsakam_makaram=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_makaram"));
                            }

                            if (jsonObject.has("navamsakam_kumbham")){
                                details.navamsakam_kumbham=getArrayFromJSON2(jsonObject.getJSONArray("navamsakam_kumbham"));
                            }


                            // Kept as strings; setValue joins the from and to values with " - "
                            // for display.
                            if (jsonObject.has("partner_age_from")){
                                details.partner_age_from=jsonObject.getString("partner_age_from");
                            }

                            if (jsonObject.has("partner_age_to")){
                                details.partner_age_to=jsonObject.getString("partner_age_to");
                            }

                            if (jsonObject.has("partner_height_from")){
                                details.partner_height_from=jsonObject.getString("partner_height_from");
                            }

                            if (jsonObject.has("partner_height_to")){
                                details.partner_height_to=jsonObject.getString("partner_height_to");
                            }

                            if (jsonObject.has("partner_marital_status")){
                                details.partner_marital_status=jsonObject.getString("partner_marital_status");
                            }

                            if (jsonObject.has("partner_religion_id")){
                                details.partner_religion_id=jsonObject.getString("partner_religion_id");
                            }

                            if (jsonObject.has("partner_religion_name")){
                                details.partner_religion_name=jsonObject.getString("partner_religion_name");
                            }


                            // Both arrays are built by getArrayFromJSON. Only the names are
                            // displayed, joined with ", "; the ids stay in details.
                            if (jsonObject.has("partner_cast_ids")){
                                details.partner_cast_ids=getArrayFromJSON(jsonObject.getJSONArray("partner_cast_ids"));
                            }

                            if (jsonObject.has("partner_cast_name")){
                                details.partner_cast_name=getArrayFromJSON(jsonObject.getJSONArray("partner_cast_name"));
                            }

                            if (jsonObject.has("partner_education_category")){
                                details.partner_education_category=jsonObject.getString("partner_education_category");
                            }

                            if (jsonObject.has("partner_job_category")){
                                details.partner_job_category=jsonObject.getString("partner_job_category");
                            }

                            if (jsonObject.has("partner_location")){
                                details.partner_location=jsonObject.getString("partner_location");
                            }

                            if (jsonObject.has("partner_jathakam_type")){
                                details.partner_jathakam_type=jsonObject.getString("partner_jathakam_type");
                            }


                            if (jsonObject.has("partner_concepts")){
                                details.partner_concepts=jsonObject.getString("partner_concepts");
                            }
                            if (jsonObject.has("partner_special_cases")){
                                details.partner_special_cases=jsonObject.getString("partner_special_cases");
                            }


                            // Runs once, after every key has been copied. It is skipped when any
                            // getter above throws, because the catch sits outside this call.
                            setValue();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            // Only a toast is shown. The request is not queued again, so the screen stays unfilled
            // until it is opened again.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        "Connection Failed", Toast.LENGTH_SHORT).show();

            }
        }) {


            // Volley calls this while building the request body. user.getId() is turned into text
            // with String.valueOf, and profile_id here is the method's argument, which hides the
            // field of the same name.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",String.valueOf(user.getId()));
                params.put("profile_id",profile_id);
                return params;
            }
        };



        // Only enqueues on the shared queue and returns at once; the result arrives later in the
        // listeners above.
        VolleySingleton.getInstance(ViewProfileActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * The caller has already disabled the address button. Success marks the request as sent
     * locally, so the next tap shows the already-sent message instead of posting again.
     */
    public void sendRequest(){
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/app_ctrl/addressRequest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Re-enabled before parsing, so the button becomes usable even if the
                        // reply is not valid JSON and the catch below is taken.
                        textViewRequestAddress.setEnabled(true);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A reply without "status" throws here; the exception is only logged
                            // and no toast is shown.
                            if (jsonObject.getBoolean("status")) {
                                Toast.makeText(getApplicationContext(), "Request Sent", Toast.LENGTH_SHORT).show();

                                textViewRequestAddress.setText("Request Sent");
                                // Mirrors the server state "0" without a new fetch, which sends
                                // later taps into the already-sent branch of the click handler.
                                details.address_request_status="0";
                            }else{
                                // request_status false means the user's package does not allow the
                                // request; true or missing both give the generic failure toast.
                                if (jsonObject.has("request_status")){
                                    if (!jsonObject.getBoolean("request_status")){
                                        Toast.makeText(getApplicationContext(), "Please Upgrade your Package",
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        "Connection Failed", Toast.LENGTH_SHORT).show();
                textViewRequestAddress.setEnabled(true);
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",String.valueOf(user.getId()));
                params.put("profile_id",profile_id);
                return params;
            }
        };



        VolleySingleton.getInstance(ViewProfileActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Chooses the like or dislike endpoint from likeflag; both send the same two params. Only a
     * reply with status true changes the icon, the like flag and the returned result, so the
     * screen reflects the confirmed server state.
     */
    public void onlikebuttonClicked(final boolean likeflag) {
        String url="";
        if (likeflag)
            url="https://backend.example/app_ctrl/set_profile_liked";
        else
            url="https://backend.example/app_ctrl/set_profile_disliked";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The bounce animation plays in both directions, so the user sees a
                            // confirmed change whether liking or unliking.
                            if (jsonObject.getBoolean("status")) {
                                Animation myAnim;
                                if (!likeflag) {
                                    imageViewLike.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_like_empty));

                                    myAnim = AnimationUtils.loadAnimation(ViewProfileActivity.this, R.anim.bounce);
                                    imageViewLike.startAnimation(myAnim);
                                    like = false;
                                } else {
                                    imageViewLike.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_like_filled));

                                    myAnim = AnimationUtils.loadAnimation(ViewProfileActivity.this, R.anim.bounce);
                                    imageViewLike.startAnimation(myAnim);
                                    like = true;
                                }

                                // RESULT_OK is set only after a confirmed change. Together with
                                // position, this tells the caller which list entry to update and
                                // to what value.
                                resultintent.putExtra("like_status",likeflag);
                                setResult(Activity.RESULT_OK, resultintent);
                            }
                            else{
                                // limit_status false means the user's package limit is reached;
                                // any other case gets the generic failure toast.
                                if (jsonObject.has("limit_status")){
                                    if (!jsonObject.getBoolean("limit_status")){
                                        Toast.makeText(getApplicationContext(), "Please Upgrade your Package to Like more",
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ViewProfileActivity.this,"Unable To Connect,Please Check Your Internet Connection!",Toast.LENGTH_SHORT).show();


            }
        }) {


            // Sends the same user_id and profile_id pair as the other requests; the like or
            // dislike choice is carried only by the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();


                params.put("user_id", String.valueOf(user.getId()));
                params.put("profile_id", profile_id);
                return params;
            }
        };

        // The first argument is the timeout in milliseconds, 20000, that is 20 seconds per
        // attempt; retries and backoff keep Volley's defaults. Only the like and interest requests
        // set this policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        VolleySingleton.getInstance(ViewProfileActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Same flow as onlikebuttonClicked, but for the interest endpoints, the interest flag, the
     * heart icons and the interest_status result key.
     */
    public void onwishbuttonClicked(final boolean wishflag) {
        String url="";
        if (wishflag)
            url="https://backend.example/app_ctrl/set_profile_intrested";
        else
            url="https://backend.example/app_ctrl/set_profile_disintrested";


        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Without a "status" key getBoolean throws, the exception is logged,
                            // and the icon and flag stay unchanged.
                            if (jsonObject.getBoolean("status")) {

                                Animation myAnim;
                                if (!wishflag) {
                                    imageViewWish.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_heart_empty));
                                    myAnim = AnimationUtils.loadAnimation(ViewProfileActivity.this, R.anim.bounce);
                                    imageViewWish.startAnimation(myAnim);

                                    interest = false;
                                } else {
                                    imageViewWish.setImageDrawable(AppCompatResources.getDrawable(ViewProfileActivity.this, R.drawable.ic_heart_filled));
                                    myAnim = AnimationUtils.loadAnimation(ViewProfileActivity.this, R.anim.bounce);
                                    imageViewWish.startAnimation(myAnim);

                                    interest = true;
                                }
                                // Stored next to any like_status already in resultintent, so a
                                // caller can receive both changes from one visit.
                                resultintent.putExtra("interest_status",wishflag);
                                setResult(Activity.RESULT_OK, resultintent);

                            }
                            else{
                                // Same limit check as for likes, with its own upgrade message for
                                // interest.
                                if (jsonObject.has("limit_status")){
                                    if (!jsonObject.getBoolean("limit_status")){
                                        Toast.makeText(getApplicationContext(), "Please Upgrade your Package to Interest more",
                                                Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ViewProfileActivity.this,"Unable To Connect,Please Check Your Internet Connection!",Toast.LENGTH_SHORT).show();


            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();


                params.put("user_id", String.valueOf(user.getId()));
                params.put("profile_id", profile_id);
                return params;
            }
        };

        // Same 20-second timeout per attempt as the like request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        VolleySingleton.getInstance(ViewProfileActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * The up arrow finishes the activity, and the result set by any confirmed toggle goes back to
     * the caller.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Returns true for every item, so any other menu item also counts as handled without any
        // action being taken.
        return true;
    }
}
