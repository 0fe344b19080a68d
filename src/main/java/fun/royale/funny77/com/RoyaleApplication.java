/*
 * Application subclass that builds the state the bridge and PlatformService share when the process
 * starts: one PlatformService, the Facebook CallbackManager and the Firebase analytics handle. It
 * also starts three async lookups, for the advertising id on a background thread, the Firebase app
 * instance id through a task listener, and AppsFlyer conversion data through its init callback.
 * Each field stays null until its lookup finishes, so early reads from script can see null. A
 * Facebook login callback is registered here. On success it fetches the user's profile with a
 * Graph request and passes id, name and picture URL to the script's onFacebookUserInfo.
 */
package fun.royale.funny77.com;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class RoyaleApplication extends Application
{
    /**
     * Set only when the Firebase lookup succeeds. getDeviceId hashes it, and the bridge returns it
     * raw.
     */
    public String instanceId;

    /**
     * Null until the background lookup ends, then the id, or "" if Play services are missing or
     * the call fails with an IOException.
     */
    public String advertisingId;

    /**
     * Holds the conversion data as JSON text; each callback overwrites the previous value.
     */
    public String conversionId;

    public PlatformService platform;

    /**
     * Facebook login callbacks fire only for activity results fed into this manager.
     */
    public CallbackManager callbackManager;

    public FirebaseAnalytics analytics;

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, which is why onCreate runs
     * this on an executor.
     */
    private void loadAdvertisingId()
    {
        try
        {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
        }
        catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e)
        {
            advertisingId = "";
        }
    }

    private void onInstanceIdComplete(Task<String> task)
    {
        if (task.isSuccessful())
        {
            instanceId = task.getResult();
        }
    }

    /**
     * Runs once per process, before any activity, so platform, callbackManager and analytics exist
     * by the time the bridge is called.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate()
    {
        super.onCreate();

        platform = new PlatformService();

        callbackManager = CallbackManager.Factory.create();

        analytics = FirebaseAnalytics.getInstance(this);

        Executors.newSingleThreadExecutor().execute(() ->
        {
            loadAdvertisingId();
        });

        analytics.getAppInstanceId().addOnCompleteListener(this::onInstanceIdComplete);

        // The conversion data reaches the script side as a JSON string.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", data -> conversionId = new JSONObject(data).toString(), this);
        // Tracking starts after init has registered the dev key and the conversion-data listener.
        AppsFlyerLib.getInstance().start(this);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onCancel()
            {
                Log.e("--------------------", "--------------userInfo onCancel");
            }

            @Override
            public void onError(FacebookException error)
            {
                Log.e("--------------------", "--------------userInfo onError " + error.toString());
            }

            @Override
            public void onSuccess(LoginResult result)
            {
                Log.e("--------------------", "--------------userInfo onSuccess");

                Bundle bundle = new Bundle();
                bundle.putString("fields", "id,name,picture");

                // Requests the current user's profile (/me) with the access token from the login
                // just finished. The fields are set below, and executeAsync delivers the response
                // to this callback.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) ->
                {
                    Log.e("--------------------", "--------------userInfo onUserInfo");

                    // A failed request yields a null object, and the script then hears nothing.
                    if (object != null)
                    {
                        try
                        {
                            JSONObject obj = new JSONObject();

                            // The picture is nested as picture.data.url, and each level is
                            // optional.
                            JSONObject pic = object.optJSONObject("picture");

                            if (pic != null)
                            {
                                JSONObject picData = pic.optJSONObject("data");

                                if (picData != null)
                                {
                                    obj.put("icon", picData.getString("url"));
                                }
                            }

                            // getString throws JSONException if id or name is missing, which skips
                            // sending any user info.
                            obj.put("id", object.getString("id"));
                            obj.put("name", object.getString("name"));

                            String userInfo = obj.toString();

                            Log.e("--------------------", "--------------userInfo " + userInfo);

                            // passed as a quoted JS string literal so names with quotes cannot break the script
                            Cocos2dxHelper.runOnGLThread(() ->
                            {
                                Cocos2dxJavascriptJavaBridge.evalString("window.Royale.onFacebookUserInfo(" + JSONObject.quote(userInfo) + ")");
                            });
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                request.setParameters(bundle);
                request.executeAsync();
            }
        });
    }
}
