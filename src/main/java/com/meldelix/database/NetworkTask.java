package com.meldelix.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pelrorex.spiderSolitaireGooglePlay.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A network task executes an HTTP request and processes its response.
 * 
 * @param <Result> The result type of the task.
 */
public abstract class NetworkTask<Result> implements Runnable {
	/** The tag used for logging. */
	private static final String logTag = NetworkTask.class.getSimpleName();
	
	/** Provides parameters for the execution of a network request. */
	public abstract class Request {
		
		/** @return A valid URL for the request. */
		abstract public String getUrl();
		
		/** @return The HTTP method used to perform the request. */
		abstract public String getMethod();
		
		/** @return The type of data the request returns. */
		abstract public ResponseType getResponseType();
		
		/** @return The type of data the request includes in its body. */
		abstract public ResponseType getBodyType();
		
		/** @return The body encoded as a string. */
		abstract public String getBody();
	}
	
	/** An enumeration of HTTP result types. */
	public enum ResponseType {
		None,	///< The request does not include return data.
		JSON,
		JSONArray,
		FormEncoded,
		Binary,		///< Raw binary data.
		HTML,
		Stream
	}

	// listener instance
	protected ResultCallback<Result> callback;

	/** The final result, available via {@link #getResult()} after the request has been processed. */
	protected Result result = null;
	/** Set during the execution phase. */
	protected int errorCode = 0;
	/** Set during the execution phase. */
	protected String errorMessage = null;

	/** The context object used to execute the operation. */
	protected Context context = null;
	
	/** A timeout value stored with the task. */
	protected long timeout;

	// constructor
	public NetworkTask(Context context, ResultCallback<Result> listener) {
		// Only the application context is kept, so the task never holds an Activity alive. A null
		// context is stored as null, and performRequest then fails with error 600.
		this.context = (context != null ? context.getApplicationContext() : null);
		this.callback = listener;
	}
	
	/** @return The current value of the result listener. */
	public ResultCallback<Result> getCallback() {
		return callback;
	}

	/**
	 * Sets the result listener. The listener receives the result or the error of the task.
	 * @param listener The new listener value.
	 */
	public void setCallback(ResultCallback<Result> listener) {
		this.callback = listener;
	}
	
	/**
	 * Override this method to modify or overwrite any fields in the connection object after the default initialization.
	 * @param connection The connection being prepared.
	 */
	protected void configureConnection( HttpURLConnection connection ) {
		// abstract implementation does nothing
	}
	
	/** Allows derived classes to configure the given connection instance. */
	protected void configureRequest(HttpURLConnection connection) {
		// abstract implementation does nothing
	}
	
	/** Allows derived classes to authorize the given connection instance. */
	protected void configureAuth(HttpURLConnection connection) {
		// abstract implementation does nothing
	}

	/**
	 * Called by performRequest() after a request has completed successfully, before reading from the stream.
	 * @param connection The opened connection.
	 */
	protected void onResponseReceived(HttpURLConnection connection) {
		// abstract implementation does nothing
	}
	
	/**
	 * Called when a binary response data has been returned.
	 * @param body The binary response data.
	 * @return The result of the request.
	 */
	protected Result parseBytes(byte[] body) {
		// abstract implementation does nothing
		return null;
	}
	
	/**
	 * Called when a JSON response object has been returned.
	 * @param body The JSON response object.
	 * @return The result of the request.
	 */
	protected Result parseJsonObject(com.google.gson.JsonObject body ) {
		// abstract implementation does nothing
		return null;
	}
	
	/**
	 * Called when a JSON response array has been returned.
	 * @param body The JSON response array.
	 * @return The result of the request.
	 */
	protected Result parseJsonArray(com.google.gson.JsonArray body ) {
		// abstract implementation does nothing
		return null;
	}
	
	/** @return Whether requests performed by the task use gzip compression. */
	protected boolean isGzipEnabled() {
		return false;
	}
	
	/**
	 * Called when a plain text response has been returned.
	 * @param body The plain text response.
	 * @return The result of the request.
	 */
	protected Result parseString(String body) {
		// abstract implementation does nothing
		return null;
	}
	
	/** Called when a stream response has been returned. */
	protected Result parseStream(InputStream input, int contentLength) {
		// abstract implementation does nothing
		return null;
	}

	/**
	 * On success the listener gets the result twice: first through onProgress here, then through
	 * onResult in onCompletion.
	 */
	public void onSuccess() {
		if( callback != null && errorCode == 0 )
			callback.onProgress( 0, result );
	}

