// Stand-in for the Facebook SDK's access token, a sign-in service: it holds the user that the
// login screen answered with, whom the Graph stand-in reads.
package com.facebook;

import android.os.Bundle;

public class AccessToken
{
    private static AccessToken current;

    final Bundle user;

    AccessToken(Bundle user)
    {
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken()
    {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token)
    {
        current = token;
    }
}
