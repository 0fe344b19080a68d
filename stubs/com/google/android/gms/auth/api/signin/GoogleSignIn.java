// Stand-in for Google sign-in, a sign-in service: the account comes from the sign-in screen's
// result, and the last one signed in this process is remembered.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return lastAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data == null || !data.hasExtra("id"))
        {
            return new Task<>(null, new ApiException("no account in the sign-in result"));
        }

        lastAccount = new GoogleSignInAccount(data);

        return new Task<>(lastAccount, null);
    }
}
