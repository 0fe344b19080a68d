// Stand-in for Play services' advertising id, an ad service: it fails as the real one does when
// the package com.google.android.gms is not installed, else gives an id made once per install.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient
{
    public static class Info
    {
        private final String id;

        Info(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
    {
        try
        {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new GooglePlayServicesNotAvailableException();
        }

        SharedPreferences preferences = context.getSharedPreferences("AdvertisingIdClient", Context.MODE_PRIVATE);

        if (!preferences.contains("id"))
        {
            preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
        }

        return new Info(preferences.getString("id", null));
    }
}
