/*
 * A plain id and name pair for one entry in a list.
 */
package com.lorratra.simplematrimony.Models;

public class ListObject {
    public String id;
    public String name;
}
