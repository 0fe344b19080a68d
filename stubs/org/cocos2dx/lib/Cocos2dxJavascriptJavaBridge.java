// Stand-in for the Cocos2d-x engine's script bridge: no script engine runs here, so each script
// is logged with android.util.Log instead of evaluated.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge
{
    public static void evalString(String script)
    {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
