package com.prireno.hunlimaomerchant.helper;

import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.packer.DataPacker;
import com.prireno.hunlimaomerchant.manager.data.packer.EmptyDataPacker;
import com.prireno.hunlimaomerchant.manager.data.packer.HotelAllDataPacker;
import com.prireno.hunlimaomerchant.manager.data.packer.PhotographerAllDataPacker;
import com.prireno.hunlimaomerchant.manager.data.packer.WeddingHumanAllDataPacker;
import com.prireno.hunlimaomerchant.model.UserModel;

/**
 * 数据同步帮助类
 */
public class DataHelper {

    /**
     * The packer holding every producer the user's type syncs. No user, or a user of no known
     * type, gets the empty packer.
     */
    public static DataPacker getAllDataPacker(UserModel user) {
        if (user == null || user.type == null) {
            return new EmptyDataPacker();
        }
        switch (user.type) {
            case "photo":
                return new PhotographerAllDataPacker();
            case "weddingHuman":
                return new WeddingHumanAllDataPacker();
            case "hotel":
                return new HotelAllDataPacker();
            default:
                return new EmptyDataPacker();
        }
    }

    /**
     * Starts a background sync of all the user's data.
     */
    public static void update(UserModel user) {
        DataManager dataManager = new DataManager();
        dataManager.setDataPacker(getAllDataPacker(user));
        dataManager.update();
    }
}
