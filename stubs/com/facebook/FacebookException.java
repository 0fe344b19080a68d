// Stand-in for the Facebook SDK's exception, a sign-in service: the login screen reported an error.
package com.facebook;

public class FacebookException extends RuntimeException
{
    public FacebookException(String message)
    {
        super(message);
    }
}
