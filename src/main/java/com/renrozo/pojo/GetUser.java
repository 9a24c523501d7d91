package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of AppUser/GetUser; field names are the JSON keys, and a missing key leaves the field null.
 */
public class GetUser {

    @Expose
    private String Email;
    @Expose
    private String Password;
    @Expose
    private String Address;
    @Expose
    private String Occupation;
    /**
     * One entry may itself contain commas; the profile test stores "golf,chess" as a single hobby.
     */
    @Expose
    private List<String> Hobbies;
    /**
     * A numeric Age in the JSON is read into this String as its text, e.g. 35 becomes "35".
     */
    @Expose
    private String Age;
    @Expose
    private String Gender;
    /**
     * Id of the chosen Lookup/Get spend option.
     */
    @Expose
    private Integer YearlySpentOnApps;

    public String getEmail() {
        return Email;
    }

    public String getPassword() {
        return Password;
    }

    public String getAddress() {
        return Address;
    }

    public String getOccupation() {
        return Occupation;
    }

    public List<String> getHobbies() {
        return Hobbies;
    }

    public String getAge() {
        return Age;
    }

    public String getGender() {
        return Gender;
    }

    public Integer getYearlySpentOnApps() {
        return YearlySpentOnApps;
    }
}
