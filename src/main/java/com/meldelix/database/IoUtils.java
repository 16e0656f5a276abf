package com.meldelix.database;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Provides utility methods to convert input streams.
 */
public final class IoUtils {

	/** Produces a string from the data in a stream.  Closes the stream upon completion. */
	public final static String readString(InputStream input, String encoding) throws IOException {
		StringWriter writer = new StringWriter();
		char[] buffer = new char[8192];

		// The input is closed even when decoding fails, unlike readBytes.
		try {
			// pump data from the stream into the writer, decode using a buffered reader.
			Reader reader = new BufferedReader(new InputStreamReader(input, encoding));
			int n;
			while ((n = reader.read(buffer)) != -1)
				writer.write(buffer, 0, n);
		} finally {
			// close the source
			closeQuietly(input);
		}
		// copy writer's data using a string
		return writer.toString();
	}
	
	/** Produces a byte array from the data in a stream.  Does not close the stream. */
	public static final byte[] readBytes( InputStream input ) throws IOException {
		return readBytes( input, -1 );
	}
	
	/**
	 * Produces a byte array from the data in a stream.  Does not close the stream.
	 * @param maxBytes The maximum number of bytes to read, or -1 for no limit, reading done until an end-of-stream is reached.
	 * @return A byte array filled with the data from the stream.
	 */
	public static final byte[] readBytes( InputStream input, int maxBytes ) throws IOException {
		// create new byte-array output stream with a suggested capacity, copy the stream's data
		ByteArrayOutputStream output = new ByteArrayOutputStream( maxBytes == -1 ? 8192 : maxBytes );
		// maxBytes is used as the starting capacity. Any negative value other than -1 makes the
		// ByteArrayOutputStream constructor throw.
		copyStream( input, output, maxBytes );
		return output.toByteArray();
	}

	/**
	 * Copies data from the input stream into the output stream.  If a limit is set the stream will transfer no more than the defined
	 * number of bytes.  The stream is not closed.
	 * @param input The input stream whose data will be transferred.
	 * @param output The destination of the data transfer.
	 * @param maxBytes The maximum number of bytes that will be transferred, or -1 for no limit.
	 */
	public final static void copyStream( InputStream input, OutputStream output, int maxBytes ) throws IOException {
		// transfer stream's data
		if( maxBytes == -1 ) {
			// read until end-of-stream
			byte[] buffer = new byte[8192];
			int n;
			while(( n = input.read( buffer )) != -1 )
				output.write( buffer, 0, n );
		} else {
			// read no more than maxBytes from the stream
			byte[] buffer = new byte[8192];
			// With maxBytes 0, the first read asks for 0 bytes, returns 0 and nothing is written.
			int bytesToRead = Math.min( maxBytes, buffer.length );
			int n;
			long bytesLeft = maxBytes;
			
			while(( n = input.read( buffer, 0, bytesToRead )) != -1 ) {
				// When the remaining allowance is no larger than this chunk, only the allowance is
				// written. With maxBytes 10000 that is 8192 bytes, then 1808.
				if( bytesLeft <= n ) {
					// write the last bit of data and break
					output.write( buffer, 0, (int)bytesLeft );
					break;
				}
				
				// subtract number of bytes from capacity, write
				output.write( buffer, 0, n );
				bytesLeft -= n;
				bytesToRead = (int)Math.min( bytesLeft, buffer.length );
			}
		}

		// Flushes even when nothing was copied. The output is left open.
		output.flush();
	}
	
	/** Closes a stream, printing any exception generated in the process instead of throwing it. */
	public final static void closeQuietly( Closeable target ) {
		// closes the target stream, print exceptions
		if( target != null ) {
			try {
				target.close();
			} catch (IOException e) {
				// Close failures are printed and never rethrown.
				e.printStackTrace();
			}
		}
	}
}
