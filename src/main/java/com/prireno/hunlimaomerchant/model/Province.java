package com.prireno.hunlimaomerchant.model;

import java.util.List;

import lombok.Getter;

/**
 * A province of the area list in the city.json asset.
 */
@Getter
public class Province {
    private String areaName;
    private List<City> cities;
}
