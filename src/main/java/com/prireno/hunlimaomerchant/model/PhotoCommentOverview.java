/*
 * Bean for a comment summary: photo, overall and service ratings, a modelRate value, and the count
 * of service comments, each behind a getter and setter.
 */
package com.prireno.hunlimaomerchant.model;

public class PhotoCommentOverview {

    /**
     * Ratings are kept as Strings, so no numeric parsing or range check happens in this class;
     * only commentCount is numeric.
     */
    private String photoRate;/// 婚照评分
    private String totalGrade;/// 综合等级
    private String serviceRate;    // 商家服务评价
    private int commentCount;   //商家服务评论条数
    private String modelRate;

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
