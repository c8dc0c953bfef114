/*
 * Holds one profile's text fields, which have getters but no setters here, plus two public flags
 * that callers change directly.
 */
package com.lorratra.simplematrimony.Models;

/**
 * A profile row for ProfileListing_Adapter; like and wish pick the filled icons.
 */
public class ProfileModel {
    /**
     * Both start false, so a new row shows the unfilled icons until they are set.
     */
    public boolean like, wish;
    private String name, profile_id, age, date_of_birth, place, profile_picture;

    public String getName() {
        return name;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public String getAge() {
        return age;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getPlace() {
        return place;
    }

    public String getProfile_picture() {
        return profile_picture;
    }
}
