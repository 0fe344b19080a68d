// Stand-in for Google sign-in's options, a sign-in service: the sign-in screen stand-in asks for
// nothing, so the options are only carried.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder
    {
        public Builder(GoogleSignInOptions options)
        {
        }

        public Builder requestIdToken(String serverClientId)
        {
            return this;
        }

        public Builder requestEmail()
        {
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions();
        }
    }
}
