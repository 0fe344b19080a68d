/*
 * Static entry points that the Cocos2dx JavaScript side calls by class, method name and signature,
 * so renaming a method or changing its parameter types breaks the script's calls. Each method
 * finds RoyaleApplication through the current activity. It then forwards to the shared
 * PlatformService, returns one of the application's identifier fields, or calls Cocos2dxHelper
 * directly. The getters return whatever is stored at call time, so values filled in asynchronously
 * can still be null right after launch.
 */
package fun.royale.funny77.com.bridge;

import fun.royale.funny77.com.RoyaleApplication;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RoyaleBridge
{
    /**
     * Forwards to onFirstBuy, which logs the AppsFlyer "first_buy" event.
     */
    public static void Royale1stBuyFunctionA(int value, String currency, String item)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.onFirstBuy(value, currency, item);
    }

    public static void Royale1stGameFunctionA(String name)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.onFirstGame(name);
    }

    public static void Royale1stLoginFunctionA(String method)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.onFirstLogin(method);
    }

    /**
     * Goes to Firebase "earn_virtual_currency" through trackVirtualCurrencyEarned, not to
     * AppsFlyer.
     */
    public static void Royale1stPayFunctionF(String type, int value, String currencyName)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.trackVirtualCurrencyEarned(type, value, currencyName);
    }

    /**
     * Null before the background lookup ends, and "" if it failed.
     */
    public static String RoyaleAdvertisingIdFunction()
    {
        return ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).advertisingId;
    }

    public static String RoyaleAppIDFunction()
    {
        return Cocos2dxHelper.getPackageName();
    }

    public static void RoyaleBuyFunctionA(int value, String currency)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.onBuy(value, currency);
    }

    public static String RoyaleClipboardFunction()
    {
        return Cocos2dxHelper.getTextFromClipboard();
    }

    /**
     * Null until AppsFlyer delivers conversion data, then that data as JSON text.
     */
    public static String RoyaleConversionFunction()
    {
        return ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).conversionId;
    }

    public static void RoyaleCopyFunction(String text)
    {
        Cocos2dxHelper.copyTextToClipboard(text);
    }

    public static void RoyaleEventFunctionA(String eventName, String method)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.onEvent(eventName, method);
    }

    /**
     * Firebase counterpart of RoyaleEventFunctionA, with the same arguments.
     */
    public static void RoyaleEventFunctionF(String eventName, String method)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.logEvent(eventName, method);
    }

    public static void RoyaleGameOnceFunctionF(String achievementId)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.logAchievementUnlocked(achievementId);
    }

    /**
     * Returns the AppsFlyer UID for this install.
     */
    public static String RoyaleGetAFIDAFunctionA()
    {
        return ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.getAfid();
    }

    /**
     * Returns the MD5 from getDeviceId, 32 hex characters built from the Firebase instance id or
     * the stored uuid, not any hardware identifier.
     */
    public static String RoyaleIMEIFunction()
    {
        return ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.getDeviceId();
    }

    /**
     * The raw Firebase instance id, null until its task succeeds; RoyaleIMEIFunction returns its
     * hash.
     */
    public static String RoyaleInstanceIdFunction()
    {
        return ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).instanceId;
    }

    public static void RoyaleKeepScreenFunction(boolean keepScreenOn)
    {
        Cocos2dxHelper.setKeepScreenOn(keepScreenOn);
    }

    /**
     * The profile comes back later through window.Royale.onFacebookUserInfo, not as a return
     * value.
     */
    public static void RoyaleLoginFunctionF() throws IOException
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.loginWithFacebook();
    }

    /**
     * The account comes back through window.Royale.onGooglePlaySignInResult, either at once or
     * after the sign-in activity.
     */
    public static void RoyaleLoginFunctionG()
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.loginWithGoogle();
    }

    public static int RoyaleMCCFunction()
    {
        return Cocos2dxHelper.getNetworkOperatorMCC();
    }

    public static void RoyaleOrientationFunction(String orientation)
    {
        Cocos2dxHelper.setOrientation(orientation);
    }

    /**
     * Firebase "purchase" event; the transaction id is generated from the current time.
     */
    public static void RoyalePayFunctionF(int value, String currency, String tax, String shipping, String itemName, String coupon)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.logPurchase(value, currency, tax, shipping, itemName, coupon);
    }

    /**
     * Logs Firebase "sign_up" with the method.
     */
    public static void RoyaleRegistFunctionF(String method)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.logSignUp(method);
    }

    public static void RoyaleSetCUIDAFunctionA(String cuid)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.setCuid(cuid);
    }

    /**
     * Does nothing if the target package is not installed.
     */
    public static void RoyaleToPackageFunction(String text, String packageName)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.shareToPackage(text, packageName);
    }

    /**
     * Always opens the system chooser with the given title.
     */
    public static void RoyaleToPhoneFunction(String text, String chooserTitle)
    {
        ((RoyaleApplication)Cocos2dxHelper.getActivity().getApplication()).platform.shareViaChooser(text, chooserTitle);
    }

    public static int RoyaleVersionFunction()
    {
        return Cocos2dxHelper.getVersionCode();
    }

    public static void RoyaleVibrateFunction(float duration)
    {
        Cocos2dxHelper.vibrate(duration);
    }
}
