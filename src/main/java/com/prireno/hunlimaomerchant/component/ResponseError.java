/*
 * An Error subclass carrying only a message; callers need not declare it.
 */
package com.prireno.hunlimaomerchant.component;

public class ResponseError extends Error {

    public ResponseError(String detailMessage) {
        super(detailMessage);
    }
}
