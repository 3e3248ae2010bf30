/*
 * Adapter base for the account and payment SDK. init stores the host activity before calling
 * sdkInit, so subclasses can use mainActivity there. The abstract methods stand for the lifecycle
 * events and the login, logout, exit and purchase requests that AppActivity passes on.
 */
package com.weltedor.heroes.dangle;

import android.app.Activity;
import android.os.Bundle;

public abstract class SDKBase {
	protected Activity mainActivity;
	public void init(Activity actvity, Bundle savedInstanceState){
		this.mainActivity = actvity;
		sdkInit(savedInstanceState);
	}
	
	public abstract void sdkInit(Bundle savedInstanceState);
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void ExitApp();
	public abstract void Logout();
	//对于帐号进行充值
	public abstract void IAP(int tie,String strparams);
	//登陆接口
	public abstract void doLogin(int type);
}
