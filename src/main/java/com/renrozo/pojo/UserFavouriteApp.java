package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * Same layout as GetRecommendedApp minus IsFavourite. Field names, capitals included, are the JSON
 * keys, and absent keys leave fields null.
 */
public class UserFavouriteApp {

    /**
     * Id is a boxed Integer, so it is null when absent. Compare it with equals rather than ==,
     * since boxed values outside the cached range are distinct objects.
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
     * String rating: a JSON number such as 3.5 is kept as the text "3.5".
     */
    @Expose
    private String Rating;
    @Expose
    private String ImagePath;
    /**
     * A count above 2147483647 fails to parse; null when the key is absent.
     */
    @Expose
    private Integer AppDownloads;
    @Expose
    private String AppPlatforms;
    /**
     * Stored as received; nothing here checks that it is a valid link.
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
