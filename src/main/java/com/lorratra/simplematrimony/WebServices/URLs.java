/*
 * Holds the web-service addresses as string constants for the rest of the app to use. Most are
 * built by appending one path segment to the private ROOT_URL, while a few are full addresses of
 * their own. The class has no methods or state beyond these constants.
 */
package com.lorratra.simplematrimony.WebServices;

public class URLs {

    /**
     * The trailing slash matters because each segment below is appended with no leading slash, so
     * URL_LOGIN becomes ".../simple_app_ctrl/user_login". Keeping this private means other classes
     * see only the composed addresses.
     */
    private static final String ROOT_URL = "https://api.example/simple_app_ctrl/";
    public static final String IMAGE_URL = "dummy";
    /**
     * This is a separate absolute base with no link to ROOT_URL, so changing ROOT_URL does not
     * move it.
     */
    public static final String PROFILE_IMAGE_URL = "https://api.example/public/uploads/";



    /**
     * Each constant is a compile-time constant expression, so Java copies the finished string into
     * every class that reads it. After ROOT_URL changes, those classes must be recompiled as well,
     * or they keep the old address.
     */
    public static final String URL_GET_STATES = ROOT_URL + "get_state_list";

    public static final String URL_GET_DISTRICTS = ROOT_URL + "get_district_list";

    public static final String URL_LOGIN = ROOT_URL + "user_login";

    public static final String URL_REGISTER = ROOT_URL + "register_user_new";

    public static final String URL_GET_ALL_PROFILES = ROOT_URL + "get_all_profile_list";

    /**
     * This is a different endpoint from URL_GET_ALL_PROFILES, not another name for it; the two
     * segments differ by the "new_" prefix.
     */
    public static final String URL_GET_ALL_PROFILES_DEMO = ROOT_URL + "new_get_all_profile_list";

    public static final String URL_GET_PROFILE_DETAILS = ROOT_URL + "get_profile_details";

    public static final String FORGOT_PASSWORD = ROOT_URL + "forgot_password";

    public static final String URL_DISINTRESTED = ROOT_URL + "set_profile_disintrested";

    public static final String URL_LIKE = ROOT_URL + "set_profile_liked";

    public static final String URL_DISLIKE = ROOT_URL + "set_profile_disliked";

    /**
     * This is a full address that sits outside the simple_app_ctrl path, so it does not follow
     * ROOT_URL.
     */
    public static final String URL_CONTACT = "https://api.example/app_contact";

    public static final String URL_INTRESTED = ROOT_URL + "set_profile_intrested";

    public static final String URL_EDIT_BASIC_DETAILS = ROOT_URL + "edit_basic_details";

    public static final String URL_EDIT_PHYSICAL_DETAILS = ROOT_URL + "edit_physical_details";

    public static final String URL_EDIT_FAMILY_DETAILS = ROOT_URL + "edit_family_details";

    public static final String URL_EDIT_HOROSCOPE_DETAILS = ROOT_URL + "edit_horoscope_details";

    public static final String URL_EDIT_PARTNER_PREFERENCE = ROOT_URL + "edit_partner_preference";

    public static final String URL_EDIT_UNIQUE_DETAILS = ROOT_URL + "edit_unique_details";

    public static final String URL_UPLOAD_PROFILE_PICTURE = ROOT_URL + "change_profile_picture";

    public static final String URL_UPLOAD_PICTURE = ROOT_URL + "upload_picture";

    public static final String URL_SEND_EMAIL_OTP = ROOT_URL + "otp_email_verification";

    public static final String URL_SEND_OTP = ROOT_URL + "otp_verification";

    public static final String URL_CHECK_USERNAME_EXISTS = ROOT_URL + "is_username_existing";

    public static final String URL_MATCHED_PROFILES = ROOT_URL + "matched_profile";

    /**
     * As with the profile list, the "new_" prefix makes this a separate route from
     * URL_MATCHED_PROFILES.
     */
    public static final String URL_MATCHED_PROFILES_NEW = ROOT_URL + "new_matched_profile";

    public static final String URL_WHOM_I_LIKED = ROOT_URL + "get_liked_profile_list";

    public static final String URL_MY_LIKES = ROOT_URL + "get_my_profile_liked_list";

    public static final String URL_INTRESTED_IN_ME = ROOT_URL + "get_my_profile_intrested_list";

    public static final String URL_MY_INTERESTS = ROOT_URL + "get_intrested_profile_list";

    public static final String DELETE_PHOTO = ROOT_URL + "delete_photo";

    public static final String URL_GET_JOB_CATEGORIES = ROOT_URL + "get_job_categories";

    public static final String CHANGE_PASSSWORD = ROOT_URL + "change_password";

    public static final String SEARCH_PROFILE_LIST = ROOT_URL + "search_profile_list";

    public static final String ADV_SEARCH_PROFILE_LIST = ROOT_URL + "advance_search_profile_list";


    public static final String URL_GET_EDUCATION_CATEGORIES = ROOT_URL + "get_education_categories";
    public static final String URL_GET_COUNTRIES = ROOT_URL + "get_country_list";
    public static final String URL_GET_RELIGIONS = ROOT_URL + "get_religion_list";
    public static final String URL_GET_CASTS = ROOT_URL + "get_caste_list";


    /**
     * This is a full address like URL_CONTACT and is not built from ROOT_URL.
     */
    public static final String URL_PRIVACYPOLICY="https://api.example/terms";



    public static final String URL_GET_COMPLETE_USER_DETAILS = ROOT_URL + "complete_user_details";

    public static final String GET_NOTIFICATIONS = ROOT_URL + "get_notifications";

    public static final String URL_GET_FEATURED_LIST = ROOT_URL + "get_featured_profile_list";

    public static final String SET_NOTIFICATION_VIEWED = ROOT_URL + "set_notification_status";

    /**
     * The segment strings are sent exactly as written, including camelCase here. Renaming a
     * constant leaves requests unchanged, but editing its string changes the route that is
     * requested.
     */
    public static final String URL_ALL_PACKAGES = ROOT_URL + "getAllPackages";

    public static final String URL_USER_PACKAGE_DETAILS = ROOT_URL + "getUserPackageDetails";

    public static final String URL_ADDRESS_REQUEST = ROOT_URL + "addressRequest";




}
