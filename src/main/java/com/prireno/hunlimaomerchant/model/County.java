package com.prireno.hunlimaomerchant.model;

import lombok.Getter;

/**
 * A county of the area list in the city.json asset.
 */
@Getter
public class County {
    private String areaName;
}
