/*
 * Plain mutable holder for five summary values, a count kept as an int plus a total grade and
 * three rates kept as strings, each read and written through its own getter and setter with no
 * checks or conversion.
 */
package com.prireno.hunlimaomerchant.model;

public class CommentOverview {
    /**
     * The grade and rate fields keep whatever string was set; nothing here parses them or checks a
     * range, so formatting and parsing are left to callers.
     */
    private String photoRate;
    private int commentCount;
    private String totalGrade;
    private String modelRate;
    private String serviceRate;

    public String getPhotoRate() {
        return photoRate;
    }

    public void setPhotoRate(String photoRate) {
        this.photoRate = photoRate;
    }

    public String getTotalGrade() {
        return totalGrade;
    }

    public void setTotalGrade(String totalGrade) {
        this.totalGrade = totalGrade;
    }

    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String serviceRate) {
        this.serviceRate = serviceRate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getModelRate() {
        return modelRate;
    }

    public void setModelRate(String modelRate) {
        this.modelRate = modelRate;
    }
}
