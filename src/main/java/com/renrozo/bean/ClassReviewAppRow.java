package com.renrozo.bean;

/**
 * One question row of the review screen; rating is 0 until the user taps a star (1 to 5).
 */
public class ClassReviewAppRow {

    /**
     * Boxed, so a row whose id was never set holds null rather than 0.
     */
    private Integer id;
    private String question;
    private int rating = 0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
