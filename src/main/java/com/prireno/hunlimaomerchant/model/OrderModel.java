/*
 * Abstract base for orders, holding an id plus creation and update times.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;
import java.util.Date;

public abstract class OrderModel implements Serializable, DatabaseModel{

    public int id;
    public Date createTime;
    public Date updateTime;
}
