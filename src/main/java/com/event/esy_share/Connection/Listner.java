package com.event.esy_share.Connection;

public interface Listner {

    /** result is the reply JSONObject, whose "status" is "true". */
    void onSuccess(Object result);

    /** result is the reply JSONObject, or the reply text or exception when it is not JSON. */
    void onFail(Object result);
}
