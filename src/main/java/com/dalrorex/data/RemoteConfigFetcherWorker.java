/*
 * Refreshes Remote Config as a WorkManager task. It blocks for up to 60 seconds on
 * fetchAndActivate and maps the outcome to a WorkManager result: success whether or not new values
 * were activated; retry on timeout, interruption, or a client error caused by an IOException;
 * failure otherwise.
 */
package com.dalrorex.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Task<Boolean> firebaseRemoteConfigTask = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            // Blocking is permitted because doWork runs on a background thread, and Tasks.await
            // must not be called on the main thread.
            Boolean updated = Tasks.await(firebaseRemoteConfigTask, 60L, TimeUnit.SECONDS);

            return Result.success();
        } catch (ExecutionException e) {
            e.printStackTrace();
            // A client error whose own cause is an IOException is treated as transient, so
            // WorkManager schedules a retry with backoff; every other execution error fails
            // permanently.
            if (e.getCause() instanceof FirebaseRemoteConfigClientException
                    && e.getCause().getCause() instanceof IOException) {
                return Result.retry();
            } else {
                return Result.failure();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return Result.retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }
}
