/*
 * Pairs two ids, preId and afterId, both set by the constructor.
 */
package com.prireno.hunlimaomerchant.model;

public class MallSwapModel {

    public int preId;
    public int afterId;

    public MallSwapModel(int preId, int afterId) {
        this.preId = preId;
        this.afterId = afterId;
    }
}
