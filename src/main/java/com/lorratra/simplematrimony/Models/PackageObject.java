/*
 * Describes one subscription package as text fields: its price, validity and charge, how many of
 * each action it grants, and how many of each remain.
 */
package com.lorratra.simplematrimony.Models;

public class PackageObject {
    public String package_id;
    public String package_name;
    public String amount;
    public String validity;
    public String package_renewal;
    public String profile_views;
    public String horoscope_views;
    public String available_likes;
    public String available_interests;
    public String available_messages;
    public String available_requests;
    public String remaining_likes;
    public String remaining_interests;
    public String remaining_messages;
    public String remaining_requests;
    public String service_charge;
}
