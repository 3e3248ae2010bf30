/*
 * A static bridge through which the game's script or native side reaches Android code: it keeps
 * login, channel and role data in public static fields and turns UI requests into Handler
 * messages. Each request method takes a Message from the Handler given to init, sets its what code
 * from the BaseTag offsets, sometimes adds an argument or bundle string, and posts it. Query
 * methods either return stored fields or read values from OnlineConfigAgent. init must run before
 * any method that posts a message.
 */
package org.cocos2dx.javascript.jni;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.downjoy.Downjoy;
import com.downjoy.ResultListener;
import com.weltedor.heroes.dangle.AppActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class JniHelper {
    /**
     * hasLogged returns this value as it stands, and nothing in this class assigns it, so here it
     * stays 0.
     */
    public static int LoginStatus = 0;
    
    public static int PPLogin = 1;

    /**
     * Message codes are offsets above 255, so IAP is 256 and SetUserInfo is 264. Login jumps to
     * 255 + 16 = 271.
     */
    public static final int BaseTag = 0xFF;
	public static final int IAP = BaseTag + 1;
	public static final int RateMe = BaseTag + 2;
	public static final int ExitApp = BaseTag + 3;
	public static final int ToastMsg = BaseTag + 4;
	public static final int OpenUrl = BaseTag + 5;
    public static final int Landscape = BaseTag + 6;
	public static final int Portrait = BaseTag + 7;
	public static final int ChangeAccount = BaseTag + 8;
	public static final int SetUserInfo = BaseTag + 9;
	public static final int Login = BaseTag + 16;

	/**
	 * These are the values of SystemCall's nParam that select a branch. Any other value returns an
	 * empty string.
	 */
	public static final int JniInvokeUrl = 0;
	public static final int JniChannelId = 1;
	public static final int JniChannelName = 2;

	public static int logoutStatus = 0;


    /**
     * This stays null until init runs. Any method that posts a message before then throws a
     * NullPointerException.
     */
    private static Handler mHandler;

    public static boolean islogin = false;

    public static String ChannelId = "";

    public static boolean WXInstalled;

    public static boolean QQInstalled;

    public static String UserId;

    public static int LoginType;

    public static String PartyName;

    public static String ServerAddr;

    public static String VersionName;

    public static int VersionCode;

    public static String UserName;

    public static int UserLevel;

    public static int UserVIP;

    public static int UserBalance;

    public static String UserServerName;

    public static int ServerId;

    public static String UserPartyName;

    public static long RoleCreatetime;

    public static String LevelChangeTime;
    
    public static String PackageName;
    
    public static String path;

    public static void init(Handler handler) {
        mHandler = handler;
    }
    
    public static String getVersion() {
    	Log.i("JniHelper", "getVersion is invoked. VersionName = " + VersionName);
    	System.out.println("getVersion:" + VersionName);
        return VersionName;
    }
    
    /**
     * The old UserId is cleared before the request is posted. The handler receives the chosen
     * login type in arg1.
     */
    public static void loginWithType(final int logintype){
    	System.out.println("Login:" + logintype);
        UserId = "";
        LoginType = logintype;
        Message msg = mHandler.obtainMessage();
        msg.what = Login;
        msg.arg1 = logintype;
        msg.sendToTarget();
    }
    
    public static int getLogoutStatus(){
        return logoutStatus;
    }
    
    /**
     * This returns ChannelId, not UserId, so it gives an empty string until ChannelId is assigned
     * outside this class.
     */
    public static String getUserId(){
    	System.out.println("getChannelID");
    	System.out.println("ChannelID=" + ChannelId);
    	return ChannelId;
    } 
    
    public static boolean isWXInstalled(){  	
    	System.out.println("isWXInstalled:" + WXInstalled);
    	return WXInstalled; 
    }
    
    public static boolean isQQInstalled(){  	
    	System.out.println("isQQInstalled:" + QQInstalled);
    	return QQInstalled; 
    }

    /**
     * The call goes straight to AppActivity.IAP on the caller's thread instead of through the
     * Handler.
     */
    public static void InAppPurchase(int tie, int payway, String params) {
        System.out.println("InAppPurchase:" + tie + ",payway:" + payway + ",params:" + params);
        AppActivity.IAP(tie, payway, params);
    }
    
    public static void logOut(){
    	System.out.println("changeAccount");
        UserId = ""; // 登出后会话无效
        Message msg = mHandler.obtainMessage();
        msg.what = ChangeAccount;
        msg.sendToTarget();
    }
    
    public static void SetUserData(String name, String userid, int level, int vip, int balance,
            int serverid, String servername, String partyname, String createTime, final String type) {
        Log.v("JniHelper", "SetUserData invoked");
        System.out.println("SetUserData");
        UserName = name;
        UserId = userid;
        UserLevel = level;
        UserVIP = vip;
        UserBalance = balance;
        UserServerName = servername;
        ServerId = serverid;
        UserPartyName = partyname;
        // The first ten characters of createTime are parsed as a number, so "1234567890123" gives
        // 1234567890. A string shorter than ten characters, or one with non-digits in that prefix,
        // throws.
        RoleCreatetime = Long.valueOf(createTime.substring(0, 10));
        LevelChangeTime = createTime;
        // A null type throws here. For any value other than "levelUp", LevelChangeTime keeps
        // createTime. For "levelUp", it becomes the current epoch milliseconds as text.
        if (type.equals("levelUp")) {
            LevelChangeTime = System.currentTimeMillis() + "";
        }
        System.out.println("UserName=" + UserName + ",UserId=" + UserId + ",UserLevel=" + UserLevel
                + ",UserVIP=" + UserVIP + ",UserBalance=" + UserBalance + ",UserServerName=" 
                + UserServerName + ",ServerId=" + ServerId + ",UserPartyName=" + UserPartyName 
                + ",RoleCreatetime=" + RoleCreatetime + ",type=" + type);
        Downjoy.getInstance().submitGameRoleData(ServerId + "", servername, userid, name, createTime, LevelChangeTime, UserLevel + "", new ResultListener() {
            @Override
            public void onResult(Object result) {
                // The SDK's result object is cast to Boolean, so any other type would throw a
                // ClassCastException inside the callback.
                Boolean isSuccess = (Boolean) result;
                System.out.println("submit:" + isSuccess.toString());
            }
        });
        Message msg = mHandler.obtainMessage();
        msg.what = SetUserInfo;
        // Only the name is carried in the bundle, under the key "username".
        msg.getData().putString("username", UserName);
        msg.sendToTarget();
    }
    
    public static boolean isLogin(){
        return islogin;
    }
    
    public static int hasLogged(){
        return LoginStatus;
    }
    
    
    public static String getChannelName(){
    	System.out.println("getChannelName");
        return "dangle";
    }
    
    public static String getNickname(){
        return "";
    }
    
    public static int getSex(){
        return 0;
    }
    
    public static String getCountry(){
        return "";
    }
    
    public static String getHeadImgUrl(){
        return "";
    }

    public static void ExitApp() {
        Message msg = mHandler.obtainMessage();
        msg.what = ExitApp;
        msg.sendToTarget();
	}

    /**
     * The result is empty for JniInvokeUrl and for unknown codes. The URL case only posts strParam
     * to the Handler under the key "msg".
     */
    public static String SystemCall(int nParam, String strParam) {
        String ret = "";

        switch (nParam) {
            case JniInvokeUrl: {
                Message msg = mHandler.obtainMessage();
                msg.what = OpenUrl;
                msg.getData().putString("msg", strParam);
                msg.sendToTarget();
                break;
            }
            case JniChannelId: {
                Log.i("SystemCall", "nParam = " + nParam + ", strParam = " + strParam
                        + ", Id360 = " + ChannelId);
                ret = ChannelId;
                break;
            }
            case JniChannelName: {
                // This gives a fixed "pp", which is a different value from the "dangle" that
                // getChannelName returns.
                ret = "pp";
                break;
            }
            default:
                break;
        }

        return ret;
    }
	
	public static void rateMe() {
        System.out.println("rateMe");
        Message msg = mHandler.obtainMessage();
        msg.what = RateMe;
        msg.sendToTarget();
	}

	public static void share() {
	    System.out.println("JniHelper share");
	}

	
	public static int getServerNum() {
		Log.i("JniHelper", "getServerNum  called");
	    // The count comes from the online parameter "servernum" and defaults to 0.
	    String serverNum = OnlineConfigAgent.getInstance().getConfigParams(AppActivity.sContext, "servernum");
	    int iSrvNumTemp = 0;
	    // If the value is null, the check passes and Integer.parseInt(null) throws
	    // NumberFormatException, which also yields 0. For example, "3" gives 3 and "abc" gives 0.
	    if (!"".equals(serverNum)) {
	        try {
	        	iSrvNumTemp = Integer.parseInt(serverNum);
	        } catch (NumberFormatException e) {
	        	System.out.println("格式错误");
	        	return iSrvNumTemp;
	        }
	    }
		return iSrvNumTemp;
	}
	
	public static int getServerStatus(final int index) {
	    int iSvrStatus = 0;
	    // The key is built per server, so index 2 reads "serverstatus2". Empty or unparsable
	    // values give status 0.
	    String strSvrStatus = OnlineConfigAgent.getInstance().getConfigParams(AppActivity.sContext, "serverstatus" + index);
	    if (!"".equals(strSvrStatus)) {
	        try {
	            iSvrStatus = Integer.parseInt(strSvrStatus);
	        } catch (NumberFormatException e) {
	            System.out.println("格式错误");
	            return iSvrStatus;
	        }
	    }
	    return iSvrStatus;
	}
	
	/**
	 * This applies the same parse-or-zero rule as getServerNum to any key the caller names.
	 */
	public static int GetUmengIntValue(final String param) {
	    int iRetValue = 0;
	    String retStrValue = OnlineConfigAgent.getInstance().getConfigParams(AppActivity.sContext, param);
	    if (!"".equals(retStrValue)) {
	        try {
	            iRetValue = Integer.parseInt(retStrValue);
	        } catch (NumberFormatException e) {
	            System.out.println("格式错误");
	            return iRetValue;
	        }
	    }
	    return iRetValue;
	}
	
	public static String GetUmengStringValue(final String param) {
	    // The raw online value is returned with no default, so callers must handle an empty
	    // result.
	    return OnlineConfigAgent.getInstance().getConfigParams(AppActivity.sContext, param);
	}
	
	public static String getServerName(final int index) {
	    // The key follows the same per-index pattern, so index 0 reads "servername0".
	    String svrName = OnlineConfigAgent.getInstance().getConfigParams(AppActivity.sContext, "servername" + index);
	    Log.i("JniHelper", "server" + index + ", serverName = " + svrName);
	    return svrName;
	}
	
	public static String getServerAddress(final int index) {
	    String svrAddr = OnlineConfigAgent.getInstance().getConfigParams(AppActivity.sContext, "serveraddress" + index);
	    Log.i("JniHelper", "server" + index + ", svrAddr = " + svrAddr);
	    return svrAddr;
	}

    // 切换横屏
    public static void changeToLandscape() {
        Message msg = mHandler.obtainMessage();
        msg.what = Landscape;
        msg.sendToTarget();
    }
	
	// 切换竖屏
    public static void changeToPortrait() {
        Message msg = mHandler.obtainMessage();
        msg.what = Portrait;
        msg.sendToTarget();
    }
}
