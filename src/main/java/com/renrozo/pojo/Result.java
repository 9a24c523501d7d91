/*
 * Gson model that pairs a yearly spend id with its spend options text, both held as strings.
 */
package com.renrozo.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("yearly_spend_on_apps_id")
    @Expose
    private String yearlySpendOnAppsId;
    @SerializedName("spend_options")
    @Expose
    private String spendOptions;

    /**
     *
     * @return
     * The yearlySpendOnAppsId
     */
    public String getYearlySpendOnAppsId() {
        return yearlySpendOnAppsId;
    }

    /**
     *
     * @param yearlySpendOnAppsId
     * The yearly_spend_on_apps_id
     */
    public void setYearlySpendOnAppsId(String yearlySpendOnAppsId) {
        this.yearlySpendOnAppsId = yearlySpendOnAppsId;
    }

    /**
     *
     * @return
     * The spendOptions
     */
    public String getSpendOptions() {
        return spendOptions;
    }

    /**
     *
     * @param spendOptions
     * The spend_options
     */
    public void setSpendOptions(String spendOptions) {
        this.spendOptions = spendOptions;
    }

}
