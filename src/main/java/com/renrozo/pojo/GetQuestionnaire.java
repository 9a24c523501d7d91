package com.renrozo.pojo;

import com.google.gson.annotations.Expose;

/**
 * One question of Question/GetQuestionnaire; field names are the JSON keys.
 */
public class GetQuestionnaire {

    /**
     * Boxed, so a question without an Id key yields null, not 0.
     */
    @Expose
    private Integer Id;
    @Expose
    private String Question;

    public Integer getId() {
        return Id;
    }

    public String getQuestion() {
        return Question;
    }
}