	/**
	 * Requests are always reported with id 0. Any nonzero errorCode counts as failure, even if a
	 * result was parsed.
	 */
	public void onCompletion() {
		if( callback != null ) {
			if( errorCode != 0 )
				callback.onError( 0, errorCode, errorMessage );
			else
				callback.onResult( 0, result );
		}
	}

	public void onPreExecute() {
		// empty default implementation
	}

	public void detachCallback() {
		callback = null;
	}
	
	/** Performs the request and stores its result. */
	public Result execute() {
		// Overwrites the result field with performRequest's local result. That result is null
		// after any error or for ResponseType.None. A retry starts with the last error cleared.
		setError( 0, null );
		result = performRequest();
		return result;
	}

	@SuppressWarnings("resource")
	private Result performRequest() {
		// optional input/output streams, and the result object
		InputStream inStream = null;
		OutputStream outStream = null;
		Result result = null;

		// Internal error codes: 600 is an application error, 601 is no network or an I/O failure,
		// 602 is an unsupported response type. All of them pass through translateCode.
		if( context == null ) {
			// application error
			setError( 600, "context is null" );
		} else {
			// locate current network status
			ConnectivityManager connManager = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
			// A null active network means there is no connectivity at all. It is reported as 601
			// before any request is built.
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			// check for network access
			if( networkInfo == null ) {
				// not connected
				setError( 601, context.getString( R.string.txt_no_network ));
				
				if( LogConfig.loggingEnabled )
					logFailure( "network not available" );
			} else {
				// task parameters
				Request params = getRequest();
				
				// perform operation
				if( params != null ) {
					// parameters
					URL url;
					HttpURLConnection connection = null;
					String httpMethod = params.getMethod();

					// perform network operation
					try {
						// initialize request
						url = new URL( serverUrl( params.getUrl() ) );

						if( LogConfig.loggingEnabled )
							logMessage( httpMethod, "" );

						// configure connection and write data if required
						connection = (HttpURLConnection) url.openConnection();
						connection.setDoInput( true );
						connection.setRequestMethod( httpMethod );
						// Both values are in milliseconds: 15000 ms is 15 s to connect and 15 s
						// between reads.
						connection.setConnectTimeout( 15000 );		// 15 sec
						connection.setReadTimeout( 15000 );			// 15 sec
						connection.setRequestProperty( "Connection", "Keep-Alive" );
						// openResponseStream unwraps the body only when the server answers with
						// Content-Encoding: gzip.
						connection.setRequestProperty( "Accept-Encoding", "gzip" );

						// allow derived class configure or override
						configureConnection( connection );
						// The hooks run after the defaults above, so they can override them. They
						// run before Accept and Content-Type are set below, so values they set for
						// those two headers are replaced.
						configureRequest( connection );

						// authorization
						configureAuth( connection );

						// JSON data should always expect JSON in response
						ResponseType responseType = params.getResponseType();
						if( responseType == ResponseType.JSON || responseType == ResponseType.JSONArray ) {
							connection.setRequestProperty( "Accept", "application/json" );
						} else if( responseType == ResponseType.HTML ) {
							connection.setRequestProperty( "Accept", "*/*" );
						}

						// form or JSON body (based on body type)
						if( "POST".equals( httpMethod ) || "PUT".equals( httpMethod )) {
							// apply request headers
							switch( params.getBodyType() ) {
							case JSONArray:
							case JSON: {
								// This has to match encodeBody, which compresses whenever
								// isGzipEnabled() is true.
								if( isGzipEnabled() )
									connection.setRequestProperty( "Content-Type", "gzip/json" );
								else
									connection.setRequestProperty( "Content-Type", "application/json" );
								break;
							}
							case FormEncoded:
								connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
								break;
							default:
								// no headers
								break;
							}
						}

						// write data if there is any
						String body = params.getBody();
						// The body is sent for any method if getBody() is non-null. Content-Type
						// is only set for POST and PUT.
						if( body == null )
							connection.connect();
						else {
							// Write form or json into a byte array.  Convert to gzip if required.
							byte[] contentBytes = encodeBody( body );

							// Set content-length and enable output
							connection.setRequestProperty( "Content-Length", String.valueOf( contentBytes.length ));
							// Must come before connect(). Content-Length is the encoded byte
							// count, so "héllo" gives 6 UTF-8 bytes, or the compressed size when
							// gzip is on.
							connection.setDoOutput( true );

							// connect and open an stream
							connection.connect();
							outStream = new BufferedOutputStream( connection.getOutputStream() );
	
							// write and close
							outStream.write( contentBytes );
							// Closing here sends the body before the response code is read. The
							// second close in finally ignores errors.
							outStream.close();
						}

						// get response code
						int status = fetchResponseCode( connection, url, httpMethod );
						// Any status outside 200 to 299 leaves result null. The Error-Message
						// header, or the status number, becomes the message.
						if( status < 200 || status >= 300 ) {
							// bad response code: record the error for the listener
							String errMsg = connection.getHeaderField( "Error-Message" );
							
							if( LogConfig.loggingEnabled )
								logMessage( httpMethod, "error response: " + errMsg );
							
							reportError( status, errMsg );
						} else {
							// allow derived class to perform any pre-stream actions
							onResponseReceived( connection );
							
							// open a stream
							inStream = openResponseStream( connection );

							// parse input based on the requested format
							if( ResponseType.JSON == responseType ) {
								// readString closes inStream itself. readBytes does not, so the
								// finally block closes it. Overriding usesByteDecoding() to return
								// true needs a matching decodeBytes().
								String s = usesByteDecoding() ? decodeBytes(IoUtils.readBytes(inStream)) : IoUtils.readString(inStream, "UTF-8");
								// A top-level value that is not an object throws here. The
								// catch-all turns that into error 600.
								result = parseJsonObject( new com.google.gson.JsonParser().parse( s ).getAsJsonObject());
							} else if( ResponseType.JSONArray == responseType ) {
								String s = usesByteDecoding() ? decodeBytes(IoUtils.readBytes(inStream)) : IoUtils.readString(inStream, "UTF-8");
								result = parseJsonArray( new com.google.gson.JsonParser().parse( s ).getAsJsonArray());
							} else if( ResponseType.Binary == responseType ) {
								result = parseBytes( IoUtils.readBytes(inStream) );
							} else if( ResponseType.HTML == responseType ) {
								String text = usesByteDecoding() ? decodeBytes(IoUtils.readBytes(inStream)) : IoUtils.readString(inStream, "UTF-8");
								result = parseString(text);
							} else if( ResponseType.Stream == responseType ) {
								// The stream is closed in finally right after parseStream returns,
								// so it must be fully consumed inside. The length is -1 if
								// unknown, and it is the compressed size for gzip responses.
								result = parseStream( inStream, getContentLength(connection) );
							} else if( ResponseType.None == responseType ) {
								// do nothing
							} else {
								// unsupported response type
								setError( 602, context.getString(R.string.txt_no_response) );
							}
						}
					} catch( FileNotFoundException e ) {
						// This catch must stay ahead of IOException because FileNotFoundException
						// is a subclass of it. It always maps to 404.
						setError( 404, context.getString(R.string.txt_no_response) );
						
						if( LogConfig.loggingEnabled )
							logMessage( httpMethod, "failed with FNFException: " + e );
					} catch( IOException e ) {
						// Timeouts and all other I/O failures are reported like having no network.
						setError( 601, context.getString(R.string.txt_no_network) );
						
						if( LogConfig.loggingEnabled )
							logMessage( httpMethod, "failed with IOException: " + e );
					} catch( Exception e ) {
						// catch-all
						setError( 600, e.getLocalizedMessage() );
						
						if( LogConfig.loggingEnabled )
							logMessage( httpMethod, "failed with Exception: " + e );
					} finally {
						// close streams/connection
						if( outStream != null )
							try { outStream.close(); } catch( Throwable t ) { }
						if( inStream != null )
							try { inStream.close(); } catch( Throwable t ) { }
						// Runs on every path after the connection exists, including errors.
						if( connection != null )
							connection.disconnect();
					}
				} else {
					// application error
					setError( 600, "invalid TaskParameters" );
				}
			}
		}

		return result;
	}
	
