package com.prireno.hunlimaomerchant.helper;

import com.prireno.hunlimaomerchant.config.NetworkConfig;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

/**
 * 酒店帮助类
 */
public class HotelHelper {

    /**
     * The confirmation-form page of a hotel order in the current environment, with the order id
     * as the orderId parameter.
     */
    public static String buildHotelConfirmationUrl(int orderId) {
        String url = "";
        switch (DevelopManager.getEnvironment()) {
            case develop:
                url = NetworkConfig.URL_HOTEL_CONFIRMATION_DEVELOP;
                break;
            case someone:
                url = DevelopManager.getEnvironment().getServerPath() + "hotelOrder/confirmation";
                break;
            case staging:
                url = NetworkConfig.URL_HOTEL_CONFIRMATION_STAGING;
                break;
            case normal:
                url = NetworkConfig.URL_HOTEL_CONFIRMATION_NORMAL;
                break;
        }
        return url + "?orderId=" + orderId;
    }
}
