/*
 * Pairs a date with a generic list of items, held in two public fields the constructor fills.
 */
package com.prireno.hunlimaomerchant.manager.data;

import java.util.Date;
import java.util.List;

public class UpdateResult<T> {
    public Date lastUpdateDate;
    public List<T> dataList;

    /**
     * Keeps both arguments as given, null included; the list reference is stored, not copied.
     */
    public UpdateResult(Date lastUpdateDate, List<T> dataList) {
        this.lastUpdateDate = lastUpdateDate;
        this.dataList = dataList;
    }
}
