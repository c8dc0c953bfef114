/*
 * An id and display name for one job category.
 */
package com.lorratra.simplematrimony.Models;

public class JobCategory {
    public String main_id;
    public String name;
}
