package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * One entry of Category/GetCategories; field names are the JSON keys.
 */
public class GetCategory {

    /**
     * Without SerializedName, the capitalised field names must match the JSON keys exactly.
     */
    @Expose
    private Integer Id;
    @Expose
    private String CategoryName;

    public Integer getId() {
        return Id;
    }

    public String getCategoryName() {
        return CategoryName;
    }
}
