/*
 * A Downjoy-backed SDKBase. sdkInit gets the Downjoy singleton, registers a logout listener and
 * opens the login dialog at once. A successful login keeps umid, token and checkTokenUrl in fields
 * and starts downloadRun on a new thread, which sends them to a check server. Only a reply whose
 * msg_code is "2000" marks the player as logged in, through JniHelper's static fields. After a
 * logout, the game script is restarted and the login dialog opens again. IAP maps tiers 1–7 to a
 * price and a title, then opens the payment dialog, whose results are only printed.
 */
package com.weltedor.heroes.dangle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;

import java.util.UUID;

import org.cocos2dx.javascript.jni.JniHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SDK_official extends SDKBase {
    private static Context mContext;
    /**
     * Becomes null after onDestroy; the login and logout helpers check for that.
     */
    private Downjoy downjoy;
    /**
     * Read with index tie - 1, so tier 1 maps to the first entry; the seven entries match tiers
     * 1–7 in IAP.
     */
    private final String[] purchaseTitle = new String[]{"36钻石","180钻石","408钻石","588钻石","1188钻石","1968钻石","3888钻石"};
    /**
    * 初始化SDK参数
    */
    @Override
    public void sdkInit(Bundle savedInstanceState){
        downjoy = Downjoy.getInstance();
        //游戏开发者可以通过showDownjoyIconAfterLogined函数设置是否显示悬浮按钮
        downjoy.showDownjoyIconAfterLogined(true);
        downjoy.setInitLocation(1);

        // 注销监听
        downjoy.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {

                // Restarts the JS game and resets the shared login fields to logged-out values,
                // with logoutStatus set to 1, then opens the login dialog again through
                // downjoyLogout.
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.restart();");
                JniHelper.ChannelId = "";
                JniHelper.UserId = "";
                JniHelper.logoutStatus = 1;
                JniHelper.PPLogin = 0;
                JniHelper.LoginStatus = 0;

                downjoyLogout();
            }

            @Override
            public void onLogoutError(String msg) {
                System.out.println("######注销失败回调->" + msg);
            }
        });
        downjoyLogin();
    }

    /**
     * Set by the login callback just before downloadRun starts; that thread then reads them.
     */
    private String umid;
    private String token;
    private String checkTokenUrl;

    /**
     * downjoy 登陆接口
     */
    private void downjoyLogin() {
        if (downjoy != null) {
            downjoy.openLoginDialog(mainActivity, new CallbackListener<LoginInfo>() {

                @Override
                public void callback(int status, LoginInfo data) {

                    // A null data, or any status other than these three, produces no reaction.
                    if (status == 2000 && data != null) {

                        umid = data.getUmid();
                        data.getUserName();
                        data.getNickName();
                        token = data.getToken();
                        checkTokenUrl = data.getCheckTokenUrl();
                        // The check is a network call, which Android does not allow on the main
                        // thread, so it runs on its own thread.
                        new Thread(downloadRun).start();


                    } else if (status == 2001 && data != null) {
                        Toast.makeText(mainActivity, "登录失败" + data.getMsg(), Toast.LENGTH_LONG).show();

                    } else if (status == 2002 && data != null) {

                        Toast.makeText(mainActivity, "登录取消", Toast.LENGTH_LONG).show();

                    }

                }

            });

        }

    }

    Runnable  downloadRun = new Runnable() {
        @Override
        public void run() {
            // The host comes from the "dangle.check.host" system property, or the default when the
            // property is unset, and the three login values are appended as query parameters.
            String s = "https://" + System.getProperty("dangle.check.host", "203.0.113.10") + "/heroes2/dangle/check.php?umid="+umid+"&token="+token+"&checkTokenUrl="+checkTokenUrl;
            try {
                String result = WebUtil.postData(s, 5000);
                System.err.println("#####result = "+result);
                // A reply that is not JSON, or that lacks msg_code, throws; the catch below then
                // leaves every login field unchanged.
                JSONObject r = new JSONObject(result);
                String msg_code = r.getString("msg_code");
                System.out.println("######msg_code="+msg_code);
                // 登陆成功
                if (msg_code.equals("2000")) {
                    JniHelper.ChannelId = "dl_"+ umid;
                    System.out.println("########userid ="+JniHelper.ChannelId);
                    JniHelper.islogin = true;
                    JniHelper.LoginStatus =2;
                } else {
                    Log.e("SDKLogin", "-----登录验证失败-----");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * downjoy 注销接口
     */
    private void downjoyLogout(){
        if(downjoy != null){
            downjoyLogin();
        }
    }

    /***
     *  登录接口
     */
    @Override
    public void doLogin(int type) {
        JniHelper.logoutStatus=0;
        downjoyLogin();
    }

    // cocos 退出游戏后， 在此调用注销接口
    @Override
    public void Logout() {
        downjoyLogin(); // 重新登录
    }

    /**
     * 当前activity对应生命周期回调函数
     */
    @Override
    public void onPause(){

    }
    @Override
    public void onResume(){

    }
    @Override
    public void onStop() {

    }
    @Override
    public void onDestroy() {
        // destroy
        if (downjoy != null) {
            downjoy.destroy();
            downjoy = null;
        }
    }

    @Override
    public void ExitApp() {
        downjoy.openExitDialog(mainActivity,new CallbackListener<String>(){
            @Override
            public void callback(int status, String data) {
                if(2000 == status) {
                    MyApplication.getInstance().exit();
                } else if(2002 == status) {
                    System.out.println("#####退出回调-> "+data);
                }
            }
        });
    }

    @Override
    public void IAP(int tie, String strparams) {
        float money = 0.0f;

        if (tie == 1) {
            money = 6.0f; //购买金额，单位元
        } else if(tie==2) {
            money = 30.0f;
        }
        else if(tie==3) {
            money = 68.0f;
        }
        else if(tie==4) {
            money = 98.0f;
        }
        else if(tie==5) {
            money = 198.0f;
        }
        else if(tie==6) {
            money = 328.0f;
        }
        else if(tie==7) {
            money = 648.0f;
        }

        // A tier outside 1–7 leaves money at 0.0, and this lookup then throws
        // ArrayIndexOutOfBoundsException before any dialog opens.
        String Title = purchaseTitle[tie - 1];
        // 格式：User_id | serverId | tie | strparams
        String params = "" + JniHelper.UserId + "|" + JniHelper.ServerId + "|" + tie + "|" + strparams;
        // Each call gets a new random UUID as its transaction number.
        String transNo = UUID.randomUUID().toString();

        System.out.println("###params=" + params + ",transNo=" + transNo);

        // Title is passed twice; the callback only prints the outcome and changes no game or login
        // state.
        downjoy.openPaymentDialog(mainActivity, money, Title, Title, transNo, params, "" + JniHelper.ServerId,
                JniHelper.UserServerName,
                JniHelper.UserId,
                JniHelper.UserName, new CallbackListener<String>() {

                    @Override
                    public void callback(int status, String data) {

                        if (status == 2000) {
                            System.out.println("#######成功支付回调->订单号：" + data);

                        } else if (status == 2001) {

                            System.out.println("#######失败支付回调->error:" + data);
                        } else if (status == 2002) {

                            System.out.println("#######取消支付回调->" + data);

                        }

                    }

                });
    }
}
