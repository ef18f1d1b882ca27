// Stand-in part of play-services-location's LocationServices.API (see LocationServices.kt): the client that a
// GoogleApiClient builds for it. The real one binds to Google Play services, which the Robolectric host has not;
// this one reads the device's own location manager, so it has no service to bind: connecting succeeds at once and
// the GoogleApiClient reports onConnected. Members GoogleApiClient does not call throw UnsupportedOperationException.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;
import java.util.Collections;

// Java, not Kotlin: GoogleApiClient passes null options for an API without options, which a Kotlin override
// would refuse.
final class DeviceApiClientBuilder extends Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions> {
    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
        // GoogleApiClient wants its callbacks on its own handler thread.
        final Handler handler = new Handler(looper);
        final boolean[] connected = {false};
        return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class<?>[] {Api.Client.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "connect":
                            connected[0] = true;
                            handler.post(() -> ((BaseGmsClient.ConnectionProgressReportCallbacks) args[0])
                                    .onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
                            return null;
                        case "getRemoteService":
                            handler.post(() -> callbacks.onConnected(null));
                            return null;
                        case "disconnect":
                            connected[0] = false;
                            return null;
                        case "isConnected":
                            return connected[0];
                        case "isConnecting":
                        // BaseGmsClient answers true to requiresGooglePlayServices; this client
                        // answers false, as it needs no Play services.
                        case "requiresGooglePlayServices":
                        case "requiresSignIn":
                        case "providesSignIn":
                        case "requiresAccount":
                            return false;
                        case "getMinApkVersion":
                            return 0;
                        case "getRequiredFeatures":
                        case "getAvailableFeatures":
                            return new Feature[0];
                        case "getScopesForConnectionlessNonSignIn":
                            return Collections.emptySet();
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "LocationServices.API client";
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
