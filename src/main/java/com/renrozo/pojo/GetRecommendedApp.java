package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * Matches AppOfWeek field for field except Rating, which is held here as a String rather than a
 * Float.
 */
public class GetRecommendedApp {

    /**
     * Field names, including the leading capital, are the JSON keys. Because every field carries
     * Expose, all are mapped whether or not Gson excludes unannotated fields.
     */
    @Expose
    private Integer Id;
    @Expose
    private String AppName;
    @Expose
    private String AppDescription;
    @Expose
    private String AppCategory;
    /**
     * A JSON number arrives as its text, e.g. 4.5 becomes "4.5". Parse it before comparing or
     * sorting.
     */
    @Expose
    private String Rating;
    @Expose
    private String ImagePath;
    /**
     * Null when absent, and a count above 2147483647 fails to parse.
     */
    @Expose
    private Integer AppDownloads;
    /**
     * Platforms arrive as one String; no splitting into a list happens here.
     */
    @Expose
    private String AppPlatforms;
    @Expose
    private String AppLink;
    /**
     * Null when the key is absent; unboxing it in a condition throws.
     */
    @Expose
    private Boolean IsFavourite;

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

    /**
     *
     * @return
     * The IsFavourite
     */
    public Boolean getIsFavourite() {
        return IsFavourite;
    }

    /**
     *
     * @param IsFavourite
     * The IsFavourite
     */
    public void setIsFavourite(Boolean IsFavourite) {
        this.IsFavourite = IsFavourite;
    }
}
