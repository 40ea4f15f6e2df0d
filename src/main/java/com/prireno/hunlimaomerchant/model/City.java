package com.prireno.hunlimaomerchant.model;

import java.util.List;

import lombok.Getter;

/**
 * A city of the area list in the city.json asset.
 */
@Getter
public class City {
    private String areaName;
    private List<County> counties;
}
