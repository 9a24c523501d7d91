package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * Gson model whose field names double as JSON keys, since no field has a SerializedName. Renaming
 * a field, including its leading capital, changes the key it reads and writes.
 */
public class AppOfWeek {

    /**
     * Expose matters only when Gson is built to exclude unannotated fields. Every field here
     * carries it, so all are mapped either way.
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
     * Float here, while the other app models hold Rating as a String. A non-numeric rating in the
     * JSON fails to parse into this field.
     */
    @Expose
    private Float Rating;
    @Expose
    private String ImagePath;
    @Expose
    private Integer AppDownloads;
    @Expose
    private String AppPlatforms;
    @Expose
    private String AppLink;
    /**
     * Boxed types stay null when the key is absent. Callers unboxing IsFavourite or AppDownloads
     * must check for null first.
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
    public Float getRating() {
        return Rating;
    }

    /**
     *
     * @param Rating
     * The Rating
     */
    public void setRating(Float Rating) {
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
