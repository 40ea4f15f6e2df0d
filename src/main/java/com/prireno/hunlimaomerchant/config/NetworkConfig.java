/*
 * Holds the server base addresses for each environment and builds the address of the pre-shoot
 * preparation page. getPreshootUrl asks DevelopManager which environment is active and fills the
 * order id and the current user's id into that environment's template. The someone environment has
 * no fixed template, so its address is built from the server path that environment reports at
 * runtime.
 */
package com.prireno.hunlimaomerchant.config;

import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

/**
 * <h1>网络URL配置类</h1>
 */

public class NetworkConfig {

    /**
     * 开发用的
     */
    public static final String URL_SERVER_DEVELOP = "http://192.168.2.11/merchant/";
    /**
     * 测试用的
     */
    public static final String URL_SERVER_STAGING = "http://staging.vendor.example:5556/merchant/";
    /**
     * 生产的
     */
    public static final String URL_SERVER_NORMAL = "http://merchant.wedding-app.example/";
    /**
     * 输入任一ip的
     */
    public static final String URL_SERVER_SOMEONE = "http://%s/merchant/";

    public static final String URL_HOTEL_CONFIRMATION_DEVELOP = "http://192.168.2.11/merchant/hotelOrder/confirmation";
    public static final String URL_HOTEL_CONFIRMATION_STAGING = "http://staging.vendor.example/merchant/jsp/hotel_sure.jsp";
    public static final String URL_HOTEL_CONFIRMATION_NORMAL = "http://merchant.wedding-app.example/hotelOrder/confirmation";

    public static final String URL_HDD_DEVELOP = "http://gz.wedding-app.example/hdd/loginFromMerchant";
    public static final String URL_HDD_STAGING = "http://staging.vendor.example:5556/hdd/loginFromMerchant";
    public static final String URL_HDD_NORMAL = "http://gz.wedding-app.example/hdd/loginFromMerchant";

    public static final String URL_PROTOCOL_DEVELOP = "http://192.168.2.11/merchant/html/agreement.html";
    public static final String URL_PROTOCOL_NORMAL = "http://merchant.wedding-app.example/html/agreement.html";
    public static final String URL_PROTOCOL_STAGING = "http://staging.vendor.example:5556/merchant/html/agreement.html";

    /**
     * 意见反馈 地址
     */
    public static final String URL_FEEDBACK = "http://form.mikecrm.com/lBrGnn";

    /**
     * The first %d takes the order id and the second takes the merchant user id, in the order
     * getPreshootUrl passes them.
     */
    public static final String URL_PRESHOOT_DEVELOP = "http://192.168.2.11/merchant/followOrder/%d/preparation?mid=%d";
    public static final String URL_PRESHOOT_NORMAL = "http://merchant.wedding-app.example/followOrder/%d/preparation?mid=%d";
    public static final String URL_PRESHOOT_STAGING = "http://staging.vendor.example/merchant/followOrder/%d/preparation?mid=%d";

    /**
     * 根据订单id 获取 拍摄前准备的 网页地址
     */
    public static String getPreshootUrl(int orderId) {
        // Stays empty and is returned as is if the environment matches none of the four cases.
        String url = "";
        switch (DevelopManager.getEnvironment()) {
            case develop: {
                // For example, order 12 with user id 7 ends in followOrder/12/preparation?mid=7.
                url = String.format(URL_PRESHOOT_DEVELOP, orderId, AccountManager.getUser().id);
                break;
            }
            case someone: {
                // The relative path is appended to getServerPath() before formatting, so the host
                // follows whatever address the someone environment was given, not a constant here.
                url = String.format(DevelopManager.getEnvironment().getServerPath() + "followOrder/%d/preparation?mid=%d", orderId, AccountManager.getUser().id);
                break;
            }
            case staging: {
                url = String.format(URL_PRESHOOT_STAGING, orderId, AccountManager.getUser().id);
                break;
            }
            case normal: {
                url = String.format(URL_PRESHOOT_NORMAL, orderId, AccountManager.getUser().id);
                break;
            }
        }
        return url;
    }
}
