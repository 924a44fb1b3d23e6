/*
 * Bundles several unrelated callback and factory behaviours into one class whose integer kind
 * picks what three of its methods build, return or print. getValue reads a flag through one of
 * several zz methods, create hands out an ArrayList, a SHA-256 digest holder or a cached thread
 * pool, and toString returns a fixed name, a string built from bytes, or the default form. A
 * thread pool made by create can be passed back to close, which shuts it down. The other methods
 * ignore kind: they create or recycle bitmaps, log profile installer results and spinner
 * selections, look up package signatures, or do nothing, and the static openConnection2 opens an
 * instrumented GET connection.
 */
package app.measurement;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqs;
import androidx.profileinstaller.ProfileInstaller;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerListener;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import hashing.MessageDigestHolder;
import network.Connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Its only field is the final kind, so one instance carries no changing state and can serve every
 * interface it implements at the same time.
 */
public class SpinnerCallbackC
implements FlagPayload,
callback.ValueConsumer,
imaging.BitmapSource,
Option.CacheKeyUpdater<Object>,
FactoryPools.Factory<Object>,
ProfileInstaller.DiagnosticsCallback,
memory.MemoryTrimmer,
transport.SharedResource,
MultiSpinnerListener {
    /**
     * Ready-made instances for kinds 0 to 4; for each of them create falls to its default thread
     * pool and toString to the default Object form, so only getValue tells them apart.
     */
    public static final SpinnerCallbackC ZERO   = new SpinnerCallbackC(0);
    public static final SpinnerCallbackC ONE    = new SpinnerCallbackC(1);
    public static final SpinnerCallbackC TWO    = new SpinnerCallbackC(2);
    public static final SpinnerCallbackC THREE  = new SpinnerCallbackC(3);
    public static final SpinnerCallbackC FOUR   = new SpinnerCallbackC(4);
    /**
     * Chooses the branch in toString, create and getValue and is read nowhere else; any int is
     * accepted, and a value no switch lists simply takes that switch's fallback.
     */
    public final int kind;

    public SpinnerCallbackC(int n) {
        this.kind = n;
    }

    /**
     * Throws IOException both from connect and from new URL, since a malformed spec raises
     * MalformedURLException, a subclass of it; the connection passes through
     * FirebasePerfUrlConnection.instrument before the cast and is already connected when wrapped
     * in Connection.
     */
    public static Connection openConnection2(String spec) throws IOException {
        URL url = new URL(spec);
        HttpURLConnection connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument((URLConnection)url.openConnection());
        // setRequestMethod has to run before connect, because once connected the request method
        // can no longer be changed and the call throws.
        connection.setRequestMethod("GET");
        connection.connect();
        return new Connection(connection);
    }

    /**
     * Always allocates a new mutable bitmap; a width or height of zero or less, for example 0 by
     * 10, makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    @Override
    public Bitmap createBitmap(int n, int n2, Bitmap.Config config) {
        return Bitmap.createBitmap((int)n, (int)n2, (Bitmap.Config)config);
    }

    /**
     * Discards every value, null included, so it fits where a consumer is required but nothing
     * should happen.
     */
    @Override
    public void accept(Object object) {
    }

    /**
     * Frees the bitmap's pixel memory, so the bitmap must not be drawn afterwards; a null argument
     * throws NullPointerException.
     */
    @Override
    public void releaseBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * Kind 5 gives a fixed name, kinds 21 to 29 each give a string made from their own byte array,
     * and every other kind, including the five constants, falls back to Object.toString, that is
     * the class name, an @ sign and a hex hash.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 5: {
                return "EmptyConsumer";
            }
            case 21: {
                // Each int literal is cast to byte, which keeps only its low eight bits, and the
                // resulting bytes are turned into text with the platform default charset.
                return new String(new byte[]{(byte) 26721, (byte) 101, (byte) 112, (byte) 115, (byte) 47, (byte) 328289,
                        (byte) 138247013, (byte) 81696880, (byte) 182945395, (byte) 70552649, (byte) 1390,
                        (byte) 883970675, (byte) 102205300, (byte) 662898, (byte) 203891829, (byte) 99, (byte) 372,
                        (byte) 11369, (byte) 365167, (byte) 806510});
            }
            case 22: {
                return new String(new byte[]{(byte) 2404, (byte) 2487405, (byte) 34937716, (byte) 83503, (byte) 7792,
                        (byte) 418761522, (byte) 39993190, (byte) 5200175, (byte) 610, (byte) 32557413,
                        (byte) 618094, (byte) 13114469, (byte) 977490, (byte) 2149, (byte) 2838631, (byte) 4831081,
                        (byte) 1743000435, (byte) 17761396, (byte) 1701746, (byte) 636513, (byte) 2031220,
                        (byte) 105, (byte) 21871, (byte) 89454});
            }
            case 23: {
                return new String(new byte[]{(byte) 726116, (byte) 831830893, (byte) 116, (byte) 1093935, (byte) 459632,
                        (byte) 2084914, (byte) 23574886, (byte) 29231, (byte) 1906, (byte) 976997, (byte) 1133,
                        (byte) 89464937, (byte) 24878196, (byte) 255698548, (byte) 101, (byte) 201291634,
                        (byte) 1872, (byte) 222042226, (byte) 4719, (byte) 102, (byte) 8352105, (byte) 193900,
                        (byte) 33893});
            }
            case 24: {
                return new String(new byte[]{(byte) 3442529, (byte) 357, (byte) 804720, (byte) 11379, (byte) 1327, (byte) 624,
                        (byte) 150066, (byte) 93759846, (byte) 5423, (byte) 295777, (byte) 12997733,
                        (byte) 67465584, (byte) 62323, (byte) 4674, (byte) 5729, (byte) 110, (byte) 2506091,
                        (byte) 28236, (byte) 731241, (byte) 21852275, (byte) 2164});
            }
            case 25: {
                return new String(new byte[]{(byte) 33729379, (byte) 54645, (byte) 162740851, (byte) 116, (byte) 3695, (byte) 1389,
                        (byte) 90334821, (byte) 12416626, (byte) 3535442, (byte) 15422309, (byte) 15341671,
                        (byte) 22889, (byte) 1139, (byte) 40354164, (byte) 3442, (byte) 260705, (byte) 26312820,
                        (byte) 209865321, (byte) 108911, (byte) 3182});
            }
            case 26: {
                return new String(new byte[]{(byte) 498792, (byte) 4914036, (byte) 14474868, (byte) 57739888, (byte) 30666355,
                        (byte) 75322, (byte) 973359, (byte) 509843247, (byte) 470625, (byte) 6244, (byte) 16225,
                        (byte) 882, (byte) 93742195, (byte) 75404648, (byte) 612, (byte) 873, (byte) 5991,
                        (byte) 103327593, (byte) 116008048, (byte) 4705, (byte) 377, (byte) 8518190,
                        (byte) 31937635, (byte) 111, (byte) 109, (byte) 152879, (byte) 1049315956, (byte) 30821,
                        (byte) 5234, (byte) 4717, (byte) 6003, (byte) 86573, (byte) 219522147, (byte) 1391,
                        (byte) 13884014, (byte) 1649661796, (byte) 4445801, (byte) 116, (byte) 96617, (byte) 27759,
                        (byte) 514700654, (byte) 833517171});
            }
            case 27: {
                return new String(new byte[]{(byte) 4480609, (byte) 2405, (byte) 880, (byte) 1395, (byte) 559, (byte) 125042,
                        (byte) 118016613, (byte) 1891, (byte) 1487208, (byte) 4016993, (byte) 32476274,
                        (byte) 16231, (byte) 15853413, (byte) 3667, (byte) 132003685, (byte) 1021556,
                        (byte) 1487831156, (byte) 47058028, (byte) 357, (byte) 25197, (byte) 1381, (byte) 804974,
                        (byte) 972216692});
            }
            case 28: {
                return new String(new byte[]{(byte) 209763432, (byte) 898164, (byte) 1399683956, (byte) 103851888, (byte) 7283,
                        (byte) 10810, (byte) 25240879, (byte) 1182767, (byte) 26465, (byte) 32100, (byte) 865,
                        (byte) 114, (byte) 2167667, (byte) 40743528, (byte) 126564, (byte) 1459166057, (byte) 359,
                        (byte) 4713, (byte) 112, (byte) 527025761, (byte) 465550713, (byte) 9348910, (byte) 3683,
                        (byte) 111, (byte) 1389, (byte) 3375, (byte) 521213301, (byte) 1031024, (byte) 36716,
                        (byte) 99951, (byte) 988144737, (byte) 911688548, (byte) 922456435, (byte) 126511});
            }
            case 29: {
                return new String(new byte[]{(byte) 88927332, (byte) 878957, (byte) 372, (byte) 59990831, (byte) 141680,
                        (byte) 821042, (byte) 2005249894, (byte) 47, (byte) 97, (byte) 687971, (byte) 5987,
                        (byte) 3859055, (byte) 336249717, (byte) 9487470, (byte) 248501108, (byte) 4182,
                        (byte) 997217, (byte) 991610220, (byte) 440169, (byte) 6244, (byte) 97, (byte) 894324,
                        (byte) 243817, (byte) 10351, (byte) 370542, (byte) 1354798659, (byte) 497512, (byte) 93793,
                        (byte) 51570, (byte) 137389415, (byte) 176665957, (byte) 33957235});
            }
        }
        return super.toString();
    }

    /**
     * Adds nothing to the digest, so the option's value never changes the cache key computed from
     * it.
     */
    @Override
    public void update(byte[] keyBytes, Object object, MessageDigest messageDigest) {
    }

    /**
     * Expects the pool made by create's default branch or any other ExecutorService; any other
     * type fails with ClassCastException. shutdown lets submitted tasks finish, refuses new ones
     * and does not wait for them.
     */
    @Override
    public void close(Object object) {
        ((ExecutorService)((Executor)object)).shutdown();
    }

    /**
     * Behaves like createBitmap: it always allocates a new bitmap and never hands back one given
     * to releaseBitmap.
     */
    @Override
    public Bitmap getBitmap(int n, int n2, Bitmap.Config config) {
        return Bitmap.createBitmap((int)n, (int)n2, (Bitmap.Config)config);
    }

    /**
     * Kind 10 gives a new empty ArrayList and kind 17 a MessageDigestHolder around a fresh SHA-256
     * digest; every other kind, for example 0 or 4, gets a new cached thread pool. Each call
     * builds a new object, so the caller owns what it receives.
     */
    @Override
    public Object create() {
        switch (this.kind) {
            case 10: {
                return new ArrayList();
            }
            case 17: {
                try {
                    return new MessageDigestHolder(MessageDigest.getInstance("SHA-256"));
                }
                catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                    // Wraps the checked exception in an unchecked one so create needs no throws
                    // clause.
                    throw new RuntimeException(noSuchAlgorithmException);
                }
            }
        }
        // The cached pool starts threads on demand and lets idle ones expire; the thread factory
        // receives the name pattern grpc-okhttp-%d.
        return Executors.newCachedThreadPool(transport.TransportUtil.threadFactory("grpc-okhttp-%d"));
    }

    /**
     * Both memory callbacks do nothing; the class holds no cached data that could be dropped.
     */
    @Override
    public void clearMemory() {
    }

    @Override
    public void trimMemory(int n) {
    }

    /**
     * Maps the code to its name, with 9 or any unlisted code becoming an empty string. Codes 6, 7
     * and 8 are logged at error level with object cast to Throwable, so a non-Throwable object
     * there fails with ClassCastException; every other code is logged at debug level and object is
     * ignored. For example, 7 logs RESULT_IO_EXCEPTION with a stack trace, while 2 logs
     * RESULT_ALREADY_INSTALLED alone.
     */
    @Override
    public void onResultReceived(int n, Object object) {
        String string = switch (n) {
            case 1 -> "RESULT_INSTALL_SUCCESS";
            case 2 -> "RESULT_ALREADY_INSTALLED";
            case 3 -> "RESULT_UNSUPPORTED_ART_VERSION";
            case 4 -> "RESULT_NOT_WRITABLE";
            case 5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            case 6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND";
            case 7 -> "RESULT_IO_EXCEPTION";
            case 8 -> "RESULT_PARSE_EXCEPTION";
            case 10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            case 11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS";
            default -> "";
        };
        if (n != 6 && n != 7 && n != 8) {
            Log.d((String)"ProfileInstaller", (String)string);
            return;
        }
        Log.e((String)"ProfileInstaller", (String)string, (Throwable)((Throwable)object));
    }

    /**
     * Ignores both arguments and logs the same message for any diagnostic code.
     */
    @Override
    public void onDiagnosticReceived(int n, Object object) {
        Log.d((String)"ProfileInstaller", (String)"DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Logs one info line per item as name, colon and selected flag; an empty list logs nothing and
     * a null list throws NullPointerException.
     */
    @Override
    public void onItemsSelected(List<KeyPairBoolData> selectedItems) {
        for (KeyPairBoolData item : selectedItems) {
            Log.i((String)"MultiSpinner", (String)(item.getName() + " : " + item.isSelected()));
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures field of the returned
     * PackageInfo; an unknown package name throws NameNotFoundException to the caller.
     */
    public Signature[] getSignatures(PackageManager packageManager, String string) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo((String)string, (int)64).signatures;
    }

    /**
     * The listed cases win over default whatever their order: kinds 1, 2 and 3 return zzqp.zzh,
     * zzpl.zza and zzpc.zzan, kind 0 has no body and drops out of the switch to zzqp.zzg below,
     * and any other kind, such as 4 from FOUR, returns zzqs.zza boxed as a Boolean. Every branch
     * but the default reads FlagRegistry.flags before its call.
     */
    @Override
    public Object getValue() {
        switch (this.kind) {
            default: {
                boolean enabled = zzqs.zza();
                return new Boolean(enabled);
            }
            case 3: {
                // touching the list makes sure the flag registry is initialized first
                List flags = FlagRegistry.flags;
                // The cast narrows the value to int, so kind 3 returns a boxed Integer.
                return (int)zzpc.zzan();
            }
            case 2: {
                List flags = FlagRegistry.flags;
                return zzpl.zza();
            }
            case 1: {
                List flags = FlagRegistry.flags;
                return zzqp.zzh();
            }
            case 0: 
        }
        // Reached only by kind 0, after its empty case leaves the switch.
        List flags = FlagRegistry.flags;
        return zzqp.zzg();
    }

}
