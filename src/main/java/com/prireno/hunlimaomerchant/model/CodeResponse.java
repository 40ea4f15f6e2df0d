/*
 * Generic contract for a response that carries a numeric code, a message and a typed result.
 */
package com.prireno.hunlimaomerchant.model;

public interface CodeResponse<T> {
    int getCode();
    String getMessage();
    T getResult();
}
