/*
 * Java-side services that the game script reaches through the bridge: they send gameplay and
 * purchase events to AppsFlyer and to the Firebase analytics instance held by RoyaleApplication,
 * derive a hashed device identifier, start Facebook and Google sign-in, and launch text-share
 * intents. Every method looks up the current Cocos2dx activity at call time, so each call needs a
 * live activity. Google sign-in spans two calls. loginWithGoogle either reports a cached account
 * at once or starts the sign-in activity with request code 22. onActivityResult matches that code
 * and reports the account, but only if the hosting activity passes its results in. Sign-in results
 * return to script by evaluating a window.Royale callback on the GL thread.
 */
package fun.royale.funny77.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformService
{
    public PlatformService()
    {

    }

    /**
     * Hashes the input's bytes, taken in the platform default charset, with MD5 and returns 32
     * lowercase hex digits. If MD5 is unavailable, the input comes back unchanged.
     */
    private String md5(String input)
    {
        String result = input;

        MessageDigest messageDigest = null;

        try
        {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(input.getBytes());

            // Signum 1 reads the digest as a positive number, so no minus sign appears.
            // toString(16) drops leading zeros, which the loop below restores.
            result = new BigInteger(1, messageDigest.digest()).toString(16);

            // Example: a digest whose first byte is 0x0a prints as 31 digits, so one "0" is
            // prepended to reach 32.
            while (result.length() < 32)
            {
                result = "0" + result;
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            // falls back to the unhashed input
        }

        return result;
    }

    /**
     * Shared by both Google sign-in paths. It builds a JSON object from the account and hands its
     * text to the script's onGooglePlaySignInResult. A JSONException is printed and nothing
     * reaches script.
     */
    private void sendGoogleUserInfo(GoogleSignInAccount account)
    {
        JSONObject obj = new JSONObject();

        try
        {
            // JSONObject.put with a null value removes the key, so a missing id, name or token
            // simply leaves that field out.
            obj.put("id", account.getId());
            obj.put("name", account.getDisplayName());
            // The photo is optional, as the Facebook picture is.
            if (account.getPhotoUrl() != null)
            {
                obj.put("icon", account.getPhotoUrl().toString());
            }
            obj.put("token", account.getIdToken());

            final String userInfo = obj.toString();

            Log.e("--------------------", "--------------userInfo");

            // passed as a quoted JS string literal so names with quotes cannot break the script
            Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.Royale.onGooglePlaySignInResult(" + JSONObject.quote(userInfo) + ")"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Logs the AppsFlyer event "first_buy". Nothing here checks that the purchase is the first
     * one; the caller decides that.
     */
    public void onFirstBuy(int value, String currency, String item)
    {
        Map<String, Object> values = new HashMap<>();
        values.put("value", value);
        values.put("currency", currency);
        values.put("item", item);

        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "first_buy", values);
    }

    /**
     * Logs Firebase "earn_virtual_currency". The type argument fills the virtual-currency-name
     * parameter, currencyName fills the currency parameter, and the int value is widened to a
     * double.
     */
    public void trackVirtualCurrencyEarned(String type, int value, String currencyName)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, type);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyName);

        // The cast needs the app's Application class to be RoyaleApplication, whose onCreate sets
        // analytics.
        RoyaleApplication application = (RoyaleApplication)Cocos2dxHelper.getActivity().getApplication();

        application.analytics.logEvent("earn_virtual_currency", bundle);
    }

    public void onBuy(int value, String currency)
    {
        Map<String, Object> values = new HashMap<>();
        values.put("value", value);
        values.put("currency", currency);

        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "buy", values);
    }

    /**
     * Sends an AppsFlyer event under the caller's name with the single parameter "method".
     */
    public void onEvent(String eventName, String method)
    {
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), eventName, Collections.singletonMap("method", method));
    }

    public void onFirstGame(String name)
    {
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "first_game", Collections.singletonMap("name", name));
    }

    /**
     * Same shape as onEvent but for Firebase: the caller's event name with the METHOD parameter.
     */
    public void logEvent(String eventName, String method)
    {
        Bundle bundle = new Bundle();
        
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);

        RoyaleApplication application = (RoyaleApplication)Cocos2dxHelper.getActivity().getApplication();

        application.analytics.logEvent(eventName, bundle);
    }

    public void logAchievementUnlocked(String id)
    {
        Bundle bundle = new Bundle();
        
        bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, id);

        RoyaleApplication application = (RoyaleApplication)Cocos2dxHelper.getActivity().getApplication();

        application.analytics.logEvent("unlock_achievement", bundle);
    }

    public void onFirstLogin(String method)
    {
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), "first_login", Collections.singletonMap("method", method));
    }

    public String getAfid()
    {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(Cocos2dxHelper.getActivity());
    }

    /**
     * Prefers the Firebase app instance id that RoyaleApplication stores once its async lookup
     * succeeds. Until then, or if the lookup fails, it falls back to a random UUID kept in the
     * "SPConfig" preferences. Either value is MD5-hashed, so an early call and a later one can
     * return different hashes.
     */
    public String getDeviceId()
    {
        RoyaleApplication application = (RoyaleApplication) Cocos2dxHelper.getActivity().getApplication();

        String deviceId = application.instanceId;

        if (deviceId == null || deviceId.isEmpty())
        {
            SharedPreferences preferences = Cocos2dxHelper.getActivity().getSharedPreferences("SPConfig", Activity.MODE_PRIVATE);

            deviceId = preferences.getString("uuid", "");

            if (deviceId.isEmpty())
            {
                // Runs only the first time no stored uuid exists. Dashes are removed, giving 32
                // hex characters that later calls reuse.
                deviceId = UUID.randomUUID().toString().replace("-", "");

                // commit writes synchronously, so the new uuid is saved before the method returns.
                Cocos2dxHelper.getActivity().getSharedPreferences("SPConfig", Activity.MODE_PRIVATE).edit().putString("uuid", deviceId).commit();
            }
        }

        return md5(deviceId);
    }

    /**
     * Logging out first makes the login start fresh instead of reusing the current session. The
     * result arrives through the callback registered in RoyaleApplication.onCreate.
     */
    public void loginWithFacebook() throws IOException
    {
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(Cocos2dxHelper.getActivity(), Arrays.asList("email", "public_profile", "user_friends"));
    }

    public void loginWithGoogle()
    {
        // An account that is already signed in is reported at once, with no sign-in UI.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(Cocos2dxHelper.getActivity());

        if (account != null)
        {
            sendGoogleUserInfo(account);
        }
        else
        {
            // Requests an ID token for the given server client id plus the email scope. The token
            // ends up in the "token" field.
            GoogleSignInOptions opt = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            GoogleSignInClient client = GoogleSignIn.getClient(Cocos2dxHelper.getActivity(), opt);
            Intent intent = client.getSignInIntent();
            // Request code 22 must match the check in onActivityResult, or the result is ignored.
            Cocos2dxHelper.getActivity().startActivityForResult(intent, 22);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled result or any other request code is ignored, so the script gets no Google
        // callback at all.
        if (resultCode == Activity.RESULT_OK && requestCode == 22)
        {
            try
            {
                Log.e("--------------------", "--------------resultCode " + resultCode);

                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed; the error is printed and
                // nothing is sent.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                sendGoogleUserInfo(account);

            }
            catch (ApiException e)
            {
                e.printStackTrace();
            }
        }
    }

    /*
      double value, 상품 가격
      String currency, 통화 ID
      String tax, 세금
      String shipping, 운송비
      String item_name, 상품명
      String item_category 상품종류
      String coupon 쿠폰
    */

    public void logPurchase(int value, String currency, String tax, String shipping, String itemName, String coupon)
    {
        // Logs Firebase "purchase". The transaction id is the current time in milliseconds, so two
        // purchases logged in the same millisecond share an id. Tax and shipping are passed as
        // strings.
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, String.valueOf(System.currentTimeMillis()));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putString(FirebaseAnalytics.Param.TAX, tax);
        bundle.putString(FirebaseAnalytics.Param.SHIPPING, shipping);

        Bundle item = new Bundle();

        item.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemName);

        // The items array always holds one bundle built from itemName.
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[] {item});
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);

        RoyaleApplication application = (RoyaleApplication)Cocos2dxHelper.getActivity().getApplication();

        application.analytics.logEvent("purchase", bundle);
    }

    public void logSignUp(String method)
    {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.METHOD, method);

        RoyaleApplication application = (RoyaleApplication)Cocos2dxHelper.getActivity().getApplication();

        application.analytics.logEvent("sign_up", bundle);
    }

    /**
     * AppsFlyer attaches this customer user id to events it sends afterwards.
     */
    public void setCuid(String cuid)
    {
        AppsFlyerLib.getInstance().setCustomerUserId(cuid);
    }

    /**
     * Sends text straight to one app. If that package is not installed, the lookup throws
     * NameNotFoundException and the call does nothing.
     */
    public void shareToPackage(String text, String packageName)
    {
        try
        {
            PackageInfo app = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            if (app != null)
            {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");

                // The intent is started from whatever activity Cocos2dxHelper holds; the new-task
                // flag lets the target app open in its own task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Restricting the intent to the package skips the system chooser.
                sendIntent.setPackage(packageName);

                Cocos2dxHelper.getActivity().startActivity(sendIntent);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // target app is not installed; nothing to share to
        }
    }

    /**
     * Always shows the system chooser under the given title for any app that accepts plain text.
     */
    public void shareViaChooser(String text, String chooserTitle)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }
}
