// Stand-in for Google Play services' GoogleApiClient (sign-in service, not shipped with the
// project): the client the code connects. Sign-in is plain: connect() reports connected to the
// callbacks the code hands in, on the main thread, or the failure a test sets in failWith.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {
    /** When set, every connect reports this failure to the failure listeners instead. */
    public static ConnectionResult failWith;

    public abstract void connect();

    public abstract boolean isConnected();

    public abstract void disconnect();

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        /**
         * This build needs no API, unlike Play services' builder, which throws when addApi was
         * never called; added APIs and scopes are ignored either way.
         */
        public GoogleApiClient build() {
            final List<ConnectionCallbacks> listeners = new ArrayList<>(callbacks);
            final List<OnConnectionFailedListener> failed = new ArrayList<>(failedListeners);
            return new GoogleApiClient() {
                private boolean connected;

                @Override
                public void connect() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (failWith != null) {
                                for (OnConnectionFailedListener listener : failed) {
                                    listener.onConnectionFailed(failWith);
                                }
                            } else if (!connected) {
                                connected = true;
                                for (ConnectionCallbacks listener : listeners) {
                                    listener.onConnected(null);
                                }
                            }
                        }
                    });
                }

                @Override
                public boolean isConnected() {
                    return connected;
                }

                @Override
                public void disconnect() {
                    connected = false;
                }
            };
        }
    }
}
