/*
 * Plain holder for a store gift; the one-argument constructor fills only storeGift, leaving id 0
 * and other fields null.
 */
package com.prireno.hunlimaomerchant.model;

import java.util.Date;

public class MallStoreGiftModel {

    public int id;
    public String description;

    public String storeGift;
    public Date createTime;

    public MallStoreGiftModel() {
    }

    public MallStoreGiftModel(String storeGift) {
        this.storeGift = storeGift;
    }

}
