/*
 * Hosts the Cocos2d-x game and carries out requests from the script side, which arrive as Messages
 * on mHandler and are sent on to the account SDK or to Android UI. onCreate first starts the
 * analytics agents and hands mHandler to JniHelper. It then sets the immersive window flags and
 * copies the package version into JniHelper's static fields. The SDK is built last. Lifecycle
 * callbacks go to Umeng, Downjoy and the static sdkInstance. The isAppForeground flag makes
 * onResume pass a resume on to the SDK only after onStop has seen the whole app leave the
 * foreground.
 */
package com.weltedor.heroes.dangle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.downjoy.Downjoy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

import org.cocos2dx.javascript.jni.JniHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    static String hostIPAdress = "0.0.0.0";

    /**
     * Both are set to this activity in onCreate and stay null until then; the handler's toast and
     * the fallback exit dialog use sContext.
     */
    public static Context sContext = null;
    public static Activity activity;

    private static AppActivity instance = null;

    /**
     * Creates one AppActivity with new on the first call and caches it; the method is
     * synchronized, so two racing first calls still build only one.
     */
    public static synchronized AppActivity getInstance() {
        if (instance == null) {
            instance = new AppActivity();
        }
        return instance;
    }

    /**
     * Static so that the static IAP method can reach it; it is null until initSDK runs at the end
     * of onCreate, which is why the lifecycle callbacks check it.
     */
    private static SDKBase sdkInstance;
    /**
     * Starts true, is cleared only in onStop when no foreground process of this package remains,
     * and is set back to true by the next onResume.
     */
    private boolean isAppForeground = true;

    /**
     * SDKBase.init stores this activity as mainActivity before calling sdkInit, and SDK_official's
     * sdkInit at once opens the login dialog.
     */
    private void initSDK(Bundle savedInstanceState) {
        sdkInstance = new SDK_official();
        sdkInstance.init(this, savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the activity with the application object, whose exit() the confirm buttons of
        // both exit dialogs call.
        MyApplication.getInstance().addActivity(this);    //add this to MyApplication

        // 初始化 友盟 game
        UMGameAgent.init(this);
        // Sets Umeng's session continuation interval to 100 ms, so nearly any return from the
        // background is counted as a new session.
        MobclickAgent.setSessionContinueMillis(100);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // mHandler is an instance field initializer, so it already exists here; from now on,
        // script-side requests can be posted to it.
        JniHelper.init(mHandler);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The same immersive flag set is applied again in onResume so the bars stay hidden after
        // the activity comes back.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        sContext = this;
        activity = this;

        // On NameNotFoundException the JniHelper version fields keep whatever values they held
        // before.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            JniHelper.VersionName = pi.versionName;
            JniHelper.VersionCode = pi.versionCode;
            JniHelper.PackageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs after every other setup step, so the SDK's login dialog opens over a window that is
        // already configured.
        initSDK(savedInstanceState);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // MyGLSurfaceView takes over the back key and turns it into an exit request.
        Cocos2dxGLSurfaceView glSurfaceView = new MyGLSurfaceView(this);
        // alpha channel requested: use a translucent surface
        if (mGLContextAttrs[3] > 0)
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        Cocos2dxEGLConfigChooser chooser = new Cocos2dxEGLConfigChooser(mGLContextAttrs);

        glSurfaceView.setEGLConfigChooser(chooser);

        return glSurfaceView;
    }

    /**
     * Returns false when there is no active network, as in airplane mode, and also when the active
     * network exists but is not in the CONNECTED state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * The dialog does not block, so the method returns false at once and does not wait for the
     * user's choice.
     */
    public boolean checkNetwork() {
        boolean state = true;
        if (!isNetworkAvailable(this)) {
            state = false;
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage("网络未连接,请设置网络");

            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // The request code is 0; onActivityResult only calls super, so coming back
                    // from Settings does not check the network again.
                    startActivityForResult(intent, 0);
                }
            });

            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the whole process immediately, with no lifecycle callbacks.
                    System.exit(0);
                }
            });

            ab.show();
        }
        return state;
    }

    /**
     * Walks the running process list for a process named after this package with foreground
     * importance; a null list or no match gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UMENG 统计
        UMGameAgent.onResume(this);
        MobclickAgent.onResume(this);
        Downjoy.getInstance().resume(this);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // Pausing and resuming inside the app, as with an overlay dialog, leaves the flag true, so
        // the SDK's onResume runs only after a real trip to the background.
        if (!isAppForeground) {
            if (sdkInstance != null) {
                sdkInstance.onResume();
            }
            isAppForeground = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // UMENG 统计
        UMGameAgent.onPause(this);
        MobclickAgent.onPause(this);
        Downjoy.getInstance().pause();

        // Unlike resume and stop, the SDK sees every pause, with no foreground check.
        if (sdkInstance != null) {
            sdkInstance.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When another activity of this app has taken the screen, the process is still foreground,
        // so the SDK gets no onStop.
        if (!isAppOnForeground()) {
            isAppForeground = false;
            if (sdkInstance != null) {
                sdkInstance.onStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // SDK_official releases Downjoy here and nulls its reference, which turns its later login
        // and logout helpers into no-ops.
        if (sdkInstance != null) {
            sdkInstance.onDestroy();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the default handling, so no request code, including the Settings request
        // 0, is acted on.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // android 物理返回键
    public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
        Activity mcontext;
        public AlixOnCancelListener(Activity context){
            mcontext = context;
        }

        /**
         * Turns a dialog cancel into a synthesized back-key press on the stored activity.
         */
        public void onCancel(DialogInterface dialog) {
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Opens this package's store details page; when no app can handle the market URI, the
     * exception is printed and nothing else happens.
     */
    private void rateMe() {
        Log.d("cocos2d", "rateMe invoked package name = " + this.getPackageName());
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());

        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so every case below runs on the
     * UI thread. Callers choose the action with msg.what and pass text under the bundle key "msg".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The shared login fields are reset before the SDK is asked to log out;
                // SDK_official's Logout then reopens the login dialog.
                case JniHelper.ChangeAccount: // 退出登陆
                    JniHelper.ChannelId = "";
                    JniHelper.UserId = "";
                    JniHelper.PPLogin = 0;
                    JniHelper.LoginStatus = 0;
                    sdkInstance.Logout();
                    break;
                case JniHelper.RateMe:
                    rateMe();
                    break;
                case JniHelper.Login:
                    // msg.arg1 is passed on as the login type, but SDK_official's doLogin does not
                    // read it.
                    sdkInstance.doLogin(msg.arg1);
                    break;
                case JniHelper.ExitApp:
                    ExitApp();
                    break;

                case JniHelper.ToastMsg:
                    Toast.makeText(sContext, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
                    break;

                // Reuses the "msg" bundle key, here holding the URL to open with ACTION_VIEW.
                case JniHelper.OpenUrl:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(msg.getData().getString("msg")));
                    startActivity(intent);

                    break;

             // 改变屏幕方向成横屏
                case JniHelper.Landscape:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                // 改变屏幕方向成竖屏
                case JniHelper.Portrait:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;

                case JniHelper.SetUserInfo:
                    msg.getData().getString("username");
                    break;
            }
        }
    };

    /**
     * Gives callers the handler so they can post the message codes listed above.
     */
    public Handler GetHandler() {
        return mHandler;
    }

    /**
     * With an SDK, the SDK's own exit dialog decides; with none, a local confirm dialog is shown,
     * where cancel only dismisses it and confirm calls MyApplication's exit().
     */
    protected void ExitApp() {
        if(sdkInstance!=null) {
            sdkInstance.ExitApp();
        } else {
            new AlertDialog.Builder(AppActivity.sContext).setTitle("退出确认").setMessage("确定退出程序？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MyApplication.getInstance().exit();
                }
            }).create().show();
        }
    }

    /**
     * 购买钻石
     * @param payway 充值渠道
     * @param tie 钻石档次
     * @param strparams 属性参数
     */
    public static void IAP(int tie, final int payway, final String strparams) {
        // Only the tier and strparams go on to the SDK; payway is not passed.
        sdkInstance.IAP(tie, strparams);
    }

    /**
     * Exit is posted as a Message, so the dialog is always built on the handler's thread, even
     * when the back key arrives from the GL view; obtainMessage takes a pooled Message already
     * aimed at mHandler.
     */
    public void doQuit() {
        Message msg = mHandler.obtainMessage();
        msg.what = JniHelper.ExitApp;
        msg.sendToTarget();

    }
}
