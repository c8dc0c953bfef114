/*
 * Summary of one profile for showing in a list, with wish and like flags that start false until
 * set.
 */
package com.lorratra.simplematrimony.Models;

public class ProfileObject {
    public String id;
    public String date_of_birth;
    public String name;
    public String age;
    public String place;
    public String profile_id;
    public String registration_no;
    public String profile_picture;
    public boolean wish = false;
    public boolean like = false;
}
