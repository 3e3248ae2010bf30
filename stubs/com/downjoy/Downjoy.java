/*
 * Stand-in for the Dangle (Downjoy) channel SDK, a sign-in and billing service that can't be had here.
 * Its dialogs show nothing: each keeps the listener it is handed until the player answers, which a test
 * or the start does by calling that listener. The payment dialog answers unpaid by itself. The order
 * and the role report it is handed are kept where a test can read them.
 */
package com.downjoy;

import android.app.Activity;

public class Downjoy {
    private static Downjoy instance;

    public CallbackListener<LoginInfo> loginListener;
    public CallbackListener<String> exitListener;
    public CallbackListener<String> paymentListener;
    public LogoutListener logoutListener;
    /** money, productName, body, transNo, ext, zoneId, zoneName, roleId, roleName */
    public String[] order;
    /** zoneId, zoneName, roleId, roleName, createTime, levelChangeTime, level */
    public String[] roleReport;
    public boolean paused;

    public static synchronized Downjoy getInstance() {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
        loginListener = listener;
    }

    public void openExitDialog(Activity activity, CallbackListener<String> listener) {
        exitListener = listener;
    }

    public void openPaymentDialog(Activity activity, float money, String productName, String body, String transNo,
            String ext, String zoneId, String zoneName, String roleId, String roleName, CallbackListener<String> listener) {
        order = new String[]{"" + money, productName, body, transNo, ext, zoneId, zoneName, roleId, roleName};
        paymentListener = listener;
        listener.callback(2001, "unpaid");
    }

    public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, String createTime,
            String levelChangeTime, String level, ResultListener listener) {
        roleReport = new String[]{zoneId, zoneName, roleId, roleName, createTime, levelChangeTime, level};
        listener.onResult(Boolean.TRUE);
    }

    public void resume(Activity activity) {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public synchronized void destroy() {
        instance = null;
    }
}
