package com.fennorex.fmylts.model.http;

/**
 * The envelope of every API answer: {"code": int, "msg": String, "data": T}. code 0 is success;
 * any other code is a failure or a business answer the caller reads itself (e.g. 2 on a reading
 * progress update for a book that is not in the rack).
 */
public class QResponse<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
