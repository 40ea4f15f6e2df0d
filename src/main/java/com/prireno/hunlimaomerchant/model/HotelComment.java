/*
 * Serializable data holder for one hotel comment: its ids, overall grade, a list of Image,
 * creation time, text, and the poster's display name and head image file.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HotelComment implements Serializable {
    public static final long serialVersionUID = -2942254376496760673L;
    public int id;
    public int cid;
    public int hotelId;
    public double totalGrade;
    public List<Image> images;
    public Date createTime;
    public String content;
    public String showName;
    public String headImageFileName;
}