	/** Sets the error code and message to the given values, provides a generic value for the message if one is not supplied. */
	protected void reportError(int errorCode, String errorMessage) {
		// A missing message becomes the code as text, so status 503 gives "503".
		if (errorMessage == null)
			errorMessage = String.valueOf(errorCode);
		
		setError( errorCode, errorMessage );
	}
	
	/** Queries a connection for its response code, retrying as necessary. */
	private int fetchResponseCode(HttpURLConnection connection, URL requestUrl, String requestMethod) {
		int retval;
		
		try {
			// attempt to access response code (a second try is sometimes needed)
			retval = connection.getResponseCode();
			
			if (LogConfig.loggingEnabled)
				logMessage(requestMethod, "response code = " + retval);
		} catch (IOException e) {
			if (LogConfig.loggingEnabled)
				logMessage(requestMethod, "couldn't get 1st response code (" + e + ")");
			
			// One retry only. If both attempts fail, the code is 401 when the chosen message
			// mentions an authentication challenge, otherwise 601.
			try {
				retval = connection.getResponseCode();
			} catch (IOException e2) {
				if (LogConfig.loggingEnabled)
					logMessage(requestMethod, "couldn't get 2nd response code (" + e2 + ")");
				
				// derive a proper error code from the two exceptions thrown by the request
				String message = e.getMessage();
				// e2's message is only checked when the first exception has no message.
				if (message == null)
					message = e2.getMessage();
				
				if (message != null && message.contains( "authentication challenge" )) {
					retval = 401;
				} else {
					retval = 601;
				}
					
			}
			
			if (LogConfig.loggingEnabled)
				logMessage(requestMethod, "adjusted response code = " + retval);
		}
		
		return retval;
	}

