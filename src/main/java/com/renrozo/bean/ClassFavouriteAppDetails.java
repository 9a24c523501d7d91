/*
 * Mutable holder for one favourite app's string fields, all empty by default, plus the int
 * is_view_by_user starting at 0.
 */
package com.renrozo.bean;

public class ClassFavouriteAppDetails {

    public String app_id = "";
    public String app_name = "";
    public String app_desc = "";
    public String app_category = "";
    public String app_rating = "";
    public String app_downloads = "";
    public String app_icon = "";
    public String app_link = "";
    public int is_view_by_user = 0;

    public ClassFavouriteAppDetails() {

    }
}
