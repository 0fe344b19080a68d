// Stand-in for the Facebook SDK's Graph request, a sign-in service: no Graph server is reached.
// It answers later on the main looper with the asked "fields" that the token's user has, the
// picture as {"data":{"url":...}}, or null when there is no token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
    public interface GraphJSONObjectCallback
    {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;

    private final GraphJSONObjectCallback callback;

    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback)
    {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback)
    {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters)
    {
        this.parameters = parameters;
    }

    public void executeAsync()
    {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer(), new GraphResponse()));
    }

    private JSONObject answer()
    {
        if (token == null)
        {
            return null;
        }

        JSONObject object = new JSONObject();

        try
        {
            for (String field : parameters.getString("fields", "").split(","))
            {
                String value = token.user.getString(field);

                if (value != null)
                {
                    object.put(field, field.equals("picture") ? new JSONObject().put("data", new JSONObject().put("url", value)) : value);
                }
            }
        }
        catch (JSONException e)
        {
            return null;
        }

        return object;
    }
}
