// Stand-in for Google sign-in's client, a sign-in service: it gives the Intent of the sign-in
// screen, which the host answers with the account as extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
