/*
 * Turns TLObject requests into HTTP posts and turns the JSON answers back into TLObjects, with one
 * manager per account. sendRequest hands out a token at once and runs post on a pooled thread. It
 * calls the delegate only while the token is still pending, which is how cancelRequest drops
 * answers. post picks the answer's class by name from the static table.
 */
package org.telegram.tgnet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.telegram.messenger.BuildVars;
import org.telegram.messenger.UserConfig;

/**
 * The link to the app's server. Each request is posted as JSON to BuildVars.SERVER_ADDRESS plus
 * the request's class name, from a background thread. The server answers
 * {"type": answer class name, "body": answer}. The signed-in user goes with each request in the
 * X-User-Id header. The delegate gets that object, or a TL_error when
 * the server answers one or cannot be reached, on the same background thread.
 */
public class ConnectionsManager {
    private static final HashMap<Integer, ConnectionsManager> instances = new HashMap<>();
    /**
     * Filled once by the static block and only read after that. It is keyed by simple name.
     */
    private static final HashMap<String, Class<? extends TLObject>> answerTypes = new HashMap<>();
    /**
     * Shared by all accounts and starts at 1, so 0 is never handed out before the counter wraps.
     */
    private static final AtomicInteger lastRequestToken = new AtomicInteger();

    static {
        for (Class<?> scheme : new Class<?>[]{TLRPC.class, CZRPC.class}) {
            for (Class<?> type : scheme.getClasses()) {
                // getClasses lists only public member classes, and abstract ones such as Bool are
                // skipped because no answer can be built as one.
                if (TLObject.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                    answerTypes.put(type.getSimpleName(), type.asSubclass(TLObject.class));
                }
            }
        }
    }

    private final int currentAccount;
    private final Gson gson = new Gson();
    private final Set<Integer> pendingRequests = ConcurrentHashMap.newKeySet();
    /**
     * The pool makes a thread for each request when no idle one is free; the threads are daemons,
     * so they never keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ConnectionsManager");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized ConnectionsManager getInstance(int account) {
        ConnectionsManager instance = instances.get(account);
        if (instance == null) {
            instance = new ConnectionsManager(account);
            instances.put(account, instance);
        }
        return instance;
    }

    private ConnectionsManager(int account) {
        currentAccount = account;
    }

    /**
     * The delegate runs on a pool thread, not the UI thread, so code that touches views must
     * switch threads, for example with AndroidUtilities.runOnUIThread. The delegate may be null.
     */
    public int sendRequest(TLObject request, RequestDelegate delegate) {
        int token = lastRequestToken.incrementAndGet();
        // The token is added before the task is queued, so even a fast answer finds it.
        pendingRequests.add(token);
        executor.execute(() -> {
            TLObject response = null;
            TLRPC.TL_error error = null;
            try {
                response = post(request);
                // The server sends an error as an ordinary answer of type TL_error; it is moved to
                // error so the delegate never gets it as the response.
                if (response instanceof TLRPC.TL_error) {
                    error = (TLRPC.TL_error) response;
                    response = null;
                }
            } catch (Exception e) {
                // Every failure is reported with code -1 and the exception's text: no connection,
                // an HTTP error without a body, bad JSON or an unknown type.
                error = new TLRPC.TL_error();
                error.code = -1;
                error.text = e.toString();
            }
            // remove returns false for a cancelled token, which drops the answer; it also means
            // each token is delivered at most once.
            if (pendingRequests.remove(token) && delegate != null) {
                delegate.run(response, error);
            }
        });
        return token;
    }

    /**
     * The answer of a cancelled request is dropped. The server keeps nothing per request, so there
     * is nothing to tell it either way.
     */
    public void cancelRequest(int token, boolean notifyServer) {
        // The post that is running still finishes, but its result is thrown away.
        pendingRequests.remove(token);
    }

    private TLObject post(TLObject request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BuildVars.SERVER_ADDRESS + request.getClass().getSimpleName()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-User-Id", String.valueOf(UserConfig.getInstance(currentAccount).clientUserId));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            // For codes of 400 and above the error stream is read, so a TL_error in the body can
            // still be parsed.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
                // An answer with no "type" field throws here as well and ends up as a code -1
                // error.
                Class<? extends TLObject> type = answerTypes.get(answer.get("type").getAsString());
                if (type == null) {
                    throw new IOException("unknown answer " + answer.get("type"));
                }
                // A missing "body" makes Gson return null, so the delegate gets neither a response
                // nor an error.
                return gson.fromJson(answer.get("body"), type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
