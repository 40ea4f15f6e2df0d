/*
 * Serializable holder for a cover image's filename, category and URL, with no behaviour.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;

public class DefaultCover implements Serializable {
    public String filename;
    public String category;
    public String url;
}
