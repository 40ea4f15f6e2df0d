/*
 * Wraps an array of message ids; the array is stored as passed.
 */
package com.prireno.hunlimaomerchant.model;

public class ReadMessagesModel {
    public int[] ids;

    public ReadMessagesModel() {
    }

    public ReadMessagesModel(int[] ids) {
        this.ids = ids;
    }
}
