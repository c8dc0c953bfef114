/*
 * Holds every detail of one member profile as plain public fields with no behaviour, so code that
 * fills or reads a profile works on these fields directly. Values, including numbers and dates,
 * are kept as text and stay null until set. Arrays hold lists, and nested Siblings and Photo
 * objects hold structured parts. Implementing Serializable lets a whole profile be written out and
 * restored in one piece.
 */
package com.lorratra.simplematrimony.Models;

import java.io.Serializable;

/**
 * Java serialization walks every non-null field, so Siblings and Photo values held here must
 * themselves be serializable or writing the object throws NotSerializableException.
 */
public class CompleteUserDetails implements Serializable {

    public String id;
    public String user_name;
    public String profile_id;
    public String name;
    /**
     * Age and other numeric values are strings, so callers parse them and must allow for null or
     * non-numeric text.
     */
    public String age;
    public String date_of_birth;
    public String marital_status;
    public String cast;
    public String cast_id;
    public String rasi;
    public String star;
    public String physical_condition;
    public String address_request_status;
    public String religion_id;
    public String gender;
    public String type_of_jathakam;
    public String place;
    public String time;
    public String education;
    public String guardian_details;
    public String family_status;
    public String family_type;
    public String career_details;
    public String monthly_income;
    public String blog_or_website;
    public String social_network_link;
    /**
     * A plain string array, separate from the Photo array photos; setting one does not fill the
     * other.
     */
    public String photosList[];
    public String income_level;
    public String education_description;
    public String religion;
    public String malayalam_dob;
    public String district;
    public String district_id;
    public String location;
    public String register_no;
    public String height;
    public String weight;
    public String complexion;
    public String body_type;
    public String place_and_district;
    public String job_category;
    public String job_description;
    public String residential_status;
    public String special_cases;
    public String hobbies;
    public String languages_known;
    public String family_values;
    public String house;
    public String land;
    public String vehicle;
    public String permanent_address;
    public String present_address;
    public String pic_password;
    public String email_id;
    public String mobile_number;
    public String route;
    public String fathers_name;
    public String fathers_job_details;
    public String mothers_name;
    public String mothers_job_details;
    public Siblings[] details_of_siblings;
    public String posted_for;
    public String people_visited_count;
    public String janana_sishta;

    /**
     * Twelve string arrays, one per named sign; the grahanila group below uses the same twelve
     * names in the same order.
     */
    public String navamsakam_chingam[];
    public String navamsakam_kanni[];
    public String navamsakam_thulam[];
    public String navamsakam_vrishchikam[];
    public String navamsakam_dhanu[];
    public String navamsakam_makaram[];
    public String navamsakam_kumbham[];
    public String navamsakam_meenam[];
    public String navamsakam_edavam[];
    public String navamsakam_midhunam[];
    public String navamsakam_karkkidakam[];
    public String navamsakam_medam[];


    public String grahanila_chingam[];
    public String grahanila_kanni[];
    public String grahanila_thulam[];
    public String grahanila_vrishchikam[];
    public String grahanila_dhanu[];
    public String grahanila_makaram[];
    public String grahanila_kumbham[];
    public String grahanila_meenam[];
    public String grahanila_edavam[];
    public String grahanila_midhunam[];
    public String grahanila_karkkidakam[];
    public String grahanila_medam[];

    /**
     * Caste ids and names are two separate arrays, and nothing here keeps their lengths or order
     * in step.
     */
    public String[] partner_cast_ids;
    public String[] partner_cast_name;
    public String mother_tongue;
    public String most_preferable_stars;
    public String non_matching_stars;
    public String country;
    public String country_id;
    public String state;
    public String state_id;
    public String entertainment;
    public String language_styles;
    public String others;
    public Photo profile_pic;
    public String user_package;
    public Photo[] photos;

    //Age

    public String partner_age_from;
    /**
     * Upper bound paired with partner_age_from; both are text and nothing here checks that from
     * does not exceed to.
     */
    public String partner_age_to;

    //Height

    public String partner_height_from;
    public String partner_height_to;

    //Partner Educational Details

    public String partner_education_category;

    //Partner Marital Status
    public String partner_marital_status;

    //Partner Jathakam Details
    public String partner_jathakam_type;

    //Partner Job Categories
    public String partner_job_category;

    //Partner Location
    public String partner_location;

    public String partner_concepts;
    public String partner_special_cases;
    public String partner_religion_id;
    public String partner_religion_name;
    public String schooling_details;
}
