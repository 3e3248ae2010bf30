/*
 * A game surface that eats the back key and turns it into an exit request on AppActivity's
 * handler; every other key goes to Cocos2d-x's default handling.
 */
package com.weltedor.heroes.dangle;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class MyGLSurfaceView extends Cocos2dxGLSurfaceView {

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppActivity.getInstance().doQuit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
