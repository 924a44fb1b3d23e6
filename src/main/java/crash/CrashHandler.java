package crash;

import com.dalrorex.data.Application;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The app's default uncaught-exception handler: records the crash, then hands it to the handler Android had set. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Application application;

    public CrashHandler(Application application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        if (application.defaultExceptionHandler != null) {
            application.defaultExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
