package app.task;

import android.app.Application;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.c0_2;

import b9.e_2;

import app.measurement.a3_2;
import app.measurement.b4_2;
import app.measurement.b5_2;
import app.measurement.c2_2;
import app.measurement.c3_2;
import app.measurement.d5_2;
import app.measurement.e5_2;
import app.measurement.f1;
import app.measurement.f2_2;
import app.measurement.g0_2;
import app.measurement.g1_2;
import app.measurement.g2_2;
import app.measurement.g4_2;
import app.measurement.h1;
import app.measurement.h3_2;
import app.measurement.i1_2;
import app.measurement.i2_2;
import app.measurement.j1_2;
import app.measurement.j2;
import app.measurement.k2_2;
import app.measurement.k3_2;
import app.measurement.k4_2;
import app.measurement.l2_2;
import app.measurement.n2_2;
import app.measurement.o0_2;
import app.measurement.p2_2;
import app.measurement.p_2;
import app.measurement.q0_2;
import app.measurement.q1_2;
import app.measurement.q_2;
import app.measurement.t1_2;
import app.measurement.t3_2;
import app.measurement.v0_2;
import app.measurement.v4_2;
import app.measurement.w3_2;
import app.measurement.x0_2;
import app.measurement.x3_2;
import app.measurement.y3;

import ca.k_2;

import com.google.android.gms.common.internal.j0_2;
import com.google.android.gms.internal.measurement.zzbq;
import com.google.android.gms.internal.measurement.zzcu;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.internal.measurement.zzin;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.TaskCompletionSource;

import d3.v_2;

import ff.g_2;

import g0.h_2;

import h7.j;
import h7.l_2;
import h7.m_2;
import h7.n_2;

import hh.i_2;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.o_2;
import app.callback.r_2;

import qi.w1_2;
import qi.z_2;

