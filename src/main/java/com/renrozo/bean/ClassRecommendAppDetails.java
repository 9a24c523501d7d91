/*
 * Mutable holder for one recommended app: the same string fields as a favourite app plus
 * is_favourite as a string, and is_view_by_user starting at 0.
 */
package com.renrozo.bean;

public class ClassRecommendAppDetails {

    public String app_id = "";
    public String app_name = "";
    public String app_desc = "";
    public String app_category = "";
    public String app_rating = "";
    public String app_downloads = "";
    public String app_icon = "";
    public String app_link = "";
    public String is_favourite = "";
    public int is_view_by_user = 0;

    public ClassRecommendAppDetails() {

    }
}
