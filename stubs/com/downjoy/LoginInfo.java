/* Stand-in for the Dangle channel SDK's login answer (see Downjoy): what the player signed in as. */
package com.downjoy;

public class LoginInfo {
    private final String umid;
    private final String userName;
    private final String nickName;
    private final String token;
    private final String checkTokenUrl;
    private final String msg;

    public LoginInfo(String umid, String userName, String nickName, String token, String checkTokenUrl, String msg) {
        this.umid = umid;
        this.userName = userName;
        this.nickName = nickName;
        this.token = token;
        this.checkTokenUrl = checkTokenUrl;
        this.msg = msg;
    }

    public String getUmid() {
        return umid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getCheckTokenUrl() {
        return checkTokenUrl;
    }

    public String getMsg() {
        return msg;
    }
}
