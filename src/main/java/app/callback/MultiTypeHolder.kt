/*
 * Keeps an integer kind and two untyped slots, primary and secondary, and implements several
 * callback interfaces over them. Each method casts the slots to the types it expects, so it works
 * only on a holder built with the constructor that fills those slots to match. The kind affects
 * only equals, hashCode and toString: kind 8 acts as a pair of strings and kind 9 prints its
 * binarized image. Some methods fill a slot on first use (span payload, cache directory, bit
 * matrix, attribute map) and later calls reuse that value. The work-spec methods all lock on the
 * object held in secondary.
 */
package app.callback

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View

import androidx.cardview.widget.CardView
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import app.measurement.EventInterceptor
import app.measurement.MeasurementLogger
import app.measurement.MeasurementRuntime

import app.analytics.EventReceiver
import app.attributes.AttributeKey
import app.attributes.AttributeMap
import app.barcode.LuminanceData
import app.barcode.ReadFailedException
import app.barcode.common.BitGrid
import app.barcode.common.BitRow
import app.barcode.common.LuminanceBinarizer
import app.core.ExtraPayloadA
import app.core.SpanProcessCallback
import app.crash.CrashEventReceiver
import app.delegate.DelegatingAdapter
import app.events.EventSink
import app.firebase.AppInstance
import app.image.BitmapRecycler
import app.image.DecodeCallback
import app.image.ExceptionCapturingStream
import app.image.RecyclableStream
import app.inapp.CollectionSettings
import app.insets.InsetsListener
import app.insets.WindowInsetsCompat
import app.listener.MessageListener
import app.material.InitialPadding
import app.material.InsetsCallback
import app.messaging.CompatMessenger
import app.room.PooledQuery
import app.tasks.PendingTaskTracker
import app.util.InitialValueSupplier
import app.util.Suppliers
import app.work.WorkToken

import com.dalrorex.R
import com.google.android.gms.common.internal.j0_2
import com.google.android.gms.internal.measurement.zzda
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import java.io.File
import java.lang.ref.SoftReference
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.function.Supplier

import app.core.TransportPayload
import app.core.SessionPayload
import app.core.FlagPayload

