/*
 * Callbacks: typed data on success, error text with extra object otherwise.
 */
package com.wellebex.flyfish.listener;

public interface BaseMultiLoadedListener<T, E> {
    public void onSuccess(String requestTag, int requestCode, T data);

    public void onException(String requestTag, String error, E obj);
}
