package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * Every field name is its JSON key, so renaming a field changes the wire format. A missing key
 * leaves the field null.
 */
public class GetPreferences {

    @Expose
    private Integer UserId;
    /**
     * Category name and id are kept side by side, and nothing here keeps them in step. Setting one
     * leaves the other unchanged.
     */
    @Expose
    private String PrimaryCategory;
    @Expose
    private String SecondaryCategory;
    @Expose
    private Integer PrimaryCategoryId;
    @Expose
    private Integer SecondaryCategoryId;
    /**
     * Stored as given; no range or unit is enforced, and null means the key was absent.
     */
    @Expose
    private Integer Interval;
    /**
     * Boxed Boolean with three states: true, false, or null when absent. Unboxing null throws.
     */
    @Expose
    private Boolean PostBackSM;
    @Expose
    private String Platform;

    /**
     *
     * @return
     * The UserId
     */
    public Integer getUserId() {
        return UserId;
    }

    /**
     *
     * @param UserId
     * The UserId
     */
    public void setUserId(Integer UserId) {
        this.UserId = UserId;
    }

    /**
     *
     * @return
     * The PrimaryCategory
     */
    public String getPrimaryCategory() {
        return PrimaryCategory;
    }

    /**
     *
     * @param PrimaryCategory
     * The PrimaryCategory
     */
    public void setPrimaryCategory(String PrimaryCategory) {
        this.PrimaryCategory = PrimaryCategory;
    }

    /**
     *
     * @return
     * The SecondaryCategory
     */
    public String getSecondaryCategory() {
        return SecondaryCategory;
    }

    /**
     *
     * @param SecondaryCategory
     * The SecondaryCategory
     */
    public void setSecondaryCategory(String SecondaryCategory) {
        this.SecondaryCategory = SecondaryCategory;
    }

    /**
     *
     * @return
     * The PrimaryCategoryId
     */
    public Integer getPrimaryCategoryId() {
        return PrimaryCategoryId;
    }

    /**
     *
     * @param primaryCategoryId
     * The PrimaryCategoryId
     */
    public void setPrimaryCategoryId(Integer primaryCategoryId) {
        // The lowercase parameter name does not affect the JSON key, which comes from the field.
        this.PrimaryCategoryId = primaryCategoryId;
    }

    /**
     *
     * @return
     * The SecondaryCategoryId
     */
    public Integer getSecondaryCategoryId() {
        return SecondaryCategoryId;
    }

    /**
     *
     * @param secondaryCategoryId
     * The SecondaryCategoryId
     */
    public void setSecondaryCategoryId(Integer secondaryCategoryId) {
        this.SecondaryCategoryId = secondaryCategoryId;
    }

    /**
     *
     * @return
     * The Interval
     */
    public Integer getInterval() {
        return Interval;
    }

    /**
     *
     * @param Interval
     * The Interval
     */
    public void setInterval(Integer Interval) {
        this.Interval = Interval;
    }

    /**
     *
     * @return
     * The PostBackSM
     */
    public Boolean getPostBackSM() {
        return PostBackSM;
    }

    /**
     *
     * @param PostBackSM
     * The PostBackSM
     */
    public void setPostBackSM(Boolean PostBackSM) {
        this.PostBackSM = PostBackSM;
    }

    /**
     *
     * @return
     * The Platform
     */
    public String getPlatform() {
        return Platform;
    }

    /**
     *
     * @param Platform
     * The Platform
     */
    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }
}
