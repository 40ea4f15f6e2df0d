package com.dalnelix.lib.interfaces;

/**
 * A view that shows the image at the given address.
 */
public interface DisplayableView {

    void displayImage(String url);
}
