package fun.royale.funny77.com;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It hands every result on to the Facebook callbacks and PlatformService.
 */
public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        RoyaleApplication application = (RoyaleApplication)getApplication();

        application.callbackManager.onActivityResult(requestCode, resultCode, data);
        application.platform.onActivityResult(requestCode, resultCode, data);
    }
}
