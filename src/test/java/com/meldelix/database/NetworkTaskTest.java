/*
 * Runs NetworkTask subclasses against a local HttpServer with three handlers and checks the
 * outcome of each. One handler echoes the body back, one refuses with an error header, and one
 * fails a set number of times before it answers. JsonPost sends a fixed JSON body and returns the
 * parsed answer unchanged. The tests read errorCode, errorMessage and getResult straight after
 * execute(), or wait on the main looper for a Recorder filled through TaskRunner.executeWithRetry.
 * They also check that IoUtils.readBytes stops at its limit.
 */
package com.meldelix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {
    private HttpServer server;
    /**
     * JUnit makes a new instance for each test, so this count of /flaky calls starts at zero in
     * every test.
     */
    private final AtomicInteger calls = new AtomicInteger();
    /**
     * Each retry test sets this before starting its task; calls up to and including this number
     * get 503.
     */
    private int failuresBeforeSuccess;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() later reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The request body is wrapped as the value of "got", so the body {"n":1} comes back as
            // {"got":{"n":1}}.
            byte[] answer = ("{\"got\":" + body + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        server.createContext("/refuse", exchange -> {
            exchange.getResponseHeaders().add("Error-Message", "token expired");
            // A length of -1 sends the 403 with no response body, so the only detail the client
            // gets is the Error-Message header.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.createContext("/flaky", exchange -> {
            // With failuresBeforeSuccess = 2, calls 1 and 2 get 503 and call 3 gets 200; the same
            // JSON body is sent either way.
            int status = calls.incrementAndGet() <= failuresBeforeSuccess ? 503 : 200;
            byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A POST of a JSON body whose answer is handed back as the result. */
    private class JsonPost extends NetworkTask<JsonObject> {
        final String url;

        JsonPost(String url, ResultCallback<JsonObject> callback) {
            super(RuntimeEnvironment.getApplication(), callback);
            this.url = url;
        }

        /**
         * Returning the body unchanged makes getResult() the server's whole answer.
         */
        @Override protected JsonObject parseJsonObject(JsonObject body) { return body; }

        @Override protected Request getRequest() {
            return new Request() {
                public String getUrl() { return url; }
                public String getMethod() { return "POST"; }
                public ResponseType getResponseType() { return ResponseType.JSON; }
                public ResponseType getBodyType() { return ResponseType.JSON; }
                public String getBody() { return "{\"n\":1}"; }
            };
        }
    }

    /** Records what a callback hears. */
    private static class Recorder extends ResultCallback<JsonObject> {
        final List<String> heard = new ArrayList<>();
        /**
         * The strings recorded here are what the retry tests compare against exact lists.
         */
        @Override public void onResult(int id, JsonObject result) { heard.add("result " + result); }
        @Override public void onError(int id, int status, String message) { heard.add("error " + status + " " + message); }
    }

    private JsonPost run(String path) {
        // No callback is given, and the assertions run right after execute(), so they depend on
        // execute() having finished the request by the time it returns.
        JsonPost task = new JsonPost(url(path), null);
        task.execute();
        return task;
    }

    @Test
    public void mapsAnswersAndFailures() throws Exception {
        JsonPost ok = run("/echo");
        assertEquals(0, ok.errorCode);
        assertEquals("{\"got\":{\"n\":1}}", ok.getResult().toString());

        JsonPost refused = run("/refuse");
        // The 403 status becomes errorCode and the Error-Message header becomes errorMessage, with
        // no result.
        assertEquals(403, refused.errorCode);
        assertEquals("token expired", refused.errorMessage);
        assertNull(refused.getResult());

        int closedPort;
        // Binding to port 0 and closing the socket at the end of the try block leaves a free port
        // that nothing listens on, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        JsonPost failed = new JsonPost("http://127.0.0.1:" + closedPort + "/echo", null);
        failed.execute();
        // A request that never reaches a server is reported with the code 601 instead of an HTTP
        // status.
        assertEquals(601, failed.errorCode);
    }

    @Test
    public void aLimitedReadLeavesTheRestOfTheStream() throws Exception {
        ByteArrayInputStream input = new ByteArrayInputStream(new byte[20000]);
        // Only the requested 10000 of the 20000 bytes are read, which leaves the other 10000 in
        // the stream.
        assertEquals(10000, IoUtils.readBytes(input, 10000).length);
        assertEquals(10000, input.available());
    }

    /** Waits up to a minute: the pool may still be busy with the retries of apps started by other tests. */
    private void waitFor(List<String> heard) throws InterruptedException {
        // 6000 rounds of 10 ms make the minute. Idling the main looper each round runs the
        // callbacks that the task posts there.
        for (int i = 0; i < 6000 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void retriesUntilTheServerAnswers() throws Exception {
        failuresBeforeSuccess = 2;
        Recorder recorder = new Recorder();
        // With two 503 answers before success, a policy whose first argument is 3 still reaches
        // the third call and delivers its result.
        TaskRunner.executeWithRetry(new JsonPost(url("/flaky"), recorder), new RetryPolicy(3, 5, 2));
        waitFor(recorder.heard);
        assertEquals(List.of("result {\"ok\":true}"), recorder.heard);
        // Exactly three calls show that the retries stopped at the first success.
        assertEquals(3, calls.get());
    }

    @Test
    public void reportsTheErrorOnceTheRetriesAreUsedUp() throws Exception {
        failuresBeforeSuccess = 10;
        Recorder recorder = new Recorder();
        TaskRunner.executeWithRetry(new JsonPost(url("/flaky"), recorder), new RetryPolicy(2, 5, 2));
        waitFor(recorder.heard);
        // Waiting a little longer and idling again after the first report lets any later callback
        // show up, so the exact single-entry list below is meaningful.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The message of a 503 that has no Error-Message header is the status number as text.
        assertEquals(List.of("error 503 503"), recorder.heard);
        // A first argument of 2 gives the first call plus two retries, three calls in all, before
        // the error is reported.
        assertEquals(3, calls.get());
    }
}
