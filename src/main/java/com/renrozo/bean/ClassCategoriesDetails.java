/*
 * Holder for a category id, null until set, and its name.
 */
package com.renrozo.bean;

public class ClassCategoriesDetails {

    public String category_id = null;
    public String category_name = "";

    public ClassCategoriesDetails() {

    }
}
