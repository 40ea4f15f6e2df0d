/*
 * Serializable snapshot of a hotel's statistics: an overall grade and environment, service and
 * food grades, plus follow, order, comment, view and consultation counts. It has plain fields only
 * and no logic.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;

public class HotelInfoModel implements Serializable {
    public static final long serialVersionUID = 3401041559311197244L;
    public int id;
    public String name;
    public double totalGrade;
    public double environmentGrade;
    public double serviceGrade;
    public double foodGrade;
    public int followCount;
    public int orderCount;
    public int commentCount;
    public int commentRate;
    public int goodCommentCount;
    public int viewCount;
    public int followOrderCount;
    public int consultOrderCount;
}
