/*
 * Holder pairing an option id with its name, both empty by default.
 */
package com.renrozo.bean;

public class ClassOptionDetails {

    public String option_id = "";
    public String option_name = "";

    public ClassOptionDetails() {

    }
}
