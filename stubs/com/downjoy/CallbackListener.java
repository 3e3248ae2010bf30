/* Stand-in for the Dangle channel SDK's dialog callback (see Downjoy). */
package com.downjoy;

public interface CallbackListener<T> {
    void callback(int status, T data);
}
