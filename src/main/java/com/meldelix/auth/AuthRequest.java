package com.meldelix.auth;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.meldelix.database.NetworkTask;
import com.meldelix.database.ResultCallback;

import java.net.HttpURLConnection;

public class AuthRequest extends NetworkTask<JsonObject> {
    private static final String TAG = AuthRequest.class.getSimpleName();

    /**
     * The default is always replaced by the constructor argument, so a null action reaches
     * appendPath unchanged.
     */
    protected String action = "registerDevice";
    protected JsonObject params;

    public AuthRequest(Context context, String action, JsonObject params, ResultCallback<JsonObject> callback) {
        super(context, callback);
        // Params are kept by reference, so changes made to the object before getBody runs are
        // sent.
        this.params = params;
        this.action = action;
    }

    @Override
    protected JsonObject parseJsonObject(JsonObject json) {
        return buildRequestBody(json);
    }

    @Override
    protected Request getRequest() {
        return new Request() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String getUrl() {
                // The action becomes the last path segment: "registerDevice" gives
                // /auth/registerDevice.
                Uri uri = new Uri.Builder().scheme("https")
                        .authority("api.auth-service.example")
                        .path("auth")
                        .appendPath(action)
                        .build();

                return uri.toString();
            }

            @Override
            public ResponseType getBodyType() {
                return ResponseType.JSON;
            }

            @Override
            public String getBody() {
                // The body is the JSON text of params, so params must be non-null by the time the
                // request is sent.
                return (params.toString());
            }

            @Override
            public ResponseType getResponseType() {
                return ResponseType.JSON;
            }
        };
    }

    /**
     * <p>Set HTTP headers
     */
    @Override
    protected void configureConnection(HttpURLConnection connection) {
        // APP_ID is already a String, so String.valueOf only passes it through.
        connection.addRequestProperty("App-Id", String.valueOf(AuthSession.APP_ID));
    }

    /**
     * Despite its name, this receives the parsed response JSON and returns it unchanged;
     * subclasses can override it to reshape the result.
     */
    protected JsonObject buildRequestBody(JsonObject json) {
        return json;
    }
}
