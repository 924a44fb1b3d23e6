/*
 * Builds thread factories whose threads are daemons, named from a format and numbered from 0 per
 * factory.
 */
package transport;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class TransportUtil {

    public static ThreadFactory threadFactory(final String nameFormat) {
        final AtomicLong count = new AtomicLong();
        return runnable -> {
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            // For example, "io-%d" gives io-0, io-1 and so on. Each factory has its own counter.
            thread.setName(String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
            // As daemons, these threads do not keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        };
    }
}
