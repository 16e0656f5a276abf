/*
 * Posts a query for two gdpr_request_status attributes of one player in one app, and returns the
 * JSON object reply unchanged through the overridable transformResult hook. The token goes into
 * the Authorization header; zid and appId, fixed at construction, are spliced into the request
 * body.
 */
package com.meldelix.gdpr;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.database.NetworkTask;
import com.meldelix.database.ResultCallback;

import java.net.HttpURLConnection;

public class UserAttributesRequest extends NetworkTask<JsonObject> {
	private String token;
    int appId;
	String zid;
	
    @Override
    protected JsonObject parseJsonObject(JsonObject body) {
        return transformResult(body);
    }
    
	UserAttributesRequest(Context context, String token, String zid, int appId, ResultCallback<JsonObject> callbacks) {
		super(context, callbacks);
		this.token = token;
        this.zid = zid;
        this.appId = appId;
	}
	
	@Override
	protected NetworkTask<JsonObject>.Request getRequest() {
		return new Request() {
			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public String getUrl() {
				return "https://gateway.publisher.example/userdata/getUserAttributesV2";
			}

			@Override
			public NetworkTask.ResponseType getBodyType() {
				return NetworkTask.ResponseType.JSON;
			}

			@Override
			public String getBody() {
                // The body is assembled by concatenation, with both ids quoted as strings: zid
                // "42" and appId 123 give "zids": ["42"] and "appIds": ["123"], and a null zid
                // would appear as "null".
                return "{\n" +
                        "\"zids\": [\"" + zid + "\"],\n" +
                        "\"appIds\": [\"" + appId + "\"],\n" +
                        "\"userAttrs\": [\"gdpr_request_status.stat_date\", \"gdpr_request_status.status\"]\n" +
                "}";
			}
			
			@Override
			public NetworkTask.ResponseType getResponseType() {
				return NetworkTask.ResponseType.JSON;
			}
			
		};
	}
	
	
	@Override
	protected void configureRequest(HttpURLConnection connection) {
		connection.addRequestProperty("Authorization", "token " + token);
	}
	
    protected JsonObject transformResult(JsonObject unTransformedResults) {
        return unTransformedResults;
    }
}
