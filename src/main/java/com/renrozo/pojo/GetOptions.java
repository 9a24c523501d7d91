package com.renrozo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Spend options reply of the form web service, which uses lowercase keys like Result's.
 */
public class GetOptions {

    /**
     * SerializedName maps the lowercase keys, so the Java field names can change without breaking
     * parsing.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply carries no result key.
     */
    public List<Result> getResult() {
        return result;
    }
}
