/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for both fields.
 */
package com.prireno.hunlimaomerchant.model;

import lombok.Data;

@Data
public class MerchantCategory {

    private String sub_category;
    private String name;

}