/**
 * Runnable that performs one of several deferred actions, selected by {@link #kind},
 * on the two stored arguments.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; being final, each instance performs exactly one kind of action
     * however often it is run. Any value outside 0 to 28 reaches the default branch, which treats
     * firstArg as a String id and secondArg as an l3.a.
     */
    public final int kind;

    /**
     * Untyped slot that each branch casts to its own expected type; a mismatch surfaces only as a
     * ClassCastException when run executes, not at construction. The field is public and
     * non-final, so it can be assigned after construction and before run.
     */
    public Object firstArg;

    /**
     * Second untyped slot, cast per branch like firstArg; several branches read the object that
     * owns the state here and the value to apply in firstArg.
     */
    public Object secondArg;

    /**
     * Fixes kind 27 and leaves both slots null, so callers must assign firstArg and secondArg
     * before run, because the kind 27 branch casts and dereferences firstArg.
     */
    public DispatchRunnable() {
        this.kind = 27;
    }

    /**
     * Note the reversed parameter order: the second parameter lands in secondArg and the third in
     * firstArg. For example new DispatchRunnable(6, api, Boolean.TRUE) gives the kind 6 branch the
     * c3_2 in secondArg and the Boolean in firstArg, as it expects.
     */
    public DispatchRunnable(int kind, Object second, Object first) {
        this.kind = kind;
        this.secondArg = second;
        this.firstArg = first;
    }

    // Same as the three-argument form, but takes the arguments in stored order.
    public DispatchRunnable(int kind, Object first, Object second, boolean inOrder) {
        // The boolean only selects this overload over the three-argument one; its value is never
        // read.
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * Fixes kind 2 and places the service in firstArg and the connection in secondArg, matching
     * the casts in the kind 2 branch.
     */
    public DispatchRunnable(j1_2 referrerConnection, zzbq referrerService, j1_2 sameConnection) {
        this.kind = 2;
        this.firstArg = referrerService;
        this.secondArg = referrerConnection;
    }

    /**
     * Fixes kind 5 with the callback in firstArg and the event object in secondArg, as the kind 5
     * branch reads them.
     */
    public DispatchRunnable(c3_2 eventApi, zzcu callback) {
        this.kind = 5;
        this.firstArg = callback;
        this.secondArg = eventApi;
    }

    /**
     * Fixes kind 11; the screen goes to firstArg and may be null, which the kind 11 branch handles
     * by sending zero and null fields.
     */
    public DispatchRunnable(y3 serviceClient, k3_2 screen) {
        this.kind = 11;
        this.firstArg = screen;
        this.secondArg = serviceClient;
    }

    /**
     * Fixes kind 14; the uploader and the task are stored where enqueueUploadTask reads them.
     */
    public DispatchRunnable(p4.d_2 owner, v4_2 uploader, Runnable task) {
        this.kind = 14;
        this.firstArg = uploader;
        this.secondArg = task;
    }

    /**
     * Appends the task to the uploader's pending list and then calls q on the uploader; B and
     * b().t() run first, before the list is touched.
     */
    private final void enqueueUploadTask() {
        v4_2 uploader = (v4_2) firstArg;
        uploader.B();
        Runnable task = (Runnable) secondArg;
        uploader.b().t();
        // The list in uploader.w is created lazily on the first enqueue, so it can be null until
        // then; later calls append to the same list.
        if (uploader.w == null) {
            uploader.w = new ArrayList<>();
        }
        uploader.w.add(task);
        // q runs after every append, so it always sees the task just added.
        uploader.q();
    }

    private final void finishUploadJob() {
        p4.d_2 jobHandler = (p4.d_2) firstArg;
        JobParameters params = (JobParameters) secondArg;
        // Logs at verbose level under the FA tag, then hands the JobParameters to jobHandler.b,
        // which must be both a Service and a b4_2 or the cast fails.
        Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
        ((b4_2) (Service) jobHandler.b).b(params);
    }

    private final void scheduleWork() {
        v_2 logger = v_2.e();
        String tag = f3.a.e;
        o_2 workSpec = (o_2) firstArg;
        // Logs the id held in workSpec.a through the v_2 logger before handing the spec to the a
        // field of the f3.a in secondArg; the log line appears even if that hand-off throws.
        logger.a(tag, "Scheduling work " + workSpec.a);
        ((f3.a) secondArg).a.e(workSpec);
    }

    /**
     * Detaches the view returned by f from its parent and then completes the TaskCompletionSource
     * with null. Completion happens on every path, including when the view had no parent;
     * setResult throws IllegalStateException if the task was already completed.
     */
    private final void detachView() {
        View view = ((ff.b_2) secondArg).f();
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child; a null parent or any other ViewParent leaves
        // the view where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        ((TaskCompletionSource) firstArg).setResult(null);
    }

    /**
     * Registers firstArg on the player and immediately replays current state to it, so a listener
     * added late does not wait for the next change.
     */
    private final void addListener() {
        g_2 player = (g_2) secondArg;
        CopyOnWriteArraySet listeners = player.m;
        ef.o_2 listener = (ef.o_2) firstArg;
        // The set ignores duplicates, so adding the same listener twice keeps a single entry; the
        // replay below still runs again for it.
        listeners.add(listener);
        af.d_2 current = player.l;
        // b is called only while player.l is non-null, passing current.a_2.b; a is called on every
        // path with player.q.
        if (current != null) {
            listener.b(current.a_2.b);
        }
        listener.a(player.q);
    }

    /**
     * Stores the new state on player.l when present, then calls a(state) on each registered
     * listener.
     */
    private final void notifyListeners() {
        xe.a state = (xe.a) firstArg;
        g_2 player = (g_2) secondArg;
        af.d_2 current = player.l;
        // The state is written to current.d before any listener is notified, so a listener reading
        // player.l during the callback sees the new value.
        if (current != null) {
            current.d = state;
        }
        // Iterating a CopyOnWriteArraySet walks a snapshot, so listeners added or removed by a
        // callback do not disturb this loop.
        for (ef.o_2 listener : (CopyOnWriteArraySet<ef.o_2>) player.m) {
            listener.a(state);
        }
    }

    /**
     * Calls a stop method on the object in firstArg through reflection, passing the token from
     * secondArg and false; which method is chosen depends on which of h_2.d and h_2.e is set.
     */
    private final void invokePerformStop() {
        Object token = secondArg;
        Object activityThread = firstArg;
        try {
            // When h_2.d is present it is called with an extra reason string; otherwise h_2.e is
            // called with just the token and false.
            Method performStop = h_2.d;
            if (performStop != null) {
                performStop.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                return;
            }
            h_2.e.invoke(activityThread, token, Boolean.FALSE);
            return;
        } catch (RuntimeException e) {
            // Only an exception whose class is exactly RuntimeException and whose message starts
            // with "Unable to stop" is rethrown; subclasses such as IllegalStateException, and
            // other messages, are swallowed here without logging.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null
                    && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable e) {
            // Checked and reflective failures, such as an InvocationTargetException from
            // Method.invoke, are logged and not rethrown.
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
        }
    }

    /**
     * Handles a connected binder under the connection's lock, so the state change and the
     * follow-up task submission cannot interleave with other synchronized calls on the same l_2.
     */
    private final void onServiceConnected() {
        l_2 connection = (l_2) firstArg;
        IBinder service = (IBinder) secondArg;
        synchronized (connection) {
            // A null binder goes to connection.a with a fixed message instead of being wrapped.
            if (service != null) {
                try {
                    // If wrapping the binder in r_2 throws RemoteException, the message goes to
                    // connection.a and neither the state nor the executor is touched.
                    connection.c = new r_2(service);
                } catch (RemoteException e) {
                    connection.a(e.getMessage());
                    return;
                }
                // a_2 is set to 2 before the j task is submitted, so the task finds the new state
                // when it runs; the task is only queued on the executor in connection.f.d, not run
                // here.
                connection.a_2 = 2;
                ((ScheduledExecutorService) connection.f.d).execute(new j(connection, 0));
                return;
            }
            connection.a("Null service connection");
        }
    }

    /**
     * Fails a pending request by id after a delay; the lookup and removal happen under the
     * connection's lock.
     */
    private final void timeOutRequest() {
        l_2 connection = (l_2) firstArg;
        int requestId = ((m_2) secondArg).a;
        synchronized (connection) {
            m_2 request = (m_2) connection.e.get(requestId);
            // A missing entry means the request was already removed, for example because its
            // response arrived first, so a late timeout does nothing.
            if (request == null) {
                return;
            }
            Log.w("MessengerIpcClient", "Timing out request: " + requestId);
            // The entry is removed before the request is failed, so a later lookup for the same id
            // finds nothing; c() then runs after the failure is delivered.
            connection.e.remove(requestId);
            request.b(new n_2("Timed out waiting for response", null));
            connection.c();
        }
    }

    private final void forwardToHandler() {
        ((wg.g_2) secondArg).b((i_2) firstArg);
    }

    /**
     * Passes the camera, wrapped with the id from previewRequest.b, to the target reached through
     * previewRequest.c.
     */
    private final void setupCameraPreview() {
        e_2 previewRequest = (e_2) secondArg;
        jj.a previewTarget = ((jj.b_2) previewRequest.c).a;
        Camera camera = (Camera) firstArg;
        int cameraId = previewRequest.b;
        // A null camera in firstArg is passed on as null rather than wrapped, so the target must
        // accept null.
        previewTarget.setupCameraPreview(camera == null ? null : new jj.e_2(cameraId, camera));
    }

    private final void notifyVerificationFailed() {
        ((ka.v_2) firstArg).onVerificationFailed((k_2) secondArg);
    }

    /**
     * Delivers one decode result to the callback stored on the decoder, calling e on the decoder's
     * camera first when there is one.
     */
    private final void deliverDecodeResult() {
        kj.b_2 decoder = (kj.b_2) secondArg;
        kj.a callback = decoder.s;
        // The callback is read and the field cleared before delivery, so each stored callback
        // receives at most one result; if it was already consumed, the result is dropped but e
        // still runs on the camera.
        decoder.s = null;
        jj.d_2 camera = decoder.b;
        if (camera != null) {
            camera.e();
        }
        if (callback != null) {
            callback.a((ld.m_2) firstArg);
        }
    }

    /**
     * Each case returns as soon as its action completes; only the default branch handles kinds
     * outside 0 to 28.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Hands a finished result from the task in secondArg to the loader in task.e,
                    // or drops it, depending on the flag in task.c and on which loader slot still
                    // refers to this task.
                    a task = (a) secondArg;
                    Object result = firstArg;
                    // When the flag is set, the result is never delivered: only if loader.h still
                    // refers to this task is that slot cleared and b called.
                    if (task.c.get()) {
                        g7.d_2 loader = task.e;
                        if (loader.h == task) {
                            SystemClock.uptimeMillis();
                            loader.h = null;
                            loader.b();
                        }
                    } else {
                        g7.d_2 loader = task.e;
                        // When this task is no longer loader.g, its result is dropped, and the h
                        // slot is cleared only if it refers to this task.
                        if (loader.g != task) {
                            if (loader.h == task) {
                                SystemClock.uptimeMillis();
                                loader.h = null;
                                loader.b();
                            }
                        } else if (!loader.c) {
                            SystemClock.uptimeMillis();
                            loader.g = null;
                            c0_2 liveData = loader.a;
                            if (liveData != null) {
                                // The result goes to c0_2.i on the main looper's thread and to
                                // c0_2.g from any other thread, so the branch can run on either.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    liveData.i(result);
                                } else {
                                    liveData.g(result);
                                }
                            }
                        }
                    }
                    // task.b becomes 3 on every path above, whether or not the result was
                    // delivered.
                    task.b = 3;
                    return;
                }
            case 1:
                {
                    // c is called on the component before the choice below, on both paths.
                    f2_2 component = (f2_2) firstArg;
                    component.c();
                    // When oc.b_2.b() is true this same runnable is passed to component.b().C and
                    // secondArg is left untouched.
                    if (oc.b_2.b()) {
                        component.b().C(this);
                    } else {
                        c8.o_2 scheduled = (c8.o_2) secondArg;
                        // The stored value in scheduled.c is reset to 0 and a is called only if it
                        // was non-zero, so a repeat run does nothing: with c at 1234 the first run
                        // zeroes it and calls a, the second run sees 0 and skips.
                        boolean wasScheduled = scheduled.c != 0L;
                        scheduled.c = 0L;
                        if (wasScheduled) {
                            scheduled.a();
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Calls zze on the service from firstArg with a bundle naming the package held
                    // in connection.a, checking first through the scheduler in scion.n.
                    j1_2 connection = (j1_2) secondArg;
                    t1_2 scion = (t1_2) connection.b.b;
                    q1_2 scheduler = scion.n;
                    t1_2.l(scheduler);
                    scheduler.t();
                    Bundle bundle = new Bundle();
                    // The bundle carries only the package_name key.
                    bundle.putString("package_name", connection.a);
                    zzbq referrerService = (zzbq) firstArg;
                    try {
                        // A null response and a thrown exception are both logged through the n
                        // channel of scion.f instead of being propagated to the caller.
                        if (referrerService.zze(bundle) == null) {
                            x0_2 logger = scion.f;
                            t1_2.l(logger);
                            logger.n.a("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        x0_2 logger = scion.f;
                        t1_2.l(logger);
                        logger.n.b(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                    }
                    q1_2 callerScheduler = scion.n;
                    t1_2.l(callerScheduler);
                    callerScheduler.t();
                    throw new IllegalStateException("Unexpected call on client side");
                }
            case 3:
                {
                    // Sentinel that the manifest defaults below are compared with; a default equal
                    // to it counts as not configured.
                    g2_2 unset = g2_2.UNINITIALIZED;
                    t1_2 scion = (t1_2) secondArg;
                    n2_2 initParams = (n2_2) firstArg;
                    q1_2 scheduler = scion.n;
                    x0_2 logger = scion.f;
                    i1_2 prefs = scion.e;
                    b5_2 utils = scion.p;
                    t1_2.l(scheduler);
                    scheduler.t();
                    c8.g_2 config = scion.d;
                    // Components are constructed, have v or w called, and are stored on scion in
                    // this fixed order: q_2 in z, o0_2 in A, q0_2 in x, y3 in y. Later steps read
                    // scion.A and scion.y, so these assignments must come first.
                    q_2 earlyComponent = new q_2(scion);
                    earlyComponent.w();
                    scion.z = earlyComponent;
                    zzdd initData = (zzdd) initParams.e;
                    // A null initData gives 0 for the value read from zza; both this value and
                    // initParams.a are passed into the o0_2 constructor.
                    long dynamiteValue = initData == null ? 0L : initData.zza;
                    long bundledValue = initParams.a;
                    o0_2 identity = new o0_2(scion, bundledValue, dynamiteValue);
                    identity.v();
                    scion.A = identity;
                    q0_2 lateComponent = new q0_2(scion);
                    lateComponent.v();
                    scion.x = lateComponent;
                    y3 serviceClient = new y3(scion);
                    serviceClient.v();
                    scion.y = serviceClient;
                    // utils, prefs, identityState and jobComponent each follow the same pattern: a
                    // set c flag throws "Can't initialize twice", success increments scion.J and
                    // then sets c. The count in J is compared with scion.H near the end of this
                    // branch.
                    boolean utilsInitialized = utils.c;
                    t1_2 utilsScion = (t1_2) utils.b;
                    if (utilsInitialized) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    utils.t();
                    // A zero draw from SecureRandom is redrawn once before the value is stored in
                    // utils.e; a second zero also adds a log line.
                    Random random = new SecureRandom();
                    long nextLong = random.nextLong();
                    if (nextLong == 0L) {
                        nextLong = random.nextLong();
                        if (nextLong == 0L) {
                            x0_2 utilsLogger = ((t1_2) utils.b).f;
                            t1_2.l(utilsLogger);
                            utilsLogger.q.a("Utils falling back to Random for random id");
                        }
                    }
                    utils.e.set(nextLong);
                    utilsScion.J.incrementAndGet();
                    utils.c = true;
                    // prefs goes through the same guard before the preference file is opened, so a
                    // second run of kind 3 on the same scion stops here if utils did not already
                    // stop it.
                    if (prefs.c) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    // Mode 0 opens the file privately. z records whether has_been_opened was
                    // already true, so it is false only on the first open after the file is
                    // created or cleared; the flag is then written with apply, which does not
                    // block.
                    prefs.d = ((t1_2) prefs.b).a
                            .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                    prefs.z = prefs.d.getBoolean("has_been_opened", false);
                    if (!prefs.z) {
                        SharedPreferences.Editor editor = prefs.d.edit();
                        editor.putBoolean("has_been_opened", true);
                        editor.apply();
                    }
                    // A negative configured value is clamped to 0 before being passed as the max >
                    // 0 flag to j0_2.b and stored in healthMonitor.a; the three key names share
                    // the health_monitor prefix.
                    long max = Math.max(0L, ((Long) g0_2.d.a(null)).longValue());
                    g1_2 healthMonitor = new g1_2();
                    healthMonitor.e = prefs;
                    j0_2.e("health_monitor");
                    j0_2.b(max > 0L);
                    healthMonitor.b = "health_monitor:start";
                    healthMonitor.c = "health_monitor:count";
                    healthMonitor.d = "health_monitor:value";
                    healthMonitor.a = max;
                    prefs.f = healthMonitor;
                    ((t1_2) prefs.b).J.incrementAndGet();
                    prefs.c = true;
                    o0_2 identityState = scion.A;
                    if (identityState.c) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    // Fallback stored in identityState.v when k2_2.b returns an empty or null id.
                    String emptyAppId = "";
                    t1_2 identityScion = (t1_2) identityState.b;
                    x0_2 versionLogger = identityScion.f;
                    x0_2 identityLogger = identityScion.f;
                    t1_2.l(versionLogger);
                    versionLogger.v.c("sdkVersion bundled with app, dynamiteVersion", identityState.r, identityState.q);
                    Context context = identityScion.a;
                    String packageName = context.getPackageName();
                    PackageManager packageManager = context.getPackageManager();
                    // Defaults kept when the PackageManager is null or a lookup fails: installer
                    // "unknown", version and app names "Unknown", and version code
                    // Integer.MIN_VALUE.
                    String installer = "unknown";
                    String versionName = "Unknown";
                    String appName = "Unknown";
                    int versionCode = Integer.MIN_VALUE;
                    if (packageManager != null) {
                        try {
                            // getInstallerPackageName throws IllegalArgumentException for a
                            // package it cannot find; the installer then stays "unknown" and only
                            // a log line is written.
                            installer = packageManager.getInstallerPackageName(packageName);
                        } catch (IllegalArgumentException e) {
                            t1_2.l(identityLogger);
                            identityLogger.n.b(x0_2.B(packageName),
                                    "Error retrieving app installer package name. appId");
                        }
                        // A null result, meaning no recorded installer, is stored as
                        // "manual_install", and one specific store package name is stored as the
                        // empty string; any other installer name is kept as returned.
                        if (installer == null) {
                            installer = "manual_install";
                        } else if ("com.android.vending".equals(installer)) {
                            installer = "";
                        }
                        try {
                            // The label replaces "Unknown" only when it is non-empty. versionName
                            // is copied as is and can be null, and versionCode uses the older int
                            // field of PackageInfo.
                            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                            if (packageInfo != null) {
                                CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                                if (!TextUtils.isEmpty(applicationLabel)) {
                                    appName = applicationLabel.toString();
                                }
                                versionName = packageInfo.versionName;
                                versionCode = packageInfo.versionCode;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            t1_2.l(identityLogger);
                            // On NameNotFoundException the log includes appName, which still holds
                            // "Unknown" at that point.
                            identityLogger.n.c("Error retrieving package info. appId, appName", x0_2.B(packageName), appName);
                        }
                    } else {
                        t1_2.l(identityLogger);
                        identityLogger.n.b(x0_2.B(packageName),
                                "PackageManager is null, app identity information might be inaccurate. appId");
                    }
                    // Copies the resolved identity onto identityState on every path, including the
                    // default values, and resets p to 0.
                    identityState.d = packageName;
                    identityState.n = installer;
                    identityState.e = versionName;
                    identityState.f = versionCode;
                    identityState.o = appName;
                    identityState.p = 0L;
                    // Only state 0 logs at the verbose level as enabled; states 1, 3, 4, 6, 7 and
                    // 8 each log their own reason.
                    int scionState = identityScion.g();
                    switch (scionState) {
                        case 0:
                            t1_2.l(identityLogger);
                            identityLogger.v.a("App measurement collection enabled");
                            break;
                        case 1:
                            t1_2.l(identityLogger);
                            identityLogger.t.a("App measurement deactivated via the manifest");
                            break;
                        case 3:
                            t1_2.l(identityLogger);
                            identityLogger.t.a("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                            break;
                        case 4:
                            t1_2.l(identityLogger);
                            identityLogger.t.a("App measurement disabled via the manifest");
                            break;
                        case 6:
                            t1_2.l(identityLogger);
                            identityLogger.s.a("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                            break;
                        case 7:
                            t1_2.l(identityLogger);
                            identityLogger.t.a("App measurement disabled via the global data collection setting");
                            break;
                        case 8:
                            t1_2.l(identityLogger);
                            identityLogger.t.a("App measurement disabled due to denied storage consent");
                            break;
                        // Any state without its own case, such as 2 or 5, logs both a generic
                        // disabled message and an invalid-state error.
                        default:
                            t1_2.l(identityLogger);
                            identityLogger.t.a("App measurement disabled");
                            t1_2.l(identityLogger);
                            identityLogger.o.a("Invalid scion state in identity");
                            break;
                    }
                    // v is set to the empty string first, so an IllegalStateException from k2_2.b
                    // leaves it empty; the enabled message is logged only when the state is 0 and
                    // the lookup succeeded.
                    identityState.v = "";
                    try {
                        String googleAppId = k2_2.b(context, identityScion.w);
                        identityState.v = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyAppId;
                        if (scionState == 0) {
                            t1_2.l(identityLogger);
                            identityLogger.v.c("App measurement enabled for app package, google app id", identityState.d, identityState.v);
                        }
                    } catch (IllegalStateException e) {
                        t1_2.l(identityLogger);
                        identityLogger.n.c("Fetching Google App Id failed with exception. appId", x0_2.B(packageName), e);
                    }
                    // The safelist comes from a string-array resource whose id is stored in
                    // metadata under analytics.safelisted_events; a null bundle, a missing key or
                    // a missing resource all leave the list null.
                    List<String> safelisted = null;
                    identityState.s = null;
                    c8.g_2 metadataConfig = identityScion.d;
                    t1_2 configScion = (t1_2) metadataConfig.b;
                    j0_2.e("analytics.safelisted_events");
                    BaseBundle metadata = metadataConfig.E();
                    Integer resourceId;
                    // A null metadata bundle is logged as an error; a bundle that merely lacks the
                    // key is not logged.
                    if (metadata == null) {
                        x0_2 configLogger = configScion.f;
                        t1_2.l(configLogger);
                        configLogger.n.a("Failed to load metadata: Metadata bundle is null");
                        resourceId = null;
                    } else if (metadata.containsKey("analytics.safelisted_events")) {
                        resourceId = metadata.getInt("analytics.safelisted_events");
                    } else {
                        resourceId = null;
                    }
                    // getStringArray throws Resources.NotFoundException for an unknown id; that
                    // case is logged and the list stays null.
                    if (resourceId != null) {
                        try {
                            String[] stringArray = configScion.a.getResources().getStringArray(resourceId);
                            if (stringArray != null) {
                                safelisted = Arrays.asList(stringArray);
                            }
                        } catch (Resources.NotFoundException e) {
                            x0_2 configLogger = configScion.f;
                            t1_2.l(configLogger);
                            configLogger.n.b(e, "Failed to load string array from metadata: resource not found");
                        }
                    }
                    // The list is only used when every entry is a valid event name.
                    boolean useSafelist = true;
                    // A null list keeps useSafelist true and stores null in s, which matches the
                    // value set above. An empty list is rejected with a log line, and the loop
                    // stops at the first entry that fails v0: with three entries where the second
                    // fails, only two are checked and s stays null.
                    if (safelisted != null) {
                        if (safelisted.isEmpty()) {
                            t1_2.l(identityLogger);
                            identityLogger.s.a("Safelisted event list is empty. Ignoring");
                            useSafelist = false;
                        } else {
                            for (String eventName : safelisted) {
                                b5_2 eventUtils = identityScion.p;
                                t1_2.j(eventUtils);
                                if (!eventUtils.v0("safelisted event", eventName)) {
                                    useSafelist = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (useSafelist) {
                        identityState.s = safelisted;
                    }
                    // u becomes 1 or 0 from r7.b_2.n(context) and is forced to 0 when there is no
                    // PackageManager.
                    if (packageManager != null) {
                        identityState.u = r7.b_2.n(context) ? 1 : 0;
                    } else {
                        identityState.u = 0;
                    }
                    ((t1_2) identityState.b).J.incrementAndGet();
                    identityState.c = true;
                    // The job component follows the same construct, v, store order as the
                    // components above and then goes through the same single-initialization guard.
                    h3_2 jobComponent = new h3_2(scion);
                    jobComponent.v();
                    scion.B = jobComponent;
                    if (jobComponent.c) {
                        throw new IllegalStateException("Can't initialize twice");
                    }
                    // The string service name is the one Context.JOB_SCHEDULER_SERVICE holds, so
                    // the cast to JobScheduler matches what getSystemService returns for it.
                    jobComponent.d = (JobScheduler) ((t1_2) jobComponent.b).a.getSystemService("jobscheduler");
                    ((t1_2) jobComponent.b).J.incrementAndGet();
                    jobComponent.c = true;
                    t1_2.l(logger);
                    v0_2 debugLog = logger.u;
                    v0_2 infoLog = logger.t;
                    v0_2 verboseLog = logger.v;
                    v0_2 errorLog = logger.n;
                    config.y();
                    infoLog.b(133005L, "App measurement initialized, version");
                    t1_2.l(logger);
                    infoLog.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                    // Whether U accepts the debug app id together with config.d decides which of
                    // the two debug hints is logged; the id itself is appended to the second hint.
                    String debugAppId = identity.z();
                    if (utils.U(debugAppId, config.d)) {
                        t1_2.l(logger);
                        infoLog.a("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        t1_2.l(logger);
                        infoLog.a("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                .concat(String.valueOf(debugAppId)));
                    }
                    t1_2.l(logger);
                    debugLog.a("Debug-level message logging enabled");
                    // A mismatch between the expected count in scion.H and the initializations
                    // counted in scion.J is only logged; C is set true on either path.
                    int expectedComponents = scion.H;
                    AtomicInteger initializedComponents = scion.J;
                    if (expectedComponents != initializedComponents.get()) {
                        t1_2.l(logger);
                        errorLog.c("Not all components initialized", scion.H, initializedComponents.get());
                    }
                    scion.C = true;
                    // firstOpenTime is read from scion.K once here and written to the preference
                    // later, either when that preference reads 0 or after an app id change.
                    long firstOpenTime = scion.K;
                    i2_2 analyticsStorage = i2_2.ANALYTICS_STORAGE;
                    c3_2 eventApi = scion.t;
                    q1_2 mainScheduler = scion.n;
                    t1_2.l(mainScheduler);
                    mainScheduler.t();
                    t1_2.i(scion.B);
                    zzin uploadEligibility = scion.B.y();
                    zzin eligible = zzin.CLIENT_UPLOAD_ELIGIBLE;
                    zzqp.zza();
                    // triggersAvailable is computed only when the R0 flag is on, and then only
                    // when P returns 1.
                    boolean triggersEnabled = config.D(null, g0_2.R0);
                    boolean clientUploadEligible = uploadEligibility == eligible;
                    boolean triggersAvailable = false;
                    if (triggersEnabled) {
                        utils.t();
                        triggersAvailable = utils.P() == 1L;
                    }
                    // The receiver listens for two actions and is registered once per run of this
                    // branch when either triggers are available or upload eligibility equals
                    // CLIENT_UPLOAD_ELIGIBLE.
                    if (triggersAvailable || clientUploadEligible) {
                        utils.t();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                        e5_2 appReceiver = new e5_2(utilsScion, 0);
                        h0.h_2.registerReceiver(utilsScion.a, appReceiver, filter, 2);
                        x0_2 receiverLogger = utilsScion.f;
                        t1_2.l(receiverLogger);
                        receiverLogger.u.a("Registered app receiver");
                        // Only the upload-eligible case passes the C value from g0_2 to scion.B.x;
                        // trigger availability alone registers the receiver but skips this call.
                        if (clientUploadEligible) {
                            t1_2.i(scion.B);
                            scion.B.x((Long) g0_2.C.a(null));
                        }
                    }
                    // Consent resolution: manifest defaults at source -10 win when at least one is
                    // configured and j2.l accepts them over the stored consent_source; otherwise
                    // the stored consent is used, after a possible reset below.
                    h1 storedIdPref = prefs.o;
                    j2 storedConsent = prefs.A();
                    int consentSource = storedConsent.b;
                    g2_2 defaultAdStorage = config.I("google_analytics_default_allow_ad_storage", false);
                    g2_2 defaultAnalyticsStorage = config.I("google_analytics_default_allow_analytics_storage", false);
                    j2 effectiveConsent;
                    // consent_source is read from the file prefs.x returns, defaulting to 100 when
                    // absent. With neither manifest default configured both equal unset, so this
                    // test fails without reading consent_source.
                    if ((defaultAdStorage != unset || defaultAnalyticsStorage != unset)
                            && j2.l(-10, prefs.x().getInt("consent_source", 100))) {
                        EnumMap<i2_2, g2_2> map = new EnumMap<>(i2_2.class);
                        map.put(i2_2.AD_STORAGE, defaultAdStorage);
                        map.put(analyticsStorage, defaultAnalyticsStorage);
                        effectiveConsent = new j2(map, -10);
                    } else if (!TextUtils.isEmpty(scion.q().A())) {
                        if (consentSource != 0 && consentSource != 30 && consentSource != 10 && consentSource != 40) {
                            effectiveConsent = null;
                        } else {
                            t1_2.k(eventApi);
                            eventApi.P(new j2(-10), false);
                            effectiveConsent = null;
                        }
                    } else {
                        effectiveConsent = null;
                    }
                    // Manifest defaults are applied through P with true; in every other case the
                    // stored consent is what x receives next.
                    if (effectiveConsent != null) {
                        t1_2.k(eventApi);
                        eventApi.P(effectiveConsent, true);
                    } else {
                        effectiveConsent = storedConsent;
                    }
                    // x receives the consent chosen above in every case, so it runs after any P
                    // call.
                    t1_2.k(eventApi);
                    t1_2 eventScion = (t1_2) eventApi.b;
                    eventApi.x(effectiveConsent);
                    prefs.t();
                    // The stored DMA settings string is parsed by p_2.b and only its source field
                    // is kept; a missing key passes null to p_2.b.
                    int dmaSource = p_2.b(prefs.x().getString("dma_consent_settings", null)).a;
                    g2_2 defaultAdPersonalization = config.I("google_analytics_default_allow_ad_personalization_signals", true);
                    // The ad personalization default is only logged here; nothing below applies
                    // it.
                    if (defaultAdPersonalization != unset) {
                        t1_2.l(logger);
                        verboseLog.b(defaultAdPersonalization, "Default ad personalization consent from Manifest");
                    }
                    g2_2 defaultAdUserData = config.I("google_analytics_default_allow_ad_user_data", true);
                    // At most one of three DMA updates is applied: the manifest ad user data
                    // default when j2.l accepts source -10 over the stored one, an all-null p_2
                    // when an app id exists and the stored source is 0 or 30, or the values passed
                    // in initData.zzd.
                    if (defaultAdUserData != unset && j2.l(-10, dmaSource)) {
                        t1_2.k(eventApi);
                        EnumMap<i2_2, g2_2> map = new EnumMap<>(i2_2.class);
                        map.put(i2_2.AD_USER_DATA, defaultAdUserData);
                        eventApi.O(new p_2(map, -10, null, null), true);
                    } else if (!TextUtils.isEmpty(scion.q().A()) && (dmaSource == 0 || dmaSource == 30)) {
                        t1_2.k(eventApi);
                        eventApi.O(new p_2((Boolean) null, -10, (Boolean) null, (String) null), true);
                    } else if (TextUtils.isEmpty(scion.q().A()) && initData != null) {
                        Bundle initConsent = initData.zzd;
                        if (initConsent != null && j2.l(30, dmaSource)) {
                            p_2 dmaConsent = p_2.c(30, initConsent);
                            // Only applied when at least one consent value is set.
                            boolean anySet = false;
                            Iterator iterator = dmaConsent.e.values().iterator();
                            while (iterator.hasNext()) {
                                if ((g2_2) iterator.next() != unset) {
                                    anySet = true;
                                    break;
                                }
                            }
                            if (anySet) {
                                t1_2.k(eventApi);
                                eventApi.O(dmaConsent, true);
                            }
                        }
                    }
                    // A missing setting, read as null, is treated as enabled; only an explicit
                    // false skips the TCF setup.
                    Boolean tcfEnabled = config.F("google_analytics_tcf_data_enabled");
                    if (tcfEnabled == null || tcfEnabled) {
                        t1_2.l(logger);
                        debugLog.a("TCF client enabled.");
                        t1_2.k(eventApi);
                        eventApi.t();
                        x0_2 eventLogger = eventScion.f;
                        t1_2.l(eventLogger);
                        eventLogger.u.a("Register tcfPrefChangeListener.");
                        // The listener and its companion p2_2 are created together once and
                        // reused, so repeated runs register the same object instead of a new one.
                        if (eventApi.C == null) {
                            eventApi.D = new p2_2(eventApi, eventScion, 2);
                            eventApi.C = new a3_2(eventApi);
                        }
                        i1_2 eventPrefs = eventScion.e;
                        t1_2.j(eventPrefs);
                        // The listener is kept in eventApi.C because SharedPreferences does not
                        // hold a strong reference to registered change listeners; without the
                        // field it could be collected and stop firing.
                        eventPrefs.y().registerOnSharedPreferenceChangeListener(eventApi.C);
                        t1_2.k(eventApi);
                        eventApi.z();
                    }
                    f1 firstOpenPref = prefs.n;
                    // The first-open time is persisted only while the preference still reads 0, so
                    // later runs keep the original value.
                    if (firstOpenPref.a() == 0L) {
                        t1_2.l(logger);
                        verboseLog.b(firstOpenTime, "Persisting first open");
                        firstOpenPref.b(firstOpenTime);
                    }
                    t1_2.k(eventApi);
                    // When both E and D return true, the E preference of the tracker's i1_2 is
                    // cleared with C(null).
                    p4.c_2 consentTracker = eventApi.z;
                    if (consentTracker.E() && consentTracker.D()) {
                        i1_2 trackerPrefs = ((t1_2) consentTracker.b).e;
                        t1_2.j(trackerPrefs);
                        trackerPrefs.E.C(null);
                    }
                    // When h returns false nothing below runs; if d is true, missing permissions
                    // and components are logged and the branch finishes with an error saying
                    // uploading is not possible.
                    if (!scion.h()) {
                        if (scion.d()) {
                            if (!utils.R("android.permission.INTERNET")) {
                                t1_2.l(logger);
                                errorLog.a("App is missing INTERNET permission");
                            }
                            if (!utils.R("android.permission.ACCESS_NETWORK_STATE")) {
                                t1_2.l(logger);
                                errorLog.a("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context appContext = scion.a;
                            // The receiver and service checks are skipped when
                            // r7.c_2.a(appContext).c() is true or config.w() is true.
                            if (!r7.c_2.a(appContext).c() && !config.w()) {
                                if (!b5_2.k0(appContext)) {
                                    t1_2.l(logger);
                                    errorLog.a("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!b5_2.M(appContext)) {
                                    t1_2.l(logger);
                                    errorLog.a("AppMeasurementService not registered/enabled");
                                }
                            }
                            t1_2.l(logger);
                            // Logged whenever d is true on this path, whether or not any
                            // permission or component was reported missing.
                            errorLog.a("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        // The current app id is compared with the one stored under gmp_app_id and
                        // then written back, so the comparison on the next run sees this run's id.
                        if (!TextUtils.isEmpty(scion.q().A())) {
                            String currentAppId = scion.q().A();
                            prefs.t();
                            String storedAppId = prefs.x().getString("gmp_app_id", null);
                            boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                            boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                            // The stored state is reset only when both ids are non-empty and
                            // differ; a first run with nothing stored skips straight to writing
                            // the id.
                            if (!currentEmpty && !storedEmpty) {
                                j0_2.h(currentAppId);
                                if (!currentAppId.equals(storedAppId)) {
                                    t1_2.l(logger);
                                    infoLog.a("Rechecking which service to use due to a GMP App Id change");
                                    prefs.t();
                                    prefs.t();
                                    Boolean measurementEnabled;
                                    // measurement_enabled is read before the clear and written
                                    // back after it, so it is the only key that survives: with
                                    // stored id A and current id B, a false measurement_enabled is
                                    // restored while every other key in that file is removed.
                                    if (prefs.x().contains("measurement_enabled")) {
                                        measurementEnabled = prefs.x().getBoolean("measurement_enabled", true);
                                    } else {
                                        measurementEnabled = null;
                                    }
                                    SharedPreferences.Editor editor = prefs.x().edit();
                                    editor.clear();
                                    editor.apply();
                                    if (measurementEnabled != null) {
                                        prefs.t();
                                        SharedPreferences.Editor restoreEditor = prefs.x().edit();
                                        restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                        restoreEditor.apply();
                                    }
                                    // After the clear, the n and y components are reset, the first
                                    // open time is rewritten from firstOpenTime and the stored id
                                    // preference is cleared.
                                    scion.n().x();
                                    scion.y.B();
                                    scion.y.z();
                                    firstOpenPref.b(firstOpenTime);
                                    storedIdPref.C(null);
                                }
                            }
                            // The current app id is written on every run where it is non-empty,
                            // even when it matched the stored one.
                            String newAppId = scion.q().A();
                            prefs.t();
                            SharedPreferences.Editor editor = prefs.x().edit();
                            editor.putString("gmp_app_id", newAppId);
                            editor.apply();
                        }
                        // When the stored consent does not grant analytics storage, the stored id
                        // preference is cleared before being copied, so eventApi.o receives
                        // whatever B returns after the clear.
                        if (!prefs.A().i(analyticsStorage)) {
                            storedIdPref.C(null);
                        }
                        t1_2.k(eventApi);
                        String storedId = storedIdPref.B();
                        eventApi.o.set(storedId);
                        // Probes the class loader for a class by its fully qualified name; only
                        // when it is absent is a non-empty rollouts value in prefs.D cleared and
                        // logged.
                        try {
                            utilsScion.a.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e) {
                            h1 rolloutsPref = prefs.D;
                            if (!TextUtils.isEmpty(rolloutsPref.B())) {
                                t1_2.l(logger);
                                logger.q.a("Remote config removed with active feature rollouts");
                                rolloutsPref.C(null);
                            }
                        }
                        // This block runs only with a non-empty app id: it may record deferred
                        // collection, calls F when collection is enabled, and resets the session
                        // manager and service client.
                        if (!TextUtils.isEmpty(scion.q().A())) {
                            boolean enabled = scion.d();
                            SharedPreferences rawPrefs = prefs.d;
                            // The deferred flag is written as the inverse of d only when the file
                            // has no deferred_analytics_collection key yet and config.G() is
                            // false, so an existing value is kept.
                            if ((rawPrefs == null || !rawPrefs.contains("deferred_analytics_collection")) && !config.G()) {
                                prefs.C(!enabled);
                            }
                            if (enabled) {
                                t1_2.k(eventApi);
                                eventApi.F();
                            }
                            // x is called on the f field of the session manager, then x and y on
                            // scion.o(), y receiving the value read from prefs.G.
                            g4_2 sessionManager = scion.o;
                            t1_2.k(sessionManager);
                            sessionManager.f.x();
                            scion.o().x(new AtomicReference<>());
                            scion.o().y(prefs.G.B());
                        }
                    }
                    zzqp.zza();
                    // The same R0 flag and P check used for receiver registration gate the trigger
                    // fetch timer.
                    if (config.D(null, g0_2.R0)) {
                        utils.t();
                        if (utils.P() == 1L) {
                            long bootDelaySeconds = ((Integer) g0_2.y0.a(null)).intValue();
                            int jitter = new Random().nextInt(5000);
                            // The delay is the configured value times 1000 plus up to 4999 ms of
                            // jitter, minus the time since boot, never below 500 ms. With a
                            // configured 90, jitter 1200 and 30000 ms since boot: 90000 + 1200 -
                            // 30000 = 61200 ms; long after boot the sum is negative and clamps to
                            // 500.
                            long delayMillis = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                            if (delayMillis > 500L) {
                                t1_2.l(logger);
                                verboseLog.b(delayMillis, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                            }
                            t1_2.k(eventApi);
                            eventApi.t();
                            // The timer object in eventApi.t is created once and reused; each run
                            // reschedules it with the new delay.
                            if (eventApi.t == null) {
                                eventApi.t = new p2_2(eventApi, eventScion, 0);
                            }
                            eventApi.t.b(delayMillis);
                        }
                    }
                    // Set to true as the last step, after every initialization above has run.
                    prefs.w.b(true);
                    return;
                }
            case 4:
                {
                    // Applies the conditional object in firstArg through the uploader found in the
                    // c2_2 in secondArg; B runs on the uploader first.
                    v4_2 uploader = ((c2_2) secondArg).a;
                    uploader.B();
                    c8.e_2 conditional = (c8.e_2) firstArg;
                    // Whether conditional.c.y() is null chooses Z or Y; on both paths the app id
                    // is passed to j0_2.h and nothing happens when Q finds no app info for it.
                    if (conditional.c.y() == null) {
                        String appId = conditional.a;
                        j0_2.h(appId);
                        d5_2 appInfo = uploader.Q(appId);
                        if (appInfo != null) {
                            uploader.Z(conditional, appInfo);
                        }
                    } else {
                        String appId = conditional.a;
                        j0_2.h(appId);
                        d5_2 appInfo = uploader.Q(appId);
                        if (appInfo != null) {
                            uploader.Y(conditional, appInfo);
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Answers a session id request: a stored id is sent through utils.d0, and any
                    // case without one sends null to the callback directly.
                    zzcu callback = (zzcu) firstArg;
                    c3_2 eventApi = (c3_2) secondArg;
                    t1_2 scion = (t1_2) eventApi.b;
                    t1_2 resultScion = (t1_2) eventApi.b;
                    g4_2 sessionManager = scion.o;
                    t1_2.k(sessionManager);
                    t1_2 sessionScion = (t1_2) sessionManager.b;
                    i1_2 prefs = sessionScion.e;
                    t1_2.j(prefs);
                    Long sessionId;
                    // No session id is read when the stored consent does not grant analytics
                    // storage.
                    if (!prefs.A().i(i2_2.ANALYTICS_STORAGE)) {
                        x0_2 logger = sessionScion.f;
                        t1_2.l(logger);
                        logger.s.a("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        t1_2.j(prefs);
                        f1 sessionPref = prefs.y;
                        // The stored id is used only when prefs.D returns false for the current
                        // time and the stored value is non-zero; a stored 0 means no session and
                        // yields null.
                        if (!prefs.D(System.currentTimeMillis()) && sessionPref.a() != 0L) {
                            sessionId = sessionPref.a();
                        } else {
                            sessionId = null;
                        }
                    }
                    // A found id, for example 42, goes through d0 on utils; otherwise zzb(null) is
                    // called, and a RemoteException from it is logged rather than rethrown.
                    if (sessionId != null) {
                        b5_2 utils = resultScion.p;
                        t1_2.j(utils);
                        utils.d0(callback, sessionId);
                    } else {
                        // The null reply is still sent when consent is denied, so the caller
                        // always receives an answer.
                        try {
                            callback.zzb(null);
                        } catch (RemoteException e) {
                            x0_2 logger = resultScion.f;
                            t1_2.l(logger);
                            logger.n.b(e, "getSessionId failed with exception");
                        }
                    }
                    return;
                }
            // Passes the Boolean from firstArg to K with true; a null Boolean is passed through
            // unchanged.
            case 6:
                ((c3_2) secondArg).K((Boolean) firstArg, true);
                return;
            case 7:
                {
                    // Applies a new DMA consent from firstArg only when j2.l accepts its source
                    // over the stored one; a rejected source is only logged.
                    c3_2 eventApi = (c3_2) secondArg;
                    t1_2 scion = (t1_2) eventApi.b;
                    i1_2 prefs = scion.e;
                    x0_2 logger = scion.f;
                    t1_2.j(prefs);
                    prefs.t();
                    prefs.t();
                    p_2 storedDma = p_2.b(prefs.x().getString("dma_consent_settings", null));
                    p_2 newDma = (p_2) firstArg;
                    int source = newDma.a;
                    // An accepted value is persisted as newDma.b under dma_consent_settings before
                    // any service call, so the stored string reflects it even if the service is
                    // unreachable.
                    if (j2.l(source, storedDma.a)) {
                        SharedPreferences.Editor editor = prefs.x().edit();
                        editor.putString("dma_consent_settings", newDma.b);
                        editor.apply();
                        t1_2.l(logger);
                        logger.v.b(newDma, "Setting DMA consent(FE)");
                        t1_2 eventScion = (t1_2) eventApi.b;
                        // When the service client's D returns true, a w3_2 task is passed to H;
                        // otherwise a t3_2 carrying J(false) is passed only when C returns true,
                        // and no update is sent otherwise.
                        if (eventScion.o().D()) {
                            y3 serviceClient = eventScion.o();
                            serviceClient.t();
                            serviceClient.u();
                            serviceClient.H(new w3_2(serviceClient, 1));
                        } else {
                            y3 serviceClient = eventScion.o();
                            serviceClient.t();
                            serviceClient.u();
                            if (serviceClient.C()) {
                                d5_2 appInfo = serviceClient.J(false);
                                serviceClient.H(new t3_2(serviceClient, appInfo));
                            }
                        }
                    } else {
                        // The rejected proposal's source number is included in the log line.
                        t1_2.l(logger);
                        logger.t.b(source, "Lower precedence consent source ignored, proposed source");
                    }
                    return;
                }
            case 8:
                {
                    // Installs the r_2 in firstArg as the event interceptor on the c3_2 held by
                    // the service's a.t, after t and u run.
                    c3_2 eventApi = ((AppMeasurementDynamiteService) secondArg).a.t;
                    t1_2.k(eventApi);
                    r_2 interceptor = (r_2) firstArg;
                    eventApi.t();
                    eventApi.u();
                    l2_2 current = eventApi.e;
                    // j0_2.j is called with whether no interceptor is set whenever a different one
                    // is proposed; passing the instance already set skips that call. The
                    // assignment below runs after the call either way.
                    if (interceptor != current) {
                        j0_2.j("EventInterceptor already set.", current == null);
                    }
                    eventApi.e = interceptor;
                    return;
                }
            case 9:
                {
                    c3_2 eventApi = (c3_2) firstArg;
                    eventApi.t();
                    // On API levels below 30 the trigger list is ignored entirely;
                    // SparseArray.contains, used below, exists only from API 30.
                    if (Build.VERSION.SDK_INT >= 30) {
                        List triggers = (List) secondArg;
                        i1_2 prefs = ((t1_2) eventApi.b).e;
                        t1_2.j(prefs);
                        SparseArray stored = prefs.z();
                        for (k4_2 trigger : (List<k4_2>) triggers) {
                            int triggerId = trigger.c;
                            // A trigger is skipped when its id is stored with a value at least
                            // trigger.b: with id 5 stored as 100, a trigger with b 100 is skipped
                            // and one with b 101 is added to R.
                            if (stored.contains(triggerId) && (Long) stored.get(triggerId) >= trigger.b) {
                                continue;
                            }
                            eventApi.R().add(trigger);
                        }
                        // S runs once after the loop, even when no trigger was added.
                        eventApi.S();
                    }
                    return;
                }
            case 10:
                {
                    // Stores the String from secondArg in identity.y and calls y on the identity
                    // only when a previous non-null value differed.
                    t1_2 scion = (t1_2) ((c3_2) firstArg).b;
                    o0_2 identity = scion.q();
                    String newValue = (String) secondArg;
                    String current = identity.y;
                    // The first assignment from null never triggers y, while replacing a non-null
                    // value with null does, because equals(null) is false.
                    boolean changed = current != null && !current.equals(newValue);
                    identity.y = newValue;
                    if (changed) {
                        scion.q().y();
                    }
                    return;
                }
            case 11:
                {
                    // Sends the current screen to the service held in serviceClient.e; a missing
                    // service is only logged.
                    y3 serviceClient = (y3) secondArg;
                    c8.j0_2 service = serviceClient.e;
                    t1_2 scion = (t1_2) serviceClient.b;
                    if (service == null) {
                        x0_2 logger = scion.f;
                        t1_2.l(logger);
                        logger.n.a("Failed to send current screen to service");
                    } else {
                        try {
                            k3_2 screen = (k3_2) firstArg;
                            // A null screen sends 0 and two nulls along with the package name, in
                            // place of screen.c, screen.a and screen.b.
                            if (screen == null) {
                                service.h(0L, null, null, scion.a.getPackageName());
                            } else {
                                service.h(screen.c, screen.a, screen.b, scion.a.getPackageName());
                            }
                            // G runs only after h returns without a RemoteException; a failed send
                            // is logged and G is skipped.
                            serviceClient.G();
                        } catch (RemoteException e) {
                            x0_2 logger = scion.f;
                            t1_2.l(logger);
                            logger.n.b(e, "Failed to send current screen to the service");
                        }
                    }
                    return;
                }
            // Passes the ComponentName from firstArg to E on the y3 reached through the x3_2 in
            // secondArg.
            case 12:
                ((x3_2) secondArg).c.E((ComponentName) firstArg);
                return;
            case 13:
                {
                    // Clears the service reference before deciding how to continue, so any code
                    // running afterwards sees no service.
                    y3 serviceClient = ((x3_2) secondArg).c;
                    serviceClient.e = null;
                    if (((i7.b_2) firstArg).b == 7777) {
                        if (serviceClient.o == null) {
                            serviceClient.o = Executors.newScheduledThreadPool(1);
                        }
                        // A single-thread scheduler is created lazily and kept in serviceClient.o,
                        // so later delayed retries reuse it; the delay comes from the a0 value in
                        // g0_2 in milliseconds, and the scheduled a1.b_2 receives this runnable.
                        serviceClient.o.schedule(new a1.b_2(this, 5), ((Long) g0_2.a0.a(null)).longValue(), TimeUnit.MILLISECONDS);
                    } else {
                        serviceClient.I();
                    }
                    return;
                }
            // Kinds 14 to 28 delegate to the private helpers above, except 20 and 21, which are
            // handled inline.
            case 14:
                enqueueUploadTask();
                return;
            case 15:
                finishUploadJob();
                return;
            case 16:
                scheduleWork();
                return;
            case 17:
                detachView();
                return;
            case 18:
                addListener();
                return;
            case 19:
                notifyListeners();
                return;
            // Stores firstArg, which may be null, in the a field of the g0.g_2 in secondArg.
            case 20:
                ((g0.g_2) secondArg).a = firstArg;
                return;
            // Unregisters the g0.g_2 in secondArg from the Application in firstArg; removal only
            // affects callbacks previously registered on that same Application.
            case 21:
                ((Application) firstArg).unregisterActivityLifecycleCallbacks((g0.g_2) secondArg);
                return;
            case 22:
                invokePerformStop();
                return;
            case 23:
                onServiceConnected();
                return;
            case 24:
                timeOutRequest();
                return;
            case 25:
                forwardToHandler();
                return;
            case 26:
                setupCameraPreview();
                return;
            case 27:
                notifyVerificationFailed();
                return;
            case 28:
                deliverDecodeResult();
                return;
            default:
                {
                    // Reached for any kind outside 0 to 28; looks up a spec by the id String in
                    // firstArg through the scheduler's a.f.
                    o_2 workSpec = ((l3.a) secondArg).a.f.c((String) firstArg);
                    // A spec is tracked only when it exists and c() returns true; otherwise
                    // nothing is recorded.
                    if (workSpec != null && workSpec.c()) {
                        // Both maps are updated and the job created under the scheduler's c lock,
                        // so another thread holding that lock never sees the spec in f without its
                        // job in n; both are keyed by t7.e_2.m(workSpec), computed twice with the
                        // same argument.
                        synchronized (((l3.a) secondArg).c) {
                            ((l3.a) secondArg).f.put(t7.e_2.m(workSpec), workSpec);
                            l3.a scheduler = (l3.a) secondArg;
                            w1_2 job = i3.o_2.a(scheduler.o, workSpec, (z_2) scheduler.b.c, scheduler);
                            ((l3.a) secondArg).n.put(t7.e_2.m(workSpec), job);
                        }
                    }
                    return;
                }
        }
    }
}
