/*
 * Gives a wheel its items by index, their count, and an item's index.
 */
package com.prireno.hunlimaomerchant.widget.filter.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    int indexOf(T item);

    T getItem(int index);

}
