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

import yc.c_2;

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
            Boolean updated = Tasks.await(firebaseRemoteConfigTask, 60L, TimeUnit.SECONDS);

            return new Result.Success();
        } catch (ExecutionException e) {
            e.printStackTrace();
            if (e.getCause() instanceof c_2
                    && e.getCause().getCause() instanceof IOException) {
                return new Result.Retry();
            } else {
                return new Result.Failure();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return new Result.Retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return new Result.Retry();
        }
    }
}
