/*
 * Gson model for a lookup entry that pairs an integer Id with SpendOptions text.
 */
package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

public class GetLookUp {

    @Expose
    private Integer Id;
    @Expose
    private String SpendOptions;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer Id) {
        this.Id = Id;
    }

    public String getSpendOptions() {
        return SpendOptions;
    }

    public void setSpendOptions(String SpendOptions) {
        this.SpendOptions = SpendOptions;
    }
}
