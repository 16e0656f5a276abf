/*
 * Asks the compliance service for the current player's PIN with an authorized POST and returns the
 * parsed JSON object unchanged through transformResult, which subclasses may override. The URL is
 * filled in when the request is built, using the session's zid at that moment.
 */
package com.meldelix.gdpr;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.NetworkTask;
import com.meldelix.database.ResultCallback;

import java.net.HttpURLConnection;

public class PinRequest extends NetworkTask<JsonObject> {
	protected String token;
	
    @Override
    protected JsonObject parseJsonObject(JsonObject body) {
        return transformResult(body);
    }
    
	PinRequest(Context context, String token, ResultCallback<JsonObject> callbacks) {
		super(context, callbacks);
		this.token = token;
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
				// Both placeholders are replaced with String.replace, so every occurrence is
				// substituted; with zid 42 the path ends in players/42/pin.
				String url = "https://gateway.publisher.example/compliance/v1/apps/%appId/players/%zid/pin";
				url = url.replace("%appId", "YOUR_APP_ID");
				url = url.replace("%zid",  String.valueOf(AuthSession.getInstance().getZid()));
				return url;
			}

			@Override
			public NetworkTask.ResponseType getBodyType() {
				return NetworkTask.ResponseType.JSON;
			}

			@Override
			public String getBody() {
				// A fixed body whose single flag, send_current_if_exists, is true.
				return "{\n" +
						"\"send_current_if_exists\": true\n" +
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
