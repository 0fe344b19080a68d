/*
 * Drives the static RoyaleBridge calls against a Robolectric AppActivity and checks what they
 * change on the device shadows or write to the log. The library stubs log their events with
 * android.util.Log and answer through screens started for a result, so the tests read results back
 * from ShadowLog and answer those screens with answer. Callbacks posted to the main looper run
 * only once it is idled.
 */
package fun.royale.funny77.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import fun.royale.funny77.com.bridge.RoyaleBridge;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoyaleBridgeTest
{
    private RoyaleApplication application;

    private AppActivity activity;

    @Before
    public void start()
    {
        // Robolectric makes a new application for each test.
        application = (RoyaleApplication)RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, after which Cocos2dxHelper refers to this activity,
        // and the bridge calls act on it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> logged(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The JSON that the last script calling function handed on, or null when none did. */
    private static JSONObject evaluated(String function) throws Exception
    {
        // Only the last script logged counts: if it calls another function, the result is null
        // even when an earlier script matched.
        List<String> scripts = logged("Cocos2dxJavascriptJavaBridge");
        // With nothing logged, the empty script matches no prefix, which gives null.
        String script = scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
        String prefix = "window.Royale." + function + "(";

        // For window.Royale.onFacebookUserInfo("{\"id\":\"9\"}"), the text between the prefix and
        // the final ')' is wrapped in [ ] so that JSONArray undoes the string quoting, and the
        // inner string is parsed as {"id":"9"}.
        return script.startsWith(prefix) ? new JSONObject(new JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0)) : null;
    }

    private void answer(int resultCode, Intent data)
    {
        // Answers the oldest screen started for a result, then idles the main looper so posted
        // callbacks, such as the Graph answer or a Task listener, run before the caller checks the
        // logs.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsFromTheManifest()
    {
        assertNotNull(application.platform);
        assertNotNull(application.callbackManager);
        assertNotNull(application.analytics);
        assertSame(activity, Cocos2dxHelper.getActivity());
        assertEquals("fun.royale.funny77.com", RoyaleBridge.RoyaleAppIDFunction());
        assertEquals(7, RoyaleBridge.RoyaleVersionFunction());
    }

    @Test
    public void advertisingIdIsEmptyWithoutPlayServicesElseKept() throws Exception
    {
        // The id stays null until the fetch started by onCreate ends, so the test polls. Without
        // the com.google.android.gms package the stub throws, and the bridge is expected to report
        // "".
        while (RoyaleBridge.RoyaleAdvertisingIdFunction() == null)
        {
            Thread.sleep(10);
        }
        assertEquals("", RoyaleBridge.RoyaleAdvertisingIdFunction());

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(application.getPackageManager()).installPackage(playServices);
        // Cleared first, or the loop below would stop at once on the old "" value.
        application.advertisingId = null;
        application.onCreate();
        while (RoyaleBridge.RoyaleAdvertisingIdFunction() == null)
        {
            Thread.sleep(10);
        }
        // A UUID string with dashes, 8-4-4-4-12 hex digits, has 36 characters.
        assertEquals(36, RoyaleBridge.RoyaleAdvertisingIdFunction().length());
    }

    @Test
    public void deviceIdIsTheMd5OfTheInstanceIdElseOfAKeptRandomId()
    {
        // Firebase answers later, on the main looper.
        application.instanceId = null;
        application.onCreate();
        // Still null, because the Firebase stub's Task calls its listener only when the main
        // looper runs.
        assertNull(RoyaleBridge.RoyaleInstanceIdFunction());
        shadowOf(Looper.getMainLooper()).idle();
        // A UUID without dashes: 32 hex digits.
        assertTrue(RoyaleBridge.RoyaleInstanceIdFunction().matches("[0-9a-f]{32}"));
        application.instanceId = "id34";
        // A fixed 32-hex value for "id34", so any change to how the device id is derived breaks
        // this.
        assertEquals("00e883ab809346226dff6887080fb68b", RoyaleBridge.RoyaleIMEIFunction());

        application.instanceId = null;
        String deviceId = RoyaleBridge.RoyaleIMEIFunction();
        assertTrue(deviceId.matches("[0-9a-f]{32}"));
        assertEquals(deviceId, RoyaleBridge.RoyaleIMEIFunction());
        // The fallback random id is kept under "uuid" in the SPConfig preferences. Using it as the
        // instance id gives the same device id, so both paths derive the id from their string in
        // the same way.
        application.instanceId = activity.getSharedPreferences("SPConfig", Context.MODE_PRIVATE).getString("uuid", null);
        assertEquals(deviceId, RoyaleBridge.RoyaleIMEIFunction());
    }

    @Test
    public void countryCodeIsZeroWhenTheConfigurationHasNone()
    {
        assertEquals(0, RoyaleBridge.RoyaleMCCFunction());
    }

    @Test
    @Config(qualifiers = "mcc310")
    public void countryCodeComesFromTheConfiguration()
    {
        assertEquals(310, RoyaleBridge.RoyaleMCCFunction());
    }

    @Test
    public void clipboardReadsBackWhatWasCopied()
    {
        assertEquals("", RoyaleBridge.RoyaleClipboardFunction());
        RoyaleBridge.RoyaleCopyFunction("hi");
        assertEquals("hi", RoyaleBridge.RoyaleClipboardFunction());
    }

    @Test
    public void screenKeepsOnOrientsAndVibrates()
    {
        RoyaleBridge.RoyaleKeepScreenFunction(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        RoyaleBridge.RoyaleKeepScreenFunction(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RoyaleBridge.RoyaleOrientationFunction("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        RoyaleBridge.RoyaleOrientationFunction("sideways");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        RoyaleBridge.RoyaleOrientationFunction("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

        RoyaleBridge.RoyaleVibrateFunction(0.5f);
        // 0.5f becomes 500 ms, so the argument is taken in seconds.
        assertEquals(500, shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sharesToAnInstalledPackageOnly()
    {
        RoyaleBridge.RoyaleToPackageFunction("join me", "com.example.chat");
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(activity.getPackageManager()).installPackage(chat);
        RoyaleBridge.RoyaleToPackageFunction("join me", "com.example.chat");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("join me", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.example.chat", sent.getPackage());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void sharesThroughAChooser()
    {
        // The second argument becomes the chooser's title, and the text goes in the wrapped
        // ACTION_SEND Intent.
        RoyaleBridge.RoyaleToPhoneFunction("join me", "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("join me", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logsAnalyticsEvents()
    {
        RoyaleBridge.RoyaleEventFunctionF("level_up", "tap");
        RoyaleBridge.RoyaleGameOnceFunctionF("a1");
        RoyaleBridge.Royale1stPayFunctionF("gold", 5, "USD");
        RoyaleBridge.RoyalePayFunctionF(990, "USD", "1", "2", "sword", "c1");
        RoyaleBridge.RoyaleRegistFunctionF("email");

        // One entry per call, in call order; the stub prints Bundle keys sorted.
        List<String> events = logged("FirebaseAnalytics");
        assertEquals("level_up {method=tap}", events.get(0));
        assertEquals("unlock_achievement {achievement_id=a1}", events.get(1));
        // Royale1stPayFunctionF("gold", 5, "USD") maps to the virtual currency gold and value 5.0,
        // so the int is logged as a double.
        assertEquals("earn_virtual_currency {currency=USD, value=5.0, virtual_currency_name=gold}", events.get(2));
        // The arguments 990, "USD", "1", "2", "sword", "c1" map in turn to value, currency, tax,
        // shipping, an item named and categorised sword, and coupon. The transaction id is only
        // required to be digits.
        assertTrue(events.get(3).matches("purchase \\{coupon=c1, currency=USD, items=\\[\\{item_category=sword, item_name=sword}], shipping=2, tax=1, transaction_id=\\d+, value=990.0}"));
        assertEquals("sign_up {method=email}", events.get(4));
    }

    @Test
    public void facebookLoginHandsTheUserOn() throws Exception
    {
        RoyaleBridge.RoyaleLoginFunctionF();
        // The extras stand for the Facebook user; by the time answer returns the Graph stub has
        // answered, and its picture comes out as icon.
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "9").putExtra("name", "Bob").putExtra("picture", "http://localhost/b.png"));
        JSONObject user = evaluated("onFacebookUserInfo");
        assertEquals("9", user.getString("id"));
        assertEquals("Bob", user.getString("name"));
        assertEquals("http://localhost/b.png", user.getString("icon"));

        RoyaleBridge.RoyaleLoginFunctionF();
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "8").putExtra("name", "Cy"));
        assertFalse(evaluated("onFacebookUserInfo").has("icon"));

        // Cleared so that the null below can only come from the cancel or the error result,
        // neither of which may call the script.
        ShadowLog.clear();
        RoyaleBridge.RoyaleLoginFunctionF();
        answer(Activity.RESULT_CANCELED, null);
        RoyaleBridge.RoyaleLoginFunctionF();
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "offline"));
        assertNull(evaluated("onFacebookUserInfo"));
    }

    @Test
    public void googleSignInHandsTheAccountOn() throws Exception
    {
        // The stand-in keeps the last account for the process: each sign-in here starts signed out.
        Field lastAccount = GoogleSignIn.class.getDeclaredField("lastAccount");
        lastAccount.setAccessible(true);
        lastAccount.set(null, null);
        RoyaleBridge.RoyaleLoginFunctionG();
        // A cancel, then an OK result with no id, must hand nothing on.
        answer(Activity.RESULT_CANCELED, null);
        RoyaleBridge.RoyaleLoginFunctionG();
        answer(Activity.RESULT_OK, new Intent());
        assertNull(evaluated("onGooglePlaySignInResult"));

        RoyaleBridge.RoyaleLoginFunctionG();
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "6").putExtra("name", "Al").putExtra("token", "t0"));
        assertFalse(evaluated("onGooglePlaySignInResult").has("icon"));

        // Cleared again, or the bridge would reuse account 6 without starting the screen.
        lastAccount.set(null, null);
        RoyaleBridge.RoyaleLoginFunctionG();
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "7").putExtra("name", "Ann").putExtra("photo", "http://localhost/a.png").putExtra("token", "t1"));
        JSONObject account = evaluated("onGooglePlaySignInResult");
        assertEquals("7", account.getString("id"));
        assertEquals("Ann", account.getString("name"));
        assertEquals("http://localhost/a.png", account.getString("icon"));
        assertEquals("t1", account.getString("token"));

        ShadowLog.clear();
        RoyaleBridge.RoyaleLoginFunctionG();
        shadowOf(Looper.getMainLooper()).idle();
        // With account 7 remembered, no sign-in screen is started, and that account is handed on
        // once the looper runs.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("7", evaluated("onGooglePlaySignInResult").getString("id"));
    }

    @Test
    public void logsAttributionEventsAndData() throws Exception
    {
        // Set first, because the stub appends the customer user id to each event it logs.
        RoyaleBridge.RoyaleSetCUIDAFunctionA("u42");
        RoyaleBridge.Royale1stBuyFunctionA(990, "USD", "gems");
        RoyaleBridge.RoyaleBuyFunctionA(5, "EUR");
        RoyaleBridge.Royale1stGameFunctionA("arena");
        RoyaleBridge.Royale1stLoginFunctionA("google");
        RoyaleBridge.RoyaleEventFunctionA("level_up", "tap");

        List<String> events = logged("AppsFlyerLib");
        // The lookaheads let the values map print its keys in any order.
        assertTrue(events.get(0).matches("first_buy \\{(?=.*value=990)(?=.*currency=USD)(?=.*item=gems).*} customer_user_id=u42"));
        assertTrue(events.get(1).matches("buy \\{(?=.*value=5)(?=.*currency=EUR).*} customer_user_id=u42"));
        assertEquals("first_game {name=arena} customer_user_id=u42", events.get(2));
        assertEquals("first_login {method=google} customer_user_id=u42", events.get(3));
        assertEquals("level_up {method=tap} customer_user_id=u42", events.get(4));

        assertFalse(RoyaleBridge.RoyaleGetAFIDAFunctionA().isEmpty());
        assertEquals(RoyaleBridge.RoyaleGetAFIDAFunctionA(), RoyaleBridge.RoyaleGetAFIDAFunctionA());
        // The stub's start reports the install as organic through the conversion listener.
        assertEquals("Organic", new JSONObject(RoyaleBridge.RoyaleConversionFunction()).getString("af_status"));
    }
}
