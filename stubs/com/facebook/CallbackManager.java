// Stand-in for the Facebook SDK's callback manager, a sign-in service: it reads the login
// screen's result. RESULT_OK with the user's extras (id, name, picture) makes a current token for
// that user; an "error" extra is an error; any other result is a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager
{
    public static class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> callback;

    public void registerCallback(FacebookCallback<LoginResult> callback)
    {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null)
        {
            return false;
        }

        if (data != null && data.hasExtra("error"))
        {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        }
        else if (resultCode == Activity.RESULT_OK && data != null)
        {
            AccessToken.setCurrentAccessToken(new AccessToken(data.getExtras()));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
        else
        {
            callback.onCancel();
        }

        return true;
    }
}
