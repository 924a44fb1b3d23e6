/*
 * A Runnable with two jobs picked by kind. Kind 0 hands a request's status code, error and bytes
 * to its ResultCallback. Kind 1 finishes a wakeful service intent when the service's zza(startId)
 * returns true. The two jobs share the same fields, which run() casts back according to kind.
 */
package app.measurement;

import android.app.Service;
import android.content.Intent;

import app.services.ServiceCallbacks;

import java.util.Map;

public final class ServiceTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int code;
    public final Object extra;
    /**
     * Typed Cloneable so it can hold either the byte array or the Intent, since both implement
     * Cloneable.
     */
    public final Cloneable payload;

    /**
     * The Map argument is not stored.
     */
    public ServiceTask(PendingRequest request, int code, Exception error, byte[] data, Map map) {
        this.kind = 0;
        this.target = request;
        this.code = code;
        this.extra = error;
        this.payload = data;
    }

    public ServiceTask(ServiceCallbacks callbacks, int code, BoolBytePayload boolBytePayload, Intent intent) {
        this.kind = 1;
        this.target = callbacks;
        this.code = code;
        this.extra = boolBytePayload;
        this.payload = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PendingRequest request = (PendingRequest) this.target;
                Exception error = (Exception) this.extra;
                byte[] data = (byte[]) this.payload;
                ((ResultCallback) request.callback).onComplete(this.code, error, data);
                return;
            default:
                ServiceCallbacks callbacks = (ServiceCallbacks) this.target;
                BoolBytePayload boolBytePayload = (BoolBytePayload) this.extra;
                Intent intent = (Intent) this.payload;
                Object obj = callbacks.service;
                WakefulService wakefulService = (WakefulService) ((Service) obj);
                int startId = this.code;
                // When zza returns false, nothing is logged and the intent is left unfinished.
                if (wakefulService.zza(startId)) {
                    boolBytePayload.verbose.logValue(Integer.valueOf(startId), "Local AppMeasurementService processed last upload request. StartId");
                    BoolBytePayload logger = MeasurementRuntime.getInstance((Service) obj, null, null).logger;
                    MeasurementRuntime.checkLogger(logger);
                    logger.verbose.log("Completed wakeful intent.");
                    wakefulService.finishIntent(intent);
                    return;
                }
                return;
        }
    }
}
