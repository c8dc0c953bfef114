package com.lorratra.simplematrimony.Models;

import java.io.Serializable;

/**
 * An uploaded picture: its id and file name, and whether it is the profile picture.
 */
public class Photo implements Serializable {
    private String id, name;
    private boolean profile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(boolean profile) {
        this.profile = profile;
    }
}
