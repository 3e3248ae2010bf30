/* Stand-in for the Dangle channel SDK's logout callback (see Downjoy). */
package com.downjoy;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutError(String msg);
}
