/*
 * Builds the network call that asks the EOS assignment service which variants the current player
 * gets for a list of experiments. EosManager.fetchAssignments constructs it with the session
 * token, app and client ids, player id and experiment list. getRequest describes a POST with a
 * JSON body, configureRequest adds the token header, and the resulting JSON object is handed
 * unchanged to the callback.
 */
package com.meldelix.eos;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.database.LogConfig;
import com.meldelix.database.NetworkTask;
import com.meldelix.database.ResultCallback;

import java.net.HttpURLConnection;
import java.util.List;

public class ExperimentRequest
        extends NetworkTask<JsonObject>
{

    @Override
    protected NetworkTask<JsonObject>.Request getRequest()
    {
        return new Request()
        {
            @Override
            public String getMethod()
            {
                return "POST";
            }

            @Override
            public String getUrl()
            {
                Uri.Builder uri = new Uri.Builder();
                // path sets "optimize/v3" and appendPath adds "assignments" as a further segment,
                // giving /optimize/v3/assignments over HTTPS.
                uri.scheme("https").authority("api.vendor.example").path("optimize/v3").appendPath("assignments");

                return uri.build().toString();
            }

            @Override
            public ResponseType getBodyType()
            {
                return ResponseType.JSON;
            }

            @Override
            public String getBody()
            {
                JsonObject data = new JsonObject();

                data.addProperty("appId", appId);
                // The environment follows the logging flag: development when logging is on,
                // production otherwise.
                data.addProperty("environment", LogConfig.loggingEnabled ? "development" : "production");
                // The same player id is sent under both zid and playerId.
                data.addProperty("zid", playerId);
                data.addProperty("playerId", playerId);
                data.addProperty("clientId", clientId);

                JsonArray assignments = new JsonArray();

                // Adds one object per requested experiment using the prefixed names from
                // Experiment.toString, e.g. [{"experiment":"RatingDialogSpider"}].
                for (EosManager.Experiment experiment : experiments) {
                    JsonObject assignment = new JsonObject();
                    assignment.addProperty("experiment", experiment.toString());
                    assignments.add(assignment);
                }

                data.add("assignments", assignments);

                return data.toString();
            }

            @Override
            public ResponseType getResponseType()
            {
                return ResponseType.JSON;
            }
        };
    }

    @Override
    protected void configureRequest(HttpURLConnection connection)
    {
        // Sends the session token in the Authorization header as "token " followed by its value.
        connection.addRequestProperty("Authorization", "token " + apiToken);
    }

    /**
     * Returns the reply as is; subclasses can override this to reshape it, and parseJsonObject
     * routes through it.
     */
    protected JsonObject parseResponse(JsonObject json)
    {
        return json;
    }

    @Override
    protected JsonObject parseJsonObject(JsonObject json)
    {
        return parseResponse(json);
    }

    protected int appId;
    protected int clientId;
    protected String apiToken;
    protected long playerId;
    protected List<EosManager.Experiment> experiments;

    public ExperimentRequest(Context context, String apiToken, int appId, int clientId, long playerId, List<EosManager.Experiment> experiments, ResultCallback<JsonObject> callback)
    {
        super(context, callback);

        this.apiToken = apiToken;
        this.appId = appId;
        this.clientId = clientId;
        this.playerId = playerId;
        this.experiments = experiments;

    } // ExperimentRequest()

}
