// Stand-in for the Cocos2d-x engine's helper: the members the app calls, each doing its Android
// work on the current Cocos activity. No GL thread runs here, so runOnGLThread uses the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.WindowManager;

public class Cocos2dxHelper
{
    static Activity activity;

    public static Activity getActivity()
    {
        return activity;
    }

    public static void runOnGLThread(Runnable runnable)
    {
        activity.runOnUiThread(runnable);
    }

    public static String getPackageName()
    {
        return activity.getPackageName();
    }

    public static int getVersionCode()
    {
        try
        {
            return activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }

    public static int getNetworkOperatorMCC()
    {
        return activity.getResources().getConfiguration().mcc;
    }

    public static void copyTextToClipboard(String text)
    {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getTextFromClipboard()
    {
        ClipData clip = clipboard().getPrimaryClip();

        return clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(activity).toString();
    }

    /**
     * Sets or clears the window flag directly on the calling thread, whereas the engine's helper
     * posts the keep-screen-on change to the UI thread.
     */
    public static void setKeepScreenOn(boolean keepScreenOn)
    {
        if (keepScreenOn)
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setOrientation(String orientation)
    {
        if (orientation.equals("landscape"))
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if (orientation.equals("portrait"))
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public static void vibrate(float duration)
    {
        ((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate((long)(duration * 1000));
    }

    private static ClipboardManager clipboard()
    {
        return (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
