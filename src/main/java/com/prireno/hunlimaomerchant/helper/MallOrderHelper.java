/*
 * Maps a mall order's entrance code to a Chinese source-label prefix.
 */
package com.prireno.hunlimaomerchant.helper;

import com.prireno.hunlimaomerchant.model.MallOrderModel;

public class MallOrderHelper {

    /**
     * 来源
     */
    public static String getEntrance(MallOrderModel orderModel) {
        StringBuffer buffer = new StringBuffer();
        // Merchant, Work and Service yield a label ending in a hyphen. Any other code returns an
        // empty string. A null entrance throws NullPointerException at the string switch.
        switch (orderModel.entrance) {
            case "Merchant":
                buffer.append("商家-");
                break;
            case "Work":
                buffer.append("作品-");
                break;
            case "Service":
                buffer.append("套餐-");
                break;
        }
        return buffer.toString();
    }

}
