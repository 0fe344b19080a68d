// Stand-in for the AppsFlyer SDK's conversion listener, an attribution (ad) service.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener
{
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
