package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * An image attached to a comment.
 */
@Getter
public class Image implements Serializable {
    private String url;
}
