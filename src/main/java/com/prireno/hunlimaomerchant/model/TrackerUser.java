package com.prireno.hunlimaomerchant.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The merchant as the tracker identifies it; category joins the category names.
 */
@Getter
@AllArgsConstructor
public class TrackerUser {
    private int id;
    private String name;
    private String type;
    private String category;
}
