package com.elrovo.supertruck.domain;

/**
 * One appraisal in an appraisal list: who wrote it, the text, the date and the stars (0 to 5, as
 * text).
 */
public class ShiperRecord {
    private String postPerson;//author, empty when anonymous
    private String evaluate;//appraisal text
    private String evaluateDate;
    private String evaluateStar;

    public String getPostPerson() {
        return postPerson;
    }

    public void setPostPerson(String postPerson) {
        this.postPerson = postPerson;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getEvaluateDate() {
        return evaluateDate;
    }

    public void setEvaluateDate(String evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(String evaluateStar) {
        this.evaluateStar = evaluateStar;
    }
}
