/*
 * Callback with no arguments or result, used to signal that something happened.
 */
package com.teldaro.virtualcall.listener;

public interface VoidCallback {
    void call();
}
