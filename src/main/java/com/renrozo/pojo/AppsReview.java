package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * Each field name, with its capital first letter, is the JSON key, so renaming a field breaks the
 * mapping. Absent keys leave fields null.
 */
public class AppsReview {

    @Expose
    private Integer Id;
    @Expose
    private String AppName;
    @Expose
    private String AppDescription;
    @Expose
    private String AppCategory;
    /**
     * Age bounds are stored as given. Nothing here checks that AppAgeFrom is at most AppAgeTo, or
     * that either is present.
     */
    @Expose
    private Integer AppAgeFrom;
    @Expose
    private Integer AppAgeTo;
    /**
     * Free text; no set of allowed values is enforced.
     */
    @Expose
    private String SuitableGender;
    /**
     * Held as a String, so a JSON number such as 4.5 is read as the text "4.5". Any numeric
     * comparison needs parsing first.
     */
    @Expose
    private String Rating;
    @Expose
    private String ImagePath;
    /**
     * Integer caps at 2147483647; a larger count in the JSON fails to parse rather than wrapping.
     */
    @Expose
    private Integer AppDownloads;
    @Expose
    private String AppPlatforms;
    /**
     * Unlike AppOfWeek and GetRecommendedApp, this class has no IsFavourite field.
     */
    @Expose
    private String AppLink;

    /**
     *
     * @return
     * The Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     *
     * @param Id
     * The Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     * The AppName
     */
    public String getAppName() {
        return AppName;
    }

    /**
     *
     * @param AppName
     * The AppName
     */
    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    /**
     *
     * @return
     * The AppDescription
     */
    public String getAppDescription() {
        return AppDescription;
    }

    /**
     *
     * @param AppDescription
     * The AppDescription
     */
    public void setAppDescription(String AppDescription) {
        this.AppDescription = AppDescription;
    }

    /**
     *
     * @return
     * The AppCategory
     */
    public String getAppCategory() {
        return AppCategory;
    }

    /**
     *
     * @param AppCategory
     * The AppCategory
     */
    public void setAppCategory(String AppCategory) {
        this.AppCategory = AppCategory;
    }

    /**
     *
     * @return
     * The AppAgeFrom
     */
    public Integer getAppAgeFrom() {
        return AppAgeFrom;
    }

    /**
     *
     * @param AppAgeFrom
     * The AppAgeFrom
     */
    public void setAppAgeFrom(Integer AppAgeFrom) {
        this.AppAgeFrom = AppAgeFrom;
    }

    /**
     *
     * @return
     * The AppAgeTo
     */
    public Integer getAppAgeTo() {
        return AppAgeTo;
    }

    /**
     *
     * @param AppAgeTo
     * The AppAgeTo
     */
    public void setAppAgeTo(Integer AppAgeTo) {
        this.AppAgeTo = AppAgeTo;
    }

    /**
     *
     * @return
     * The SuitableGender
     */
    public String getSuitableGender() {
        return SuitableGender;
    }

    /**
     *
     * @param SuitableGender
     * The SuitableGender
     */
    public void setSuitableGender(String SuitableGender) {
        this.SuitableGender = SuitableGender;
    }

    /**
     *
     * @return
     * The Rating
     */
    public String getRating() {
        return Rating;
    }

    /**
     *
     * @param Rating
     * The Rating
     */
    public void setRating(String Rating) {
        this.Rating = Rating;
    }

    /**
     *
     * @return
     * The ImagePath
     */
    public String getImagePath() {
        return ImagePath;
    }

    /**
     *
     * @param ImagePath
     * The ImagePath
     */
    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    /**
     *
     * @return
     * The AppDownloads
     */
    public Integer getAppDownloads() {
        return AppDownloads;
    }

    /**
     *
     * @param AppDownloads
     * The AppDownloads
     */
    public void setAppDownloads(Integer AppDownloads) {
        this.AppDownloads = AppDownloads;
    }

    /**
     *
     * @return
     * The AppPlatforms
     */
    public String getAppPlatforms() {
        return AppPlatforms;
    }

    /**
     *
     * @param AppPlatforms
     * The AppPlatforms
     */
    public void setAppPlatforms(String AppPlatforms) {
        this.AppPlatforms = AppPlatforms;
    }

    /**
     *
     * @return
     * The AppLink
     */
    public String getAppLink() {
        return AppLink;
    }

    /**
     *
     * @param AppLink
     * The AppLink
     */
    public void setAppLink(String AppLink) {
        this.AppLink = AppLink;
    }
}
