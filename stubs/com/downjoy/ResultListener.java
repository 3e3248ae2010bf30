/* Stand-in for the Dangle channel SDK's result callback (see Downjoy). */
package com.downjoy;

public interface ResultListener {
    void onResult(Object result);
}
