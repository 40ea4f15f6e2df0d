package com.prireno.hunlimaomerchant.model;

/**
 * The server's envelope: code 0 means success and result holds the payload.
 */
public class BaseResponse<T> implements CodeResponse<T> {

    public int code;
    public String message;
    public T result;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