	/** Encodes a request body for transmission. */
	private byte[] encodeBody(String body) throws IOException {
		byte[] bytes;
		if (isGzipEnabled()) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// write the gzipped data into our byte array output stream
			GZIPOutputStream zipper = new GZIPOutputStream(output);
			zipper.write(body.getBytes("UTF-8"));
			// Closing writes the gzip trailer. It must happen before toByteArray() or the data is
			// truncated.
			zipper.close();
			bytes = output.toByteArray();
		} else
			bytes = body.getBytes("UTF-8");
		
		return bytes;
	}

	/**
	 * @return The length of the input stream indicated by the content-length header, or -1 if content length is unknown.
	 */
	private static int getContentLength(HttpURLConnection connection) {
		// Stays -1 when the header is missing, empty, non-numeric or too large for an int.
		int contentLength = -1;
		
		try {
			String contentLengthStr = connection.getHeaderField("Content-Length");
			if (contentLengthStr != null && contentLengthStr.length() > 0)
				contentLength = Integer.parseInt(contentLengthStr);
		} catch (Exception e) {
			// content length is already initialized to -1, so it has nothing to do here
		}
		
		return contentLength;
	}
	
	/**
	 * Opens an input stream from a connection, getting a GZIP-wrapped stream if necessary.
	 */
	private static InputStream openResponseStream(HttpURLConnection connection) throws IOException {
		InputStream input;
		
		// examine content-encoding
		boolean useGzip = ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding")));
		// A missing Content-Encoding header compares as not gzip.
		input = useGzip ? new GZIPInputStream(connection.getInputStream()) : connection.getInputStream();
		
		return input;
	}
	
	/** Translates an HTTP error code into our own task-specific error codes. */
	protected int translateCode(int code) {
		// Applies to every code given to setError, including the internal 600 to 602 codes.
		return code;
	}
	
	/** Sets the error code and message used to report error state to the listener. */
	public void setError(int code, String message) {
		this.errorCode = translateCode(code);
		this.errorMessage = message;
	}
	
	/** Convenience method used to execute the task and notify the listener of its completion. */
	@Override
	public void run() {
		// The order is fixed. The task executes, then success is reported, then completion, then
		// the listener is dropped. All callbacks run on the thread that calls run(), since nothing
		// here posts them elsewhere.
		this.onPreExecute();
		this.execute();
		this.onSuccess();
		this.onCompletion();
		this.detachCallback();
	}

	/** @return Whether text responses are read as bytes and converted by decodeBytes(). */
	protected boolean usesByteDecoding() {
		return false;
	}
	
	/**
	 * Allows derived classes to decode the byte data of a text response. Used when usesByteDecoding() returns true.
	 */
	protected String decodeBytes(byte[] body) {
		return null;
	}

	protected void logMessage(String method, String msg) {
		Log.d( logTag, "[" + Thread.currentThread().getName() + "] " + getClass().getSimpleName() + " (" + method + ") " + msg );
	}

	protected void logFailure(String msg) {
		// Calls getRequest() again just to obtain the method name for the log line.
		Request params = getRequest();
		if (params != null)
			logMessage(params.getMethod(), msg);
		else
			logMessage("?", msg);
	}
	
	/** Sets the stored timeout value. */
	public void setTimeout( long t ) {
		timeout = t;
	}
	
	/** Gets the stored timeout value. */
	public long getTimeout() {
		return timeout;
	}
	
	public Result getResult() {
		return result;
	}
	
	protected abstract Request getRequest();

	/**
	 * The one setting for the game's server: when the system property "game.server" is set (e.g.
	 * http://127.0.0.1:8099), a request URL keeps its path and goes there instead of its host.
	 */
	private static String serverUrl(String url) {
		String server = System.getProperty("game.server");
		if (server == null || server.isEmpty())
			return url;
		return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
}
