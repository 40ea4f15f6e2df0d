/*
 * Extends UserModel with merchant profile data: approval fields, cover and logo files, contact
 * details, text sections, an address with coordinates, and a list of category strings.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;
import java.util.List;

public class MallUserModel extends UserModel implements Serializable {

    public String approvalStatus;   //认证状态
    public String approveType;      //认证身份
    public String coverFileUrl;
    public String coverFileName;
    public String logoFileName;
    public String offsiteRange;     //可上门范围
    public String contactName;
    public String realContactPhone;
    public String introduction;
    public String overtimeIllustration;
    public String remark;
    public String remarkTitle;

    public String province;
    public String city;
    public String district;
    public String address;
    /**
     * Coordinates are float, which keeps only about seven significant digits.
     */
    public float latitude;
    public float longitude;

    public List<String> categoryArray;

}
