/*
 * Shows the signed-in user's own full profile and keeps it in step with the server. onCreate reads
 * the cached user from SharedPrefManager, binds the views in initFields, then calls
 * getuserdetails, which posts the user id and parses the JSON reply into the shared
 * CompleteUserDetails `details` and the `photos` list. setValue then copies `details` into the
 * views and saves the returned profile-picture name back into shared preferences. The edit,
 * photos, profile-picture and horoscope taps open other screens with data taken from `details` or
 * `photos`. When the photos screen returns RESULT_OK, the whole profile is fetched and shown
 * again.
 */
package com.lorratra.simplematrimony.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class UserProfileActivity extends AppCompatActivity {
    Toolbar toolbar;
    FloatingActionButton fab_photos, edit;
    /**
     * Logged-in user from shared preferences; setValue re-reads it after storing the server's
     * profile-picture name, so the id and picture name used later match what was last saved.
     */
    User user;
    /**
     * One model shared by the network callback, setValue and the click handlers; until the first
     * response is parsed it holds only user_name, so handlers that read it must tolerate missing
     * values.
     */
    CompleteUserDetails details;
    ImageView profile_image;
    TextView textViewView;
    private TextView textView_age, textView_age_between, textView_any_others, textView_blog_or_website,
            textView_body_type, textView_career_details, textView_cast, textView_cast_partner,
            textView_complexion, textView_concepts, textView_country, textView_date_of_birth,
            textView_details_of_siblings, textView_district, textView_education, textView_education_description,
            textView_education_partner, textView_email_id, textView_entertainments, textView_family_status,
            textView_family_type, textView_family_values, textView_fathers_job_details, textView_fathers_name,
            textView_gender, textView_guardian_details, textView_height, textView_height_between,
            textView_hobbies, textView_house, textView_income_level, textView_janana_sishta,
            textView_job_category, textView_job_description, textView_job_partner, textView_land,
            textView_language_styles, textView_languages_known, textView_location, textView_location_partner,
            textView_malayalam_dob, textView_marital_status, textView_marital_status_partner,
            textView_mobile_number, textView_monthly_income, textView_most_preferable_stars,
            textView_mother_tongue, textView_mothers_job_details, textView_mothers_name, textView_name,
            textView_non_matching_stars, textView_others, textView_permanent_address,
            textView_physical_condition, textView_place_and_district, textView_present_address,
            textView_profile_for, textView_profile_id, textView_rasi, textView_registration_number,
            textView_religion, textView_religion_partner, textView_residential_status, textView_route,
            textView_schooling_details, textView_social_network_link, textView_special_cases, textView_star,
            textView_state, textView_time, textView_type_of_jathakam, textView_type_of_jathakam_partner,
            textView_user_name, textView_vehicle, textView_weight;
    TextView textViewProfileVisits;
    /**
     * Links the startActivityForResult call in the photos button to the check in onActivityResult;
     * both must use this same value for a reload to happen.
     */
    final int PHOTOS_REQUEST_CODE = 1;
    /**
     * Ordered gallery list: the profile picture first (only when its id is non-empty), then the
     * other photos in server order; getuserdetails replaces it with a new list before each
     * request, so a reload does not duplicate entries.
     */
    ArrayList<Photo> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Read before anything else because the title, the request's user id and the initial
        // header picture all come from this cached user.
        user = SharedPrefManager.getInstance(this).getUser();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(user.getUsername());
        // Safe to dereference right after setSupportActionBar installed the toolbar; the up arrow
        // it enables is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        details = new CompleteUserDetails();
        // Seeds the username so `details` already carries it if the horoscope screen is opened
        // before the server answers.
        details.user_name = user.getUsername();
        textViewView = findViewById(R.id.textViewView);
        edit = findViewById(R.id.fab_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, EditProfileActivity.class);
                startActivity(intent);
            }
        });
        fab_photos = findViewById(R.id.fab_photos);
        fab_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // details.photos is assigned only once a response has been parsed as far as the
                // other-photos array, so this button does nothing until then; the extra passed is
                // the combined list, which also holds the profile picture.
                if (details.photos != null) {
                    Intent intent = new Intent(UserProfileActivity.this, PhotosActivity.class);
                    intent.putExtra("Photos", UserProfileActivity.this.photos);
                    intent.putExtra("delete_flag", true);
                    // Started for a result so that onActivityResult can refetch the profile when
                    // the photos screen reports RESULT_OK.
                    startActivityForResult(intent, PHOTOS_REQUEST_CODE);
                }
            }
        });
        profile_image = findViewById(R.id.profile_image);
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer only when the server returned a profile photo with a non-empty
                // id; before the first response profile_pic is null and the tap is ignored.
                if (details.profile_pic != null && !TextUtils.isEmpty(details.profile_pic.getId())) {
                    Intent intent = new Intent(UserProfileActivity.this, ImageViewActivity.class);
                    // Shared-element transition from the header image; the "sharedimage" name must
                    // match the transition name of the target view in the viewer, or the animation
                    // does not link the two images.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(UserProfileActivity.this,
                            profile_image, "sharedimage");
                    intent.putExtra("type", true);
                    intent.putExtra("photos", photos);
                    intent.putExtra("delete_flag", true);
                    startActivity(intent, options.toBundle());
                }
            }
        });
        // Views must be bound before getuserdetails is started, because its response calls
        // setValue, which writes into every one of these fields.
        initFields();
        getuserdetails(String.valueOf(user.getId()));
        textViewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, HoroscopeViewActivity.class);
                // Passes the whole model as an extra; if tapped before the response arrives, the
                // horoscope screen receives a model with only user_name set.
                intent.putExtra("user_details", details);
                startActivity(intent);
            }
        });
    }


    /**
     * Looks up every profile TextView once so setValue can fill them, and shows the cached profile
     * picture at once so the header has an image before the network reply.
     */
    private void initFields() {

        textView_profile_for = findViewById(R.id.profile_for);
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

        textViewProfileVisits = findViewById(R.id.textViewProfileVisits);
        // With an empty stored picture name nothing is loaded here and the layout's own image
        // stays until setValue runs.
        if (!TextUtils.isEmpty(user.getProfile_picture())) {

            Picasso.with(getApplicationContext())
                    .load("https://profiles.example/public/uploads/" + user.getProfile_picture())
                    .into(profile_image);
        }
    }

    /**
     * Copies the parsed `details` into the views; it is called only from the response listener
     * after every required key has been read, so the fields it uses have all been assigned by that
     * response.
     */
    private void setValue() {
        // Stores the server's current profile-picture name, then re-reads the user so the cached
        // user and the header image agree; an empty name falls to the placeholder drawable below.
        SharedPrefManager.getInstance(this).changeProfilepic(details.profile_pic.getName());
        user = SharedPrefManager.getInstance(this).getUser();
        if (!TextUtils.isEmpty(user.getProfile_picture())) {
            Picasso.with(getApplicationContext())
                    .load("https://profiles.example/public/uploads/" + user.getProfile_picture())
                    .into(profile_image);
        } else {
            profile_image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.empty_profile_image));
        }
        textViewProfileVisits.setText(details.people_visited_count);
        textView_profile_for.setText(details.posted_for);
        textView_name.setText(details.name);
        // Server dates arrive as year-month-day and are shown day-first, e.g. "1995-04-23" is
        // parsed and formatted as "23-04-1995"; English locale keeps the digits and parsing
        // independent of the device language.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = originalFormat.parse(details.date_of_birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fall back to the raw value when the date can't be parsed
        String formattedDate = date != null ? targetFormat.format(date) : details.date_of_birth;
        textView_date_of_birth.setText(formattedDate);
        textView_registration_number.setText(details.register_no);
        textView_profile_id.setText(details.profile_id);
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
        // Each sibling becomes one line "name - status", e.g. two siblings give "Anu -
        // Married\nBinu - Single\n" with a trailing newline; when the array is null the view keeps
        // its previous text.
        if (details.details_of_siblings != null) {
            int max = details.details_of_siblings.length;
            String sibling_details = "";
            for (int i = 0; i < max; i++) {
                sibling_details = sibling_details.concat(details.details_of_siblings[i].name + " - "
                        + details.details_of_siblings[i].marital_status + "\n");
            }
            textView_details_of_siblings.setText(sibling_details);
        }

        textView_present_address.setText(details.present_address);
        textView_permanent_address.setText(details.permanent_address);
        // The country, state and district names are shown only when their ids are non-empty;
        // otherwise these views keep whatever text they already had.
        if (!TextUtils.isEmpty(details.country_id)) {
            textView_country.setText(details.country);
        }
        if (!TextUtils.isEmpty(details.state_id)) {
            textView_state.setText(details.state);
        }
        if (!TextUtils.isEmpty(details.district_id)) {
            textView_district.setText(details.district);
        }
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

        // Ranges are joined with " - ", e.g. from "21" and to "28" gives "21 - 28"; a missing side
        // shows as the text "null" because of string concatenation.
        textView_age_between.setText(details.partner_age_from + " - " + details.partner_age_to);
        textView_height_between.setText(details.partner_height_from + " - " + details.partner_height_to);

        textView_marital_status_partner.setText(details.partner_marital_status);
        // The partner religion name is shown only when a religion id came back; an empty id leaves
        // the view unchanged.
        if (!TextUtils.isEmpty(details.partner_religion_id)) {
            textView_religion_partner.setText(details.partner_religion_name);
        }
        // Partner castes are shown only when the id array has at least one element and the first
        // id is non-empty; the names are then joined, e.g. {"A", "B"} shows "A, B".
        if (details.partner_cast_ids.length > 0 && !TextUtils.isEmpty(details.partner_cast_ids[0])) {
            textView_cast_partner.setText(getStringFromArray(details.partner_cast_name));
        }
        textView_education_partner.setText(details.partner_education_category);
        textView_job_partner.setText(details.partner_job_category);
        textView_location_partner.setText(details.partner_location);
        textView_type_of_jathakam_partner.setText(details.partner_jathakam_type);

        textView_concepts.setText(details.partner_concepts);
        textView_any_others.setText(details.partner_special_cases);
    }

    /**
     * The elements are joined with a separator, so {"A", "B"} gives "A, B" and an empty array gives
     * "".
     */
    public String getStringFromArray(String[] array) {
        String text = "";
        for (int i = 0; i < array.length; i++) {
            // The separator is added before every element except the first, so no trailing comma
            // appears.
            text = text.concat(i == 0 ? "" : ", ").concat(array[i]);
        }
        return text;
    }

    /**
     * Copies a JSON array of plain values into a String array of the same length, in the same
     * order.
     */
    public String[] getArrayFromJSON(JSONArray array) {
        String[] cast = new String[array.length()];

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An element that cannot be read as a string prints its trace and leaves that
                    // slot null, while the remaining elements are still copied.
                    cast[i] = array.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cast;
    }

    /**
     * Turns the server's other-photos array into Photo objects marked as non-profile, and as a
     * side effect appends each one to the activity's `photos` list after the profile picture.
     */
    public Photo[] getPhotosArrayFromJSON(JSONArray array) {

        Photo[] photos = new Photo[array.length()];

        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    Photo photo = new Photo();
                    // Each element must be an object with "name" and "id"; a failure here ends the
                    // whole loop, so later slots stay null while photos already built remain in
                    // both the array and the list.
                    JSONObject photo_object = array.getJSONObject(i);
                    photo.setName(photo_object.getString("name"));
                    photo.setId(photo_object.getString("id"));
                    photo.setProfile(false);
                    photos[i] = photo;
                    this.photos.add(photo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return photos;
    }

    /**
     * Reads the "image" string from each object in the array, in order; an object without it
     * leaves a null slot and the loop continues with the next element.
     */
    public String[] getArrayFromJSON2(JSONArray array) {

        String[] result = new String[array.length()];

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    result[i] = object.getString("image");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Posts the user id to the complete-details endpoint and, on success, fills `details` and
     * `photos` from the reply and then calls setValue; it runs once from onCreate and again after
     * the photos screen returns RESULT_OK.
     */
    public void getuserdetails(final String user_id) {
        // A fresh list is created before the request, so the profile picture and other photos are
        // added to an empty list rather than to the ones from an earlier load.
        photos = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://profiles.example/api/complete_user_details", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // getString and getJSONArray throw JSONException when a key is absent, so any
                    // missing required key abandons the rest of the parse and setValue is never
                    // reached.
                    details.posted_for = json.getString("posted_for");

                    JSONObject photo_object = json.getJSONObject("profilephoto");
                    Photo photo = new Photo();
                    photo.setId(photo_object.getString("id"));
                    photo.setName(photo_object.getString("name"));
                    photo.setProfile(true);
                    // The profile photo is always stored on `details`, but it enters the gallery
                    // list only when its id is non-empty, which is also the condition the header
                    // tap checks.
                    details.profile_pic = photo;
                    if (!TextUtils.isEmpty(photo.getId())) {
                        photos.add(photo);
                    }

                    // Other photos are appended to the list by getPhotosArrayFromJSON, after the
                    // profile picture added just above.
                    details.photos = getPhotosArrayFromJSON(json.getJSONArray("otherphotos"));

                    details.register_no = json.getString("register_no");
                    // These keys are optional: when absent, the matching fields keep their earlier
                    // values instead of failing the parse.
                    if (json.has("profile_id")) {
                        details.profile_id = json.getString("profile_id");
                    }
                    if (json.has("full_name")) {
                        details.name = json.getString("full_name");
                    }
                    if (json.has("email")) {
                        details.email_id = json.getString("email");
                    }
                    if (json.has("pic_password")) {
                        details.pic_password = json.getString("pic_password");
                    }
                    details.age = json.getString("age");
                    details.date_of_birth = json.getString("dob");

                    details.place = json.getString("place");
                    details.gender = json.getString("gender");
                    details.marital_status = json.getString("marital_status");
                    details.height = json.getString("height");
                    details.religion_id = json.getString("religion_id");
                    details.religion = json.getString("religion_name");
                    details.cast_id = json.getString("cast_id");
                    details.cast = json.getString("cast_name");

                    details.job_category = json.getString("job_category");
                    details.education = json.getString("education_category");
                    if (json.has("education_description")) {
                        details.education_description = json.getString("education_description");
                    }
                    if (json.has("schooling_details")) {
                        details.schooling_details = json.getString("schooling_details");
                    }
                    if (json.has("career_details")) {
                        details.career_details = json.getString("career_details");
                    }
                    if (json.has("job_description")) {
                        details.job_description = json.getString("job_description");
                    }

                    details.weight = json.getString("weight");
                    details.body_type = json.getString("body_type");
                    details.complexion = json.getString("complexion");
                    details.physical_condition = json.getString("physical_status");
                    details.special_cases = json.getString("special_cases");

                    details.fathers_name = json.getString("father_name");
                    details.fathers_job_details = json.getString("father_job");
                    details.mothers_name = json.getString("mother_name");
                    details.mothers_job_details = json.getString("mother_job");
                    details.guardian_details = json.getString("guardian");

                    details.family_values = json.getString("family_values");
                    details.family_type = json.getString("family_type");
                    details.family_status = json.getString("family_status");
                    details.residential_status = json.getString("residential_status");

                    details.country_id = json.getString("country_id");
                    details.country = json.getString("country_name");
                    details.state_id = json.getString("state_id");
                    details.state = json.getString("state_name");
                    details.district_id = json.getString("district_id");
                    details.district = json.getString("district_name");

                    JSONArray details_of_siblings = json.getJSONArray("details_of_siblings");
                    // The array is sized to the server's list, so an empty list gives a
                    // zero-length array and setValue then sets empty text.
                    details.details_of_siblings = new Siblings[details_of_siblings.length()];
                    for (int j = 0; j < details_of_siblings.length(); j++) {
                        JSONObject sibling = details_of_siblings.getJSONObject(j);
                        details.details_of_siblings[j] = new Siblings();
                        details.details_of_siblings[j].name = sibling.getString("name");
                        details.details_of_siblings[j].marital_status = sibling.getString("status");
                    }

                    details.present_address = json.getString("present_address");
                    details.permanent_address = json.getString("permenant_address");
                    details.location = json.getString("location");
                    details.land = json.getString("land");
                    details.house = json.getString("house");
                    details.vehicle = json.getString("vehicle");
                    details.others = json.getString("others");
                    details.income_level = json.getString("income_from_all_sourses");

                    details.mobile_number = json.getString("mobile_number");
                    details.user_name = json.getString("username");
                    details.blog_or_website = json.getString("blog_or_website");
                    details.social_network_link = json.getString("social_network_links");
                    details.route = json.getString("route_to_residence");
                    details.monthly_income = json.getString("monthly_income");
                    details.hobbies = json.getString("hobbies");
                    details.entertainment = json.getString("entertainment");
                    details.language_styles = json.getString("language_style");
                    details.mother_tongue = json.getString("mother_tounge");
                    details.languages_known = json.getString("languages_known");

                    details.star = json.getString("star");
                    details.malayalam_dob = json.getString("dob_malayalam");
                    details.time = json.getString("birth_time");
                    details.place_and_district = json.getString("birth_place");
                    details.rasi = json.getString("rasi");

                    details.janana_sishta = json.getString("janana_sishta");
                    details.type_of_jathakam = json.getString("jatahakam_type");
                    details.non_matching_stars = json.getString("non_matching_star");
                    details.most_preferable_stars = json.getString("preferable_stars");

                    // Each chart cell is read as an array of image names into `details`; setValue
                    // does not display them, but they travel with `details` to the horoscope
                    // screen, and the key strings must match the server's exactly, including any
                    // spaces.
                    details.grahanila_meenam = getArrayFromJSON2(json.getJSONArray("grahanila_meenam"));
                    details.grahanila_medam = getArrayFromJSON2(json.getJSONArray("grahanila_medam"));
                    details.grahanila_edavam = getArrayFromJSON2(json.getJSONArray("grahanila_edavam"));
                    details.grahanila_midhunam = getArrayFromJSON2(json.getJSONArray("grahanila_midhunam "));
                    details.grahanila_karkkidakam = getArrayFromJSON2(json.getJSONArray("grahanila_karkkidakam"));
                    details.grahanila_chingam = getArrayFromJSON2(json.getJSONArray("grahanila_chingam"));
                    details.grahanila_kanni = getArrayFromJSON2(json.getJSONArray("grahanila_kanni"));
                    details.grahanila_thulam = getArrayFromJSON2(json.getJSONArray("grahanila_thulam "));
                    details.grahanila_vrishchikam = getArrayFromJSON2(json.getJSONArray("grahanila_vrishchikam"));
                    details.grahanila_dhanu = getArrayFromJSON2(json.getJSONArray("grahanila_dhanu"));
                    details.grahanila_makaram = getArrayFromJSON2(json.getJSONArray("grahanila_makaram"));
                    details.grahanila_kumbham = getArrayFromJSON2(json.getJSONArray("grahanila_kumbham "));

                    details.navamsakam_meenam = getArrayFromJSON2(json.getJSONArray("navamsakam_meenam"));
                    details.navamsakam_medam = getArrayFromJSON2(json.getJSONArray("navamsakam_medam"));
                    details.navamsakam_edavam = getArrayFromJSON2(json.getJSONArray("navamsakam_edavam"));
                    details.navamsakam_midhunam = getArrayFromJSON2(json.getJSONArray("navamsakam_midhunam "));
                    details.navamsakam_karkkidakam = getArrayFromJSON2(json.getJSONArray("navamsakam_karkkidakam"));
                    details.navamsakam_chingam = getArrayFromJSON2(json.getJSONArray("navamsakam_chingam"));
                    details.navamsakam_kanni = getArrayFromJSON2(json.getJSONArray("navamsakam_kanni"));
                    details.navamsakam_thulam = getArrayFromJSON2(json.getJSONArray("navamsakam_thulam"));
                    details.navamsakam_vrishchikam = getArrayFromJSON2(json.getJSONArray("navamsakam_vrishchikam"));
                    details.navamsakam_dhanu = getArrayFromJSON2(json.getJSONArray("navamsakam_dhanu"));
                    details.navamsakam_makaram = getArrayFromJSON2(json.getJSONArray("navamsakam_makaram"));
                    details.navamsakam_kumbham = getArrayFromJSON2(json.getJSONArray("navamsakam_kumbham"));


                    details.partner_age_from = json.getString("partner_age_from");
                    details.partner_age_to = json.getString("partner_age_to");
                    details.partner_height_from = json.getString("partner_height_from");
                    details.partner_height_to = json.getString("partner_height_to");
                    details.partner_marital_status = json.getString("partner_marital_status");
                    details.partner_religion_id = json.getString("partner_religion_id");
                    details.partner_religion_name = json.getString("partner_religion_name");
                    // The id array is used by setValue only to decide whether the partner caste
                    // names are shown; the names themselves come from the next array.
                    details.partner_cast_ids = getArrayFromJSON(json.getJSONArray("partner_cast_ids"));
                    details.partner_cast_name = getArrayFromJSON(json.getJSONArray("partner_cast_name"));
                    details.partner_education_category = json.getString("partner_education_category");
                    details.partner_job_category = json.getString("partner_job_category");
                    details.partner_location = json.getString("partner_location");
                    details.partner_jathakam_type = json.getString("partner_jathakam_type");

                    details.partner_concepts = json.getString("partner_concepts");
                    details.partner_special_cases = json.getString("partner_special_cases");

                    details.people_visited_count = json.getString("people_visited_count");


                    // Reached only after every required key has parsed, so the views are updated
                    // together or not at all.
                    setValue();
                } catch (JSONException e) {
                    // A parse failure is only logged: no message is shown, the views keep their
                    // old text, and `details` may already hold values from the part of the reply
                    // that was read.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network or server errors only a short toast appears; the views and `details`
                // keep their previous contents.
                Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("user_id", user_id);
                return param;
            }
        };
        // Volley delivers the listener callbacks on the main thread, which is what lets the
        // response handler call setValue and touch views directly.
        VolleySingleton.getInstance(UserProfileActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the photos screen triggers a reload, so the profile and gallery
        // list reflect whatever that screen changed; a cancel or any other result leaves the
        // current data as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTOS_REQUEST_CODE) {
                getuserdetails(String.valueOf(user.getId()));
                Log.d("set", "values set");
            }
        }
    }
}
