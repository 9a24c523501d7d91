package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * Reply of AppUser/UserLogin; field names are the JSON keys, and a missing key leaves the field null.
 */
public class UserLogin {

    @Expose
    private Integer UserId;
    @Expose
    private String Email;
    /**
     * Boxed Boolean: a missing key gives null, so unboxing it in a condition needs a null check
     * first.
     */
    @Expose
    private Boolean IsPreferenceSet;
    /**
     * A String value here, while GetUser carries the spend as an Integer option id.
     */
    @Expose
    private String YearlySpentValue;
    @Expose
    private String FirstName;

    public Integer getUserId() {
        return UserId;
    }

    public String getEmail() {
        return Email;
    }

    public Boolean getIsPreferenceSet() {
        return IsPreferenceSet;
    }

    public String getYearlySpentValue() {
        return YearlySpentValue;
    }

    public String getFirstName() {
        return FirstName;
    }
}
