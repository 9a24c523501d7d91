package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * One entry of Feedback/GetFeedbackCategories; field names are the JSON keys.
 */
public class GetFeedbackCat {

    /**
     * Uppercase ID is the key here, unlike Id in the category and question replies.
     */
    @Expose
    private Integer ID;
    @Expose
    private String FeedbackCategory;

    public Integer getID() {
        return ID;
    }

    /**
     * The spinner shows this as the item label.
     */
    @Override
    public String toString() {
        return FeedbackCategory;
    }
}
