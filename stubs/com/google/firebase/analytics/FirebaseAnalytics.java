// Stand-in for Firebase Analytics, an analytics service that is not served here: events are
// logged with android.util.Log, and the app instance id is made once per install and kept.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.UUID;

public class FirebaseAnalytics
{
    public static class Param
    {
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String COUPON = "coupon";
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEMS = "items";
        public static final String METHOD = "method";
        public static final String SHIPPING = "shipping";
        public static final String TAX = "tax";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    private final Context context;

    private FirebaseAnalytics(Context context)
    {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context)
    {
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    public void logEvent(String name, Bundle params)
    {
        // Only writes the event to the log, with keys sorted, for the tests to read; the real
        // Firebase Analytics sends it to its service.
        Log.i("FirebaseAnalytics", name + " " + format(params));
    }

    public Task<String> getAppInstanceId()
    {
        SharedPreferences preferences = context.getSharedPreferences("FirebaseAnalytics", Context.MODE_PRIVATE);

        if (!preferences.contains("app_instance_id"))
        {
            preferences.edit().putString("app_instance_id", UUID.randomUUID().toString().replace("-", "")).commit();
        }

        // A random UUID without dashes, kept per install, returned in an already complete Task; in
        // the real SDK the id is assigned by Firebase.
        return new Task<>(preferences.getString("app_instance_id", null), null);
    }

    private static String format(Object value)
    {
        if (value instanceof Object[])
        {
            return Arrays.stream((Object[])value).map(FirebaseAnalytics::format).toList().toString();
        }

        if (!(value instanceof Bundle))
        {
            return String.valueOf(value);
        }

        Bundle bundle = (Bundle)value;
        StringBuilder text = new StringBuilder();

        for (String key : new TreeSet<>(bundle.keySet()))
        {
            text.append(text.length() == 0 ? "{" : ", ").append(key).append('=').append(format(bundle.get(key)));
        }

        return text.append(text.length() == 0 ? "{}" : "}").toString();
    }
}
