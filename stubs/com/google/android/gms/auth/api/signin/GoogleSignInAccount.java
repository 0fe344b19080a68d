// Stand-in for Google sign-in's account, a sign-in service: read from the sign-in screen's
// result extras id, name, photo and token.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount
{
    private final Intent data;

    GoogleSignInAccount(Intent data)
    {
        this.data = data;
    }

    public String getId()
    {
        return data.getStringExtra("id");
    }

    public String getDisplayName()
    {
        return data.getStringExtra("name");
    }

    public Uri getPhotoUrl()
    {
        return data.hasExtra("photo") ? Uri.parse(data.getStringExtra("photo")) : null;
    }

    public String getIdToken()
    {
        return data.getStringExtra("token");
    }
}
