/*
 * Serializable holder that pairs a sub_category string with a name, both set by its one
 * constructor.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;

public class UserCategoryModel implements Serializable {
    public String sub_category;
    public String name;

    public UserCategoryModel(String sub_category, String name) {
        this.sub_category = sub_category;
        this.name = name;
    }
}
