/*
 * Pairs an index with a list of strings; the list reference is kept, not copied.
 */
package com.prireno.hunlimaomerchant.model;

import java.util.List;

public class WebPhotoDetailParams {
    public int index;
    public List<String> array;

    public WebPhotoDetailParams(int index, List<String> array) {
        this.index = index;
        this.array = array;
    }
}
