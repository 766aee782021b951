/*
 * Groups the callback type that service calls use to hand back one result.
 */
package com.event.esy_share.service;

public interface APIService {

    interface Success<T> {
        void onSuccess(T result);
    }
}
