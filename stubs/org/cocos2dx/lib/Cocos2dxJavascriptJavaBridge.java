/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. There is no script engine here:
 * each script it is asked to run is kept in order, where a test can read it.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<String>();

    public static int evalString(String value) {
        evaluated.add(value);
        return 1;
    }
}
