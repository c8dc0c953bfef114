/*
 * Immutable holder for the member's six strings, set once by the constructor and only read
 * afterwards; SharedPrefManager stores them through these getters and rebuilds a User from the
 * stored values.
 */
package com.lorratra.simplematrimony.Models;

/**
 * The signed-in member as SharedPrefManager stores it. Values are never null: Volley refuses
 * null params.
 */
public class User {
    private String id, username, profile_picture, user_gender, user_religion_id, user_caste_id;

    /**
     * SharedPrefManager.getUser passes arguments by position in this order (id, username, picture,
     * gender, religion id, caste id), so the two must stay in step.
     */
    public User(String id, String username, String profile_picture, String user_gender, String user_religion_id, String user_caste_id) {
        this.id = id;
        this.username = username;
        this.profile_picture = profile_picture;
        this.user_gender = user_gender;
        this.user_religion_id = user_religion_id;
        this.user_caste_id = user_caste_id;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    /**
     * "Male" or "Female".
     */
    public String getUser_gender() {
        return user_gender;
    }

    public String getUser_religion_id() {
        return user_religion_id;
    }

    public String getUser_caste_id() {
        return user_caste_id;
    }
}