class MultiTypeHolder : EventInterceptor, SpanProcessCallback, EventSink, OnCompleteListener<Any?>, DecodeCallback,
    MessageListener, InsetsListener {
    /**
     * Set once by every constructor; only equals, hashCode and toString read it.
     */
    val kind: Int
    /**
     * Untyped slot whose meaning depends on the constructor used; a later cast to the wrong type
     * throws ClassCastException.
     */
    var primary: Any? = null
    /**
     * Second untyped slot. For kind 5 it holds the lock object, and for the attribute methods it
     * holds the pending entries.
     */
    var secondary: Any? = null

    constructor(i: Int) {
        this.kind = i
    }

    constructor(i: Int, first: Any?, second: Any?) {
        this.kind = i
        this.primary = first
        this.secondary = second
    }

    /**
     * Same as the three-argument constructor but stores the slots the other way round: first goes
     * to secondary and second to primary.
     */
    constructor(i: Int, first: Any?, second: Any?, z: Boolean) {
        this.kind = i
        this.secondary = first
        this.primary = second
    }

    /**
     * Kind 13 stores the context in primary and kind 20 stores it in secondary, which is where
     * getVolleyCacheDir reads it. Any other kind stores the context's Resources and a package
     * name, which getStringResource needs.
     */
    constructor(context: Context, i: Int) {
        kind = i
        when (i) {
            13 -> {
                primary = context
                secondary = null
            }

            20 -> {
                secondary = context
                primary = null
            }

            else -> {
                j0_2.h(context)
                val resources: Resources = context.resources
                primary = resources
                // The package name is taken from the package that owns a string resource of this
                // app, so later identifier lookups search that package.
                secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            }
        }
    }

    @Throws(RemoteException::class)
    constructor(iBinder: IBinder) {
        kind = 6
        val interfaceDescriptor = iBinder.interfaceDescriptor
        // Chooses the messenger wrapper from the binder's interface descriptor. Only one of the
        // two slots is set.
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            primary = Messenger(iBinder)
            secondary = null
        } else {
            // An unknown descriptor, including a null one, is logged and rejected with
            // RemoteException, so no holder is created.
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $interfaceDescriptor")
                throw RemoteException()
            }
            secondary = CompatMessenger(iBinder)
            primary = null
        }
    }


    /**
     * Kind 18 backs obtainBuffer and recycleBuffer: the supplier creates new buffers and the
     * ThreadLocal holds each thread's pool.
     */
    constructor(supplier: Supplier<*>) {
        kind = 18
        secondary = supplier
        primary = ThreadLocal.withInitial(InitialValueSupplier(1))
    }

    constructor(workDatabase: WorkDatabase_Impl) {
        kind = 0
        primary = workDatabase
        secondary = RoomInsertAdapter(workDatabase, 6)
        // This statement object is constructed but is not stored in either slot.
        RoomStatement(workDatabase, 20)
    }

    constructor(beltCallbackD: DelegatingAdapter) {
        kind = 5
        primary = beltCallbackD
        // A fresh private object used only as the monitor for the work-spec methods below.
        secondary = Any()

    }

    /**
     * Builds the colour and position arrays for kind 7 from two lists. The positions list must be
     * at least as long as the colours list, or indexing throws.
     */
    constructor(colors: ArrayList<Int>, arrayList1: ArrayList<Float>) {
        kind = 7
        val size = colors.size
        val colorsArr = IntArray(size)
        primary = colorsArr
        val positionsArr = FloatArray(size)
        secondary = positionsArr
        for (i in 0..<size) {
            colorsArr[i] = colors[i]
            positionsArr[i] = arrayList1[i]
        }
    }

    /**
     * Two colours placed at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 7
        val colorsArr = IntArray(2)
        colorsArr[0] = startColor
        colorsArr[1] = endColor
        primary = colorsArr
        val positionsArr = FloatArray(2)
        positionsArr[0] = 0.0f
        positionsArr[1] = 1.0f
        secondary = positionsArr
    }

    /**
     * Three colours spread evenly: start at 0, center at 0.5 and end at 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 7
        val colorsArr = IntArray(3)
        colorsArr[0] = startColor
        colorsArr[1] = centerColor
        colorsArr[2] = endColor
        primary = colorsArr
        val positionsArr = FloatArray(3)
        positionsArr[0] = 0.0f
        positionsArr[1] = 0.5f
        positionsArr[2] = 1.0f
        secondary = positionsArr
    }

    constructor(cardViewApi17Impl: CardView) {
        kind = 17
        secondary = cardViewApi17Impl
    }

    /**
     * Kind 19 starts two independent counters, both at zero.
     */
    constructor() {
        kind = 19
        val atomicLong: AtomicLong = AtomicLong()
        primary = atomicLong
        val atomicLong2: AtomicLong = AtomicLong()
        this.secondary = atomicLong2
    }

    /**
     * Sets only primary; secondary stays null.
     */
    constructor(value: Any?, i: Int) {
        kind = i
        primary = value
    }


    /**
     * Returns the span payload, or null until applySpan has created it.
     */
    override fun getSpannable(): Any? {
        return primary as TransportPayload?
    }

    /**
     * Takes a buffer from this thread's pool and uses the supplier only when the pool is empty.
     * Buffers are handed back through recycleBuffer.
     */
    fun obtainBuffer(): Any? {
        val threadLocal = primary as ThreadLocal<SoftReference<ArrayDeque<Any?>>>
        // threadLocal.get() is SoftReference<ArrayDeque>
        var deque: ArrayDeque<Any?>? = threadLocal.get().get()

        // The pool is kept behind a SoftReference, so the collector may clear it under memory
        // pressure. In that case a new empty deque is put in place.
        if (deque == null) {
            deque = ArrayDeque()
            threadLocal.set(SoftReference(deque))
        }

        return if (!deque.isEmpty()) deque.pop() else Suppliers.create(secondary as Supplier<*>)
    }

    override fun applySpan(charSequence: CharSequence, i: Int, i2: Int, flagPayload: FlagPayload): Boolean {
        // When bit 4 of the flags is set, no span is added, but true is still returned.
        if ((flagPayload.flags and 4) > 0) {
            return true
        }
        // The payload is created on the first span. It wraps the text itself if it is already
        // Spannable, otherwise a SpannableString copy of it.
        if (primary as TransportPayload? == null) {
            primary = TransportPayload(if (charSequence is Spannable) charSequence else SpannableString(charSequence))
        }
        val span = SessionPayload(flagPayload)
        (primary as TransportPayload).setSpan(span, i, i2, 33)
        return true
    }

    /**
     * Logs every message, then sends named events to one of two receivers. A bundle without a
     * "name" string is dropped after logging.
     */
    override fun dispatchEvent(i: Int, bundle: Bundle) {
        val locale = Locale.US
        val format = String.format(locale, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle)
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null)
        }
        val string = bundle.getString("name")
        if (string == null) {
            return
        }
        val bundle2 = bundle.getBundle("params")
        // A missing "params" bundle becomes an empty one, so the receiver never gets null.
        val finalBundle = if (bundle2 == null) Bundle() else bundle2
        val origin = finalBundle.getString("_o")
        // Events whose "_o" origin is "clx" go to the receiver in primary; all others, including
        // those with no origin, go to secondary. A null receiver drops the event.
        val receiver: EventReceiver? = if ("clx" == origin) {
            primary as CrashEventReceiver?
        } else {
            secondary as ExtraPayloadA?
        }
        receiver?.onEvent(string, finalBundle)
    }

    /**
     * Merges entries added by putEntry into the base map in primary. The result replaces primary,
     * and the pending map is cleared so later puts start a new batch.
     */
    fun buildMap(): AttributeMap? {
        if (secondary as IdentityHashMap<*, *>? != null) {
            val newData = secondary as IdentityHashMap<AttributeKey, Any?>
            for (entry in (primary as AttributeMap).data.entries) {
                // Only keys that are not already pending are copied from the base, so a pending
                // value wins over the base value for the same key. Keys are compared by identity,
                // not by equals.
                if (!newData.containsKey(entry.key)) {
                    newData.put(entry.key as AttributeKey, entry.value)
                }
            }
            primary = AttributeMap(newData)
            secondary = null
        }
        return primary as AttributeMap?
    }

    override fun equals(obj: Any?): Boolean {
        // Only kind 8 compares by value; every other kind keeps identity equality.
        if (kind != 8) {
            return super.equals(obj)
        }
        if (obj !is MultiTypeHolder || obj.kind != 8) {
            return false
        }
        // Two kind-8 holders are equal when both slots are equal, and a null slot matches only
        // another null slot.
        return Objects.equals(obj.primary, primary) && Objects.equals(obj.secondary, secondary)
    }

    /**
     * Reads the adapter's map under the shared monitor in secondary, which getWorkSpecByKey,
     * getWorkSpec and getWorkSpecs also use.
     */
    fun containsId(j1: FallbackPayload): Boolean {
        val containsKey = synchronized(secondary!!) {
            ((primary as DelegatingAdapter).workSpecs as LinkedHashMap<*, *>).containsKey(j1)
        }
        return containsKey
    }

    /**
     * Resets markLimit to the full buffer length while holding the stream's own lock.
     */
    override fun resetCounter() {
        val stream = primary as RecyclableStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Builds the "volley" File under the context's cache directory on first call and reuses it
     * afterwards. The directory is not created on disk here.
     */
    fun getVolleyCacheDir(): File? {
        if (primary as File? == null) {
            primary = File((secondary as Context).cacheDir, "volley")
        }
        return primary as File?
    }

    /**
     * Matches equals: kind 8 XORs the hashes of the two strings, treating null as 0, so equal
     * pairs hash the same. Other kinds use the identity hash.
     */
    override fun hashCode(): Int {
        return if (kind != 8) {
            super.hashCode()
        } else {
            val first = primary as String?
            val hash = first?.hashCode() ?: 0
            val second = secondary as String?
            hash xor (second?.hashCode() ?: 0)
        }
    }

    /**
     * Builds the black-and-white matrix once, stores it in secondary and returns it on every later
     * call. The result is also kept on the binarizer in primary.
     */
    @Throws(ReadFailedException::class)
    fun binarizeImage(): BitGrid? {
        if (secondary as BitGrid? == null) {
            val binarizer = primary as LuminanceBinarizer
            val buckets = binarizer.buckets
            var matrix = binarizer.matrix
            if (matrix == null) {
                val source: LuminanceData = binarizer.source
                val width = source.width
                val height = source.height
                // Images at least 40 pixels in both width and height use local 8x8 thresholds;
                // smaller images use one global threshold.
                if (width >= 40 && height >= 40) {
                    val luminances = source.getMatrix()
                    // Rounds the block count up. For example, width 100 gives 12 plus 1, so 13
                    // blocks.
                    var subWidth = width shr 3
                    if ((width and 7) != 0) {
                        subWidth++
                    }
                    var subHeight = height shr 3
                    if ((height and 7) != 0) {
                        subHeight++
                    }
                    // The last block is moved back so it stays inside the image. With width 100
                    // the limit is 92, so block 12 starts at 92 instead of 96.
                    val maxYOffset = height - 8
                    val maxXOffset = width - 8
                    // Black point of every 8x8 block
                    val blackPoints = Array(subHeight) { IntArray(subWidth) }
                    for (y in 0 until subHeight) {
                        var yOffset = y shl 3
                        if (yOffset > maxYOffset) {
                            yOffset = maxYOffset
                        }
                        for (x in 0 until subWidth) {
                            var xOffset = x shl 3
                            if (xOffset > maxXOffset) {
                                xOffset = maxXOffset
                            }
                            var offset = yOffset * width + xOffset
                            var yy = 0
                            var sum = 0
                            var max = 0
                            var min = 255
                            while (yy < 8) {
                                for (xx in 0 until 8) {
                                    val pixel = luminances[offset + xx].toInt() and 0xff
                                    sum += pixel
                                    if (pixel < min) {
                                        min = pixel
                                    }
                                    if (pixel > max) {
                                        max = pixel
                                    }
                                }
                                // Enough contrast found: only the sum of the remaining rows is needed
                                if (max - min > 24) {
                                    // After this loop yy is 8, so the increment below makes it 9
                                    // and the outer row loop ends.
                                    while (true) {
                                        yy++
                                        offset += width
                                        if (yy >= 8) {
                                            break
                                        }
                                        for (xx in 0 until 8) {
                                            sum += luminances[offset + xx].toInt() and 0xff
                                        }
                                    }
                                }
                                yy++
                                offset += width
                            }
                            // Divides by the 64 pixels of a block. A sum of 6400 gives 100.
                            var average = sum shr 6
                            if (max - min <= 24) {
                                // Low contrast block: derive the black point from the neighbours
                                average = min / 2
                                // Needs the left, upper and upper-left neighbours, so the first
                                // block row and column keep min/2. Example: left 80, above 60 and
                                // upper-left 40 give (160+60+40)/4 = 65, which is used if min is
                                // below 65.
                                if (y > 0 && x > 0) {
                                    val previousRow = blackPoints[y - 1]
                                    val above = previousRow[x]
                                    val currentRow = blackPoints[y]
                                    val left = x - 1
                                    val neighbourAverage = (currentRow[left] * 2 + above + previousRow[left]) / 4
                                    if (min < neighbourAverage) {
                                        average = neighbourAverage
                                    }
                                }
                            }
                            blackPoints[y][x] = average
                        }
                    }
                    val newMatrix = BitGrid(width, height)
                    for (y in 0 until subHeight) {
                        var yOffset = y shl 3
                        if (yOffset > maxYOffset) {
                            yOffset = maxYOffset
                        }
                        // Clamps the window center to between 2 and subHeight-3 so that the rows
                        // top-2 to top+2 exist. With 13 rows, y=0 maps to 2, y=5 stays 5 and y=12
                        // maps to 10.
                        var top = subHeight - 3
                        if (y < 2) {
                            top = 2
                        } else if (y <= top) {
                            top = y
                        }
                        for (x in 0 until subWidth) {
                            var xOffset = x shl 3
                            if (xOffset > maxXOffset) {
                                xOffset = maxXOffset
                            }
                            var left = subWidth - 3
                            if (x < 2) {
                                left = 2
                            } else if (x <= left) {
                                left = x
                            }
                            // Average over the surrounding 5x5 blocks
                            var sum = 0
                            for (z in -2..2) {
                                val blackRow = blackPoints[top + z]
                                sum = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum
                            }
                            // The mean of 25 block black points. A pixel at or below it becomes
                            // set (black) in the matrix.
                            val average = sum / 25
                            var offset = yOffset * width + xOffset
                            var yy = 0
                            while (yy < 8) {
                                for (xx in 0 until 8) {
                                    if ((luminances[offset + xx].toInt() and 0xff) <= average) {
                                        newMatrix.set(xOffset + xx, yOffset + yy)
                                    }
                                }
                                yy++
                                offset += width
                            }
                        }
                    }
                    binarizer.matrix = newMatrix
                } else {
                    // Global path: fills a 32-bucket histogram, where each bucket covers 8
                    // luminance values, and derives one black point for the whole image.
                    val newMatrix = BitGrid(width, height)
                    if (binarizer.luminances.size < width) {
                        binarizer.luminances = ByteArray(width)
                    }
                    // Buckets are shared on the binarizer and reused, so they are cleared first.
                    for (i1 in 0 until 32) {
                        buckets[i1] = 0
                    }
                    // Samples four rows, at 1/5 through 4/5 of the height, and only their middle
                    // columns. With height 30 the rows are 6, 12, 18 and 24.
                    for (i1 in 1 until 5) {
                        val row = source.getRow(height * i1 / 5, binarizer.luminances)
                        val right = (width shl 2) / 5
                        for (x in width / 5 until right) {
                            buckets[(row[x].toInt() and 0xff) shr 3]++
                        }
                    }
                    val blackPoint = LuminanceBinarizer.estimateBlackPoint(buckets)
                    val localLuminances = source.getMatrix()
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            // Here a pixel is set only when strictly below the black point. The
                            // local path uses at-or-below.
                            if ((localLuminances[offset + x].toInt() and 0xff) < blackPoint) {
                                newMatrix.set(x, y)
                            }
                        }
                    }
                    binarizer.matrix = newMatrix
                }
                matrix = binarizer.matrix
            }
            secondary = matrix
        }
        return secondary as BitGrid?
    }

    /**
     * Thresholds a single row, reusing the caller's BitRow when it is wide enough and clearing its
     * words first; otherwise a new row is returned.
     */
    @Throws(ReadFailedException::class)
    fun thresholdRow(row: BitRow, i: Int): BitRow {
        val binarizer = primary as LuminanceBinarizer
        val buckets = binarizer.buckets
        val source: LuminanceData = binarizer.source
        val width = source.width
        var result = row
        if (result.size < width) {
            result = BitRow(width)
        } else {
            val length = result.bits.size
            for (i2 in 0 until length) {
                result.bits[i2] = 0
            }
        }
        // The binarizer's scratch row is grown to at least the image width and reused between
        // calls.
        if (binarizer.luminances.size < width) {
            binarizer.luminances = ByteArray(width)
        }
        for (i2 in 0 until 32) {
            buckets[i2] = 0
        }
        val localLuminances = source.getRow(i, binarizer.luminances)
        for (i2 in 0 until width) {
            buckets[(localLuminances[i2].toInt() and 0xff) shr 3]++
        }
        val blackPoint = LuminanceBinarizer.estimateBlackPoint(buckets)
        // Rows narrower than 3 pixels cannot use the three-pixel filter, so raw values are
        // compared instead.
        if (width < 3) {
            for (x in 0 until width) {
                if ((localLuminances[x].toInt() and 0xff) < blackPoint) {
                    result.set(x)
                }
            }
        } else {
            // Sharpening filter over each pixel and its two neighbours
            var left = localLuminances[0].toInt() and 0xff
            var center = localLuminances[1].toInt() and 0xff
            var x = 1
            while (x < width - 1) {
                val next = x + 1
                val right = localLuminances[next].toInt() and 0xff
                // Four times the center minus both neighbours, halved. Example: center 100 with
                // neighbours 120 and 120 gives (400-240)/2 = 80, so the pixel is set if the black
                // point exceeds 80. The first and last pixels are never set in this branch.
                if (((center shl 2) - left - right) / 2 < blackPoint) {
                    result.set(x)
                }
                left = center
                x = next
                center = right
            }
        }
        return result
    }

    /**
     * Looks up a string by resource name in the package stored by the Context constructor.
     */
    fun getStringResource(s: String?): String? {
        val packageName = this.secondary as String?
        val resources = this.primary as Resources
        val identifier = resources.getIdentifier(s, "string", packageName)

        // getIdentifier returns 0 when no such resource exists, so that case yields null instead
        // of an exception.
        return if (identifier == 0) {
            null
        } else {
            resources.getString(identifier)
        }
    }

    /**
     * When the stream has captured an exception, the decoded bitmap is recycled into the pool
     * before the exception is rethrown. With no exception, nothing happens.
     */
    override fun deliverBitmap(bitmap: Bitmap?, pool: BitmapRecycler) {
        val exception = (secondary as ExceptionCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.recycle(bitmap)
            }
            throw exception
        }
    }

    fun queryTagsForWorkSpec(s: String?): ArrayList<String> {
        // The query has one placeholder, filled with the work spec id.
        val query = PooledQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        query.bindString(1, s)
        val database: WorkDatabase = primary as WorkDatabase_Impl
        database.b()
        val cursor: Cursor = database.m(query)

        // The cursor is closed and the pooled query released in finally, even when reading a row
        // throws.
        val result = try {
            val list = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        return result
    }

    /**
     * Forwards the event to the interceptor. A RemoteException is logged as a warning when the
     * runtime exists and otherwise ignored, so it never reaches the caller.
     */
    fun logEventWithInterceptor(string: String?, string1: String?, nullable: Bundle?, nonnull: Long) {
        try {
            (primary as zzda).zze(string, string1, nullable, nonnull)
        } catch (e: RemoteException) {
            val runtime = (secondary as AppMeasurementDynamiteService).a
            if (runtime != null) {
                val logger: MeasurementLogger = runtime.logger
                MeasurementRuntime.ensureInitialized(logger)
                logger.warnLog.log(e, "Event interceptor threw exception")
            }
        }
    }

    /**
     * Hands the callback a copy of the stored initial padding, so changes made by the callback do
     * not alter the stored values.
     */
    override fun onApplyWindowInsets(view: View, r: WindowInsetsCompat): WindowInsetsCompat {
        val callback = primary as InsetsCallback
        val initial = secondary as InitialPadding
        val padding = InitialPadding()
        padding.start = initial.start
        padding.top = initial.top
        padding.end = initial.end
        padding.bottom = initial.bottom
        return callback.apply(view, r, padding)
    }

    /**
     * When a tracked task completes, its completion source is removed from the pending set under
     * the tracker's lock.
     */
    override fun onComplete(task: Task<Any?>) {
        val taskApiCallCallable = primary as PendingTaskTracker
        val completionSource = secondary as TaskCompletionSource<*>
        synchronized(taskApiCallCallable.lock) {
            taskApiCallCallable.pendingSources.remove(completionSource)
        }
    }

    /**
     * Resolves the setting in this order: a stored "auto_init" preference, then the manifest
     * meta-data value, then the flag in secondary.
     */
    fun isAutoInitEnabled(): Boolean {
        val sharedPreferencesName = "com.google.firebase.inappmessaging"
        val autoInitKey = "auto_init"
        val manifestKey = "firebase_inapp_messaging_auto_data_collection_enabled"

        val settings = primary as CollectionSettings

        // Value stored in SharedPreferences
        val app = settings.app as AppInstance
        app.checkNotDeleted()
        // A stored preference takes priority over everything else; true is the default when it
        // cannot be read.
        if ((app.applicationContext as Application).getSharedPreferences(sharedPreferencesName, 0).contains(autoInitKey)) {
            val app2 = settings.app as AppInstance
            app2.checkNotDeleted()
            val sharedPreferences: SharedPreferences = (app2.applicationContext as Application)
                .getSharedPreferences(sharedPreferencesName, 0)
            if (sharedPreferences.contains(autoInitKey)) {
                return sharedPreferences.getBoolean(autoInitKey, true)
            }
            return true
        }

        // Value declared in the manifest meta-data
        val app3 = settings.app as AppInstance
        app3.checkNotDeleted()
        val context: Context = app3.applicationContext as Application
        var hasManifestValue = false
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                // Flag 128 asks the package manager for meta-data, which is otherwise left empty.
                // A missing package counts as no manifest value.
                val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(context.packageName, 128)
                if (applicationInfo != null) {
                    val metaData: BaseBundle? = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey(manifestKey)) {
                        hasManifestValue = true
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // With no preference and no manifest entry, the runtime flag in secondary decides.
        if (!hasManifestValue) {
            return (secondary as AtomicBoolean).get()
        }

        val app4 = settings.app as AppInstance
        app4.checkNotDeleted()
        val context2: Context = app4.applicationContext as Application
        try {
            val packageManager: PackageManager? = context2.packageManager
            if (packageManager != null) {
                val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(context2.packageName, 128)
                if (applicationInfo != null) {
                    val metaData: BaseBundle? = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey(manifestKey)) {
                        return applicationInfo.metaData.getBoolean(manifestKey)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Reached only if the manifest value cannot be read a second time.
        return true
    }

    /**
     * Returns a buffer to this thread's pool, recreating the deque if it was cleared.
     */
    fun recycleBuffer(o: Any?) {
        val threadLocal = primary as ThreadLocal<SoftReference<ArrayDeque<Any?>>>
        var deque: ArrayDeque<Any?>? = threadLocal.get().get()
        if (deque == null) {
            deque = ArrayDeque()
            threadLocal.set(SoftReference(deque))
        }
        // Each thread keeps at most 12 buffers; any extra buffer is dropped.
        if (deque.size < 12) {
            deque.push(o)
        }
    }

    override fun toString(): String {
        return when (kind) {
            8 -> "Pair{" + (primary as String?) + " " + (secondary as String?) + "}"
            9 -> {
                var result = ""
                try {
                    // Prints the binarized matrix, building it on first use. A read failure gives
                    // an empty string.
                    result = binarizeImage()!!.toString()
                } catch (e: ReadFailedException) {
                }
                result
            }

            else -> super.toString()
        }
    }

    /**
     * Stores the four padding values on the view, then adds each one to the matching side of the
     * view's content Rect and passes the sums on.
     */
    fun setCardPadding(i: Int, i2: Int, i4: Int, i5: Int) {
        val view = secondary as CardView
        view.d.set(i, i2, i4, i5)
        val contentPadding: Rect = view.c
        CardView.a(view, i + contentPadding.left, i2 + contentPadding.top, i4 + contentPadding.right, i5 + contentPadding.bottom)
    }

    /**
     * Delegates to the adapter while holding the shared monitor in secondary.
     */
    fun getWorkSpecByKey(j1: FallbackPayload): WorkToken? {
        synchronized(secondary!!) {
            val workSpec = (primary as DelegatingAdapter).getOrCreate(j1)
            return workSpec
        }
    }

    /**
     * Removes by id under the same monitor, so it cannot overlap with lookups on other threads.
     */
    fun getWorkSpec(id: FallbackPayload): WorkToken? {
        synchronized(secondary!!) {
            val workSpec = (primary as DelegatingAdapter).removeById(id)
            return workSpec
        }
    }

    /**
     * Removes every entry for the id under the shared monitor and returns the removed list.
     */
    fun getWorkSpecs(workSpecId: String): List<*> {
        synchronized(secondary!!) {
            val workSpecs = (primary as DelegatingAdapter).removeAllByWorkSpecId(workSpecId)
            return workSpecs
        }
    }

    /**
     * Queues an entry for buildMap. A later put with the same key object replaces the earlier one.
     */
    fun putEntry(key: AttributeKey, obj: Any?) {
        // The map is created on first use with capacity 1, because most batches are small.
        if (secondary as IdentityHashMap<*, *>? == null) {
            secondary = IdentityHashMap<Any?, Any?>(1)
        }
        (secondary as IdentityHashMap<Any?, Any?>).put(key, obj)
    }
}
