/*
 * Abstract base for message payloads, giving each an id; bounds MessageModel's type parameter.
 */
package com.prireno.hunlimaomerchant.model;

import java.io.Serializable;

public abstract class MessageContent implements Serializable, DatabaseModel {
    public int id;
}
