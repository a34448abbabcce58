// Stand-in for Google+ sign-in (play-services-plus is not served by any registry): an API whose client never connects, and nobody is ever signed in.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class Plus {
    private Plus() {}

    /** The per-connection client of the real 8.4.0 Api machinery (Api.zzb): it never connects and reports nothing. */
    private static final class NeverConnectingClient implements Api.zzb {
        /**
         * The connection callback is never called, so the client neither connects nor reports a
         * failure, while the real client reports one or the other.
         */
        @Override public void zza(GoogleApiClient.zza connectionCallback) { /* no Google+ service here: stays not connected */ }
        @Override public void disconnect() {}
        @Override public boolean isConnected() { return false; }
        @Override public void zza(zzp accountAccessor, Set<Scope> scopes) {}
        @Override public boolean zzmE() { return false; } // requires sign-in
        @Override public boolean zznb() { return false; } // provides sign-in
        @Override public Intent zznc() { return null; }   // sign-in intent
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}
        @Override public IBinder zzoT() { return null; }   // service broker binder
    }

    private static final Api.zzc<NeverConnectingClient> CLIENT_KEY = new Api.zzc<NeverConnectingClient>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Plus.API",
            new Api.zza<NeverConnectingClient, Api.ApiOptions.NoOptions>() {
                @Override
                public NeverConnectingClient zza(Context context, Looper looper, zzf clientSettings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new NeverConnectingClient();
                }
            }, CLIENT_KEY);

    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        private People() {}

        /** Nobody is signed in. */
        public Person getCurrentPerson(GoogleApiClient client) { return null; }
    }

    public static final class Account {
        private Account() {}

        /** Nobody is signed in. */
        public String getAccountName(GoogleApiClient client) { return null; }

        public void clearDefaultAccount(GoogleApiClient client) {}

        /** Nothing to revoke: disconnects the client and answers at once with SIGN_IN_REQUIRED. */
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            if (client != null) client.disconnect();
            // Answers SIGN_IN_REQUIRED without revoking anything, where the real call revokes the
            // app's granted access and reports success when that works.
            return new ImmediateResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
    }

    /** A PendingResult that is already complete. */
    private static final class ImmediateResult extends PendingResult<Status> {
        private final Status status;
        private boolean canceled;

        ImmediateResult(Status status) { this.status = status; }

        @Override public Status await() { return status; }
        @Override public Status await(long time, TimeUnit unit) { return status; }
        @Override public synchronized void cancel() { canceled = true; }
        @Override public synchronized boolean isCanceled() { return canceled; }

        @Override
        public void setResultCallback(ResultCallback<? super Status> callback) {
            if (!isCanceled()) callback.onResult(status);
        }

        @Override
        public void setResultCallback(ResultCallback<? super Status> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
