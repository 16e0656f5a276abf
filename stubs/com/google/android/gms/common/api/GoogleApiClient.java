// Stand-in for Google Play services' GoogleApiClient (sign-in service, not shipped with the
// project): the client the code connects.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void connect();
}
