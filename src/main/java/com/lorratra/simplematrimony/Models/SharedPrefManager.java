/*
 * Stores the six User strings under fixed keys in one private preferences file. userLogin writes
 * all of them, getUser builds a User back from them, and each change method rewrites one key.
 * isLoggedIn checks only the id key, and logout clears the file.
 */
package com.lorratra.simplematrimony.Models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in member in SharedPreferences. Each getInstance reads the preferences through
 * the caller's context; a missing value reads as "".
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "simplematrimony";
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PROFILE_PICTURE = "profile_picture";
    private static final String KEY_GENDER = "user_gender";
    private static final String KEY_RELIGION_ID = "user_religion_id";
    private static final String KEY_CASTE_ID = "user_caste_id";

    private final SharedPreferences sharedPreferences;

    private SharedPrefManager(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new wrapper is built on every call; getSharedPreferences returns the same object for a
     * given name within a process, so every wrapper sees the same writes.
     */
    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public void userLogin(User user) {
        // One editor writes all six keys together; apply updates memory at once and writes to disk
        // in the background.
        sharedPreferences.edit()
                .putString(KEY_ID, user.getId())
                .putString(KEY_USERNAME, user.getUsername())
                .putString(KEY_PROFILE_PICTURE, user.getProfile_picture())
                .putString(KEY_GENDER, user.getUser_gender())
                .putString(KEY_RELIGION_ID, user.getUser_religion_id())
                .putString(KEY_CASTE_ID, user.getUser_caste_id())
                .apply();
    }

    public boolean isLoggedIn() {
        // A stored empty id still counts as logged in, because only the key's presence is checked.
        return sharedPreferences.contains(KEY_ID);
    }

    public User getUser() {
        return new User(get(KEY_ID), get(KEY_USERNAME), get(KEY_PROFILE_PICTURE), get(KEY_GENDER),
                get(KEY_RELIGION_ID), get(KEY_CASTE_ID));
    }

    public void logout() {
        // clear removes every key in the file, so afterwards isLoggedIn returns false.
        sharedPreferences.edit().clear().apply();
    }

    public void changeProfilepic(String profile_picture) {
        sharedPreferences.edit().putString(KEY_PROFILE_PICTURE, profile_picture).apply();
    }

    public void changeReligionID(String religion_id) {
        sharedPreferences.edit().putString(KEY_RELIGION_ID, religion_id).apply();
    }

    public void changeCasteID(String caste_id) {
        sharedPreferences.edit().putString(KEY_CASTE_ID, caste_id).apply();
    }

    private String get(String key) {
        return sharedPreferences.getString(key, "");
    }
}
