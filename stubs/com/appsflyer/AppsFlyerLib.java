// Stand-in for the AppsFlyer SDK, an attribution (ad) service: no server attributes installs on
// this machine, so every install is organic. Events are logged with android.util.Log, with the
// customer user id, and the attribution id is made once per install and kept.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib
{
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener listener;

    private String customerUserId;

    public static AppsFlyerLib getInstance()
    {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context)
    {
        this.listener = listener;

        return this;
    }

    public void start(Context context)
    {
        listener.onConversionDataSuccess(Collections.singletonMap("af_status", "Organic"));
    }

    public String getAppsFlyerUID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("AppsFlyerLib", Context.MODE_PRIVATE);

        if (!preferences.contains("uid"))
        {
            preferences.edit().putString("uid", System.currentTimeMillis() + "-" + Long.toUnsignedString(UUID.randomUUID().getMostSignificantBits())).commit();
        }

        return preferences.getString("uid", null);
    }

    public void setCustomerUserId(String customerUserId)
    {
        this.customerUserId = customerUserId;
    }

    public void logEvent(Context context, String name, Map<String, Object> values)
    {
        Log.i("AppsFlyerLib", name + " " + values + " customer_user_id=" + customerUserId);
    }
}
