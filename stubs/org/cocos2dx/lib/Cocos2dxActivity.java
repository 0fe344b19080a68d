// Stand-in for the Cocos2d-x engine's activity: no engine or GL view runs here. When created it
// becomes Cocos2dxHelper's current activity, as the engine's activity does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Cocos2dxHelper.activity = this;
    }
}
