/*
 * Sends a prebuilt JSON payload to a tracking endpoint as an authorized POST and scans the JSON
 * array reply for per-entry errors. The constructor stores the payload and token and passes no
 * result callback to the parent task. getRequest describes the HTTP call and configureRequest adds
 * the token header. parseJsonArray hands the reply to parseErrors, which only logs.
 */
package com.meldelix.analytics;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.database.NetworkTask;

import java.net.HttpURLConnection;

public class TrackingRequest extends NetworkTask<Void>
{
    private static final String TAG = TrackingRequest.class.getSimpleName();
    private String token;
    JsonObject payload;

    @Override
    protected Void parseJsonArray(JsonArray jsonBody) {
        return parseErrors(jsonBody);
    }

    /**
     * Passes null as the callback, in line with the Void result that parseErrors always returns as
     * null.
     */
    protected TrackingRequest(Context context, String token, JsonObject payload)
    {
        super(context, null);
        this.payload = payload;
        this.token = token;
    }

    /**
     * Modify the connection object before the request has been initiated.
     *
     * @param connection   An HttpUrlConnection object
     */
    @Override
    protected void configureConnection(HttpURLConnection connection) {

    }

    /**
     * Modify the connection object before the request has been initiated.
     *
     * @param connection   An HttpUrlConnection object
     */
    @Override
    protected void configureRequest(HttpURLConnection connection) {
        connection.addRequestProperty("Authorization", "token " + token);
    }

    /**
     * Only reads the inherited errorCode and reports true when it is zero; it starts no network
     * call itself.
     */
    public boolean performRequest() {
        return this.errorCode == 0;
    }

    @Override
    protected boolean isGzipEnabled() {
        return false;
    }

    @Override
    protected NetworkTask<Void>.Request getRequest()
    {
        return new Request () {

            @Override
            public String getMethod()
            {
                return "POST";
            }

            @Override
            public String getUrl()
            {
                // Builds the endpoint from the path segments track and then logMulti, giving the
                // path /track/logMulti over HTTPS.
                return new Uri.Builder()
                    .scheme("https")
                    .authority("gateway.publisher.example")
                    .path("track")
                    .appendPath("logMulti")
                    .build()
                    .toString();
            }

            @Override
            public ResponseType getBodyType()
            {
                return ResponseType.JSON;
            }

            @Override
            public String getBody()
            {
                return payload.toString();
            }

            @Override
            public ResponseType getResponseType()
            {
                // Declares the reply as a JSON array, the shape that parseErrors walks.
                return ResponseType.JSONArray;
            }
        };
    }

    /**
     * Walks every element, skips entries that are not objects, and logs the errorMessage text of
     * each object that has one; a null array is ignored and the result is always null.
     */
    protected Void parseErrors(JsonArray jsonResults)
    {
        if (jsonResults != null) {
            for (JsonElement item : jsonResults) {

                // parse errors
                if (item.isJsonObject()) {
                    JsonObject entry = item.getAsJsonObject();
                    if (entry.has("errorMessage")) {
                        logFailure("Error: " + entry.get("errorMessage").getAsString());
                    }
                }
            }
        }

        return null;
    }
}
