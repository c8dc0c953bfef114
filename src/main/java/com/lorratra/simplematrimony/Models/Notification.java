/*
 * Plain holder for one notification row: string ids, name, picture and date, an int action and a
 * viewed flag, all set and read through accessors with no checks or conversion.
 */
package com.lorratra.simplematrimony.Models;

/**
 * A visit to the member's profile. action 0 is an interest, 1 a like.
 */
public class Notification {
    /**
     * date keeps the exact string it was given; nothing here parses or formats it.
     */
    private String id, person_id, name, profile_id, profile_image, date;
    /**
     * Reads 0 when setAction was never called.
     */
    private int action;
    /**
     * Starts false until setIsviewed(true) is called.
     */
    private boolean isviewed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isIsviewed() {
        return isviewed;
    }

    public void setIsviewed(boolean isviewed) {
        this.isviewed = isviewed;
    }
}
