package com.lorratra.simplematrimony.Models;

import java.io.Serializable;

/**
 * A sibling's name and marital status; Gson writes these field names.
 */
public class Siblings implements Serializable {
    public String name;
    public String marital_status;
}
