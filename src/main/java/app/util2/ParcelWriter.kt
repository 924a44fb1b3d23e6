/*
 * Writes values into an Android Parcel as tagged fields. Each field begins with an int header that
 * holds a field id and either a fixed size in the upper 16 bits or an all-ones marker followed by
 * a length slot. That slot is filled in after the body has been written. The variable-size helpers
 * must call beginHeader, then the parcel write, then finishHeader, because finishHeader seeks back
 * to the slot that beginHeader reserved. The companion also converts enrollment objects into
 * MfaInfo values, computes item offsets for an ItemLayout, measures views and checks resource
 * types. It keeps one lazily created AppUpdateManager and several shared mutable fields, while
 * subclasses supply views, intents and result handling.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import com.dalrorex.HomeActivity
import com.dalrorex.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzahy
import app.auth.IntStringPayload
import app.auth.MfaInfo
import app.auth.SessionPayload
import org.xmlpull.v1.XmlPullParserException
import app.activity.ParentActivity
import app.contract.ParcelContract
import app.resource.ResourceType
import app.layout.ItemLayout
import app.layout.Orientation
import app.overflow.OverflowMode
import app.logging.Logger

/**
 * kind only affects identity: when it is 3, toString and hashCode are based on the subclass name,
 * and for any other value the default Any behaviour is kept.
 */
abstract class ParcelWriter(val kind: Int) : ParcelContract {

    companion object {
        fun getFingerprintClient(activity: HomeActivity): AppUpdateManager {
            // Creation happens under the class lock so that concurrent first calls produce a
            // single instance. Every later call returns that instance, whichever activity is
            // passed.
            val holder = synchronized(ParcelWriter::class.java) {
                if (client == null) {
                    // The application context is preferred so that the cached manager does not
                    // hold the first activity; the activity itself is used only when no
                    // application context is available.
                    var context = activity.getApplicationContext()
                    if (context == null) {
                        context = activity
                    }
                    client = AppUpdateManagerFactory.create(context)
                }
                client!!
            }
            return holder
        }

        /**
         * A null context yields an empty string instead of throwing.
         */
        fun getBiometricErrorString(context: Context?, errorCode: Int): String {
            if (context == null) {
                return ""
            }

            return when (errorCode) {
                10 -> context.getString(R.string.fingerprint_error_user_canceled)
                // Codes 7 and 9 share the lockout message. Any code not listed here is logged and
                // mapped to the default message.
                7, 9 -> context.getString(R.string.fingerprint_error_lockout)
                12 -> context.getString(R.string.fingerprint_error_hw_not_present)
                1 -> context.getString(R.string.fingerprint_error_hw_not_available)
                11 -> context.getString(R.string.fingerprint_error_no_fingerprints)
                else -> {
                    Log.e("BiometricUtils", "Unknown error code: $errorCode")
                    context.getString(R.string.default_error_msg)
                }
            }
        }

        @JvmStatic fun writeBooleanField(parcel: Parcel, fieldId: Int, value: Boolean?) {
            // A null value writes nothing, so the field is absent from the parcel. This differs
            // from the writeIfNull helpers, which can write a zero-size header.
            value ?: return
            // Header for field 3 with a 4-byte body: (4 shl 16) or 3 = 0x00040003.
            writeHeader(parcel, fieldId, 4)
            parcel.writeInt(if (value) 1 else 0)
        }

        fun writeBundleField(parcel: Parcel, fieldId: Int, bundle: Bundle?, writeIfNull: Boolean) {
            if (bundle == null) {
                // With writeIfNull, a null is recorded as a header of size 0 and no body, so the
                // field id is still present.
                if (writeIfNull) {
                    writeHeader(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeBundle(bundle)
            finishHeader(start, parcel)
        }

        fun writeByteArrayField(parcel: Parcel, fieldId: Int, value: ByteArray?, writeIfNull: Boolean) {
            if (value == null) {
                if (writeIfNull) {
                    writeHeader(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeByteArray(value)
            finishHeader(start, parcel)
        }

        fun writeDoubleField(parcel: Parcel, fieldId: Int, value: Double?) {
            value ?: return
            writeHeader(parcel, fieldId, 8)
            parcel.writeDouble(value)
        }

        fun writeBinderField(parcel: Parcel, fieldId: Int, binder: IBinder?) {
            binder ?: return
            val start = beginHeader(fieldId, parcel)
            parcel.writeStrongBinder(binder)
            finishHeader(start, parcel)
        }

        fun writeIntArrayField(parcel: Parcel, fieldId: Int, value: IntArray?, writeIfNull: Boolean) {
            if (value == null) {
                if (writeIfNull) {
                    writeHeader(parcel, fieldId, 0)
                }
                return
            }
            val start = beginHeader(fieldId, parcel)
            parcel.writeIntArray(value)
            finishHeader(start, parcel)
        }

        fun writeIntegerField(parcel: Parcel, fieldId: Int, value: Int?) {
            value ?: return
            writeHeader(parcel, fieldId, 4)
            parcel.writeInt(value)
        }

        fun writeLongIfNotNull(parcel: Parcel, fieldId: Int, value: Long?) {
            value ?: return
            writeHeader(parcel, fieldId, 8)
            parcel.writeLong(value)
        }

        /**
         * The writeIfNull behaviour matches writeBundleField: a null value is either skipped or
         * written as a zero-size header.
         */
        @JvmStatic fun writeParcelableField(parcel: Parcel, fieldId: Int, value: Parcelable?, flags: Int, writeIfNull: Boolean) {
            val parcelable = value
            if (parcelable == null) {
                if (writeIfNull) {
                    writeHeader(parcel, fieldId, 0)
                }
                return
            } else {
                val startPos = beginHeader(fieldId, parcel)
                parcelable.writeToParcel(parcel, flags)
                finishHeader(startPos, parcel)
            }
        }

        @JvmStatic fun writeStringField(parcel: Parcel, fieldId: Int, value: String?, writeIfNull: Boolean) {
            val text = value
            if (text == null) {
                if (writeIfNull) {
                    writeHeader(parcel, fieldId, 0)
                }
                return
            } else {
                val startPos = beginHeader(fieldId, parcel)
                parcel.writeString(text)
                finishHeader(startPos, parcel)
            }
        }

        @JvmStatic fun writeStringListField(parcel: Parcel, fieldId: Int, list: List<*>?) {
            list ?: return
            val startPos = beginHeader(fieldId, parcel)
            // The cast is unchecked, so callers must pass a list whose elements are all strings.
            val stringList = list as List<*> as List<String>
            parcel.writeStringList(stringList)
            finishHeader(startPos, parcel)
        }

        fun writeParcelableArray(parcel: Parcel, fieldId: Int, value: Array<out Parcelable?>?, flags: Int) {
            // Layout: header, element count, then for each element either 0 for null or its byte
            // size followed by its bytes.
            value ?: return
            val startPos = beginHeader(fieldId, parcel)
            val count = value.size
            parcel.writeInt(count)
            for (i in 0 until count) {
                val child = value[i]
                if (child == null) {
                    parcel.writeInt(0)
                } else {
                    val sizePos = parcel.dataPosition()
                    // This 1 only reserves the int. It is overwritten below with the child's byte
                    // length, so for a 12-byte child the slot ends up holding 12.
                    parcel.writeInt(1)
                    val dataStart = parcel.dataPosition()
                    child.writeToParcel(parcel, flags)
                    val dataEnd = parcel.dataPosition()
                    val sizeField = dataEnd - dataStart
                    // Seeking back to sizePos to store the length, then returning to dataEnd,
                    // leaves the parcel positioned after the child for the next element.
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(sizeField)
                    parcel.setDataPosition(dataEnd)
                }
            }
            finishHeader(startPos, parcel)
        }

        /**
         * Uses the same per-element size-prefix layout as writeParcelableArray but always writes
         * children with flags 0. Every non-null element must be Parcelable or the cast throws
         * ClassCastException.
         */
        fun writeParcelableList(parcel: Parcel, fieldId: Int, list: List<*>?, writeIfNull: Boolean) {
            val list = list
            if (list == null) {
                if (writeIfNull) {
                    writeHeader(parcel, fieldId, 0)
                }
                return
            } else {
                val startPos = beginHeader(fieldId, parcel)
                val count = list.size
                parcel.writeInt(count)
                for (i in 0 until count) {
                    val child = list[i]
                    if (child == null) {
                        parcel.writeInt(0)
                    } else {
                        val sizePos = parcel.dataPosition()
                        parcel.writeInt(1)
                        val dataStart = parcel.dataPosition()
                        (child as Parcelable).writeToParcel(parcel, 0)
                        val dataEnd = parcel.dataPosition()
                        val sizeField = dataEnd - dataStart
                        parcel.setDataPosition(sizePos)
                        parcel.writeInt(sizeField)
                        parcel.setDataPosition(dataEnd)
                    }
                }
                finishHeader(startPos, parcel)
            }
        }

        @JvmStatic fun beginHeader(fieldId: Int, parcel: Parcel): Int {
            // Setting the upper 16 bits to all ones marks the header as extended, so the size is
            // read from the following int. For field 5 this gives 0xFFFF0005.
            parcel.writeInt(fieldId or -0x10000)
            // Placeholder for the body length, which finishHeader patches later.
            parcel.writeInt(0)
            // The returned position is the start of the body, directly after the placeholder; it
            // must be passed unchanged to finishHeader.
            return parcel.dataPosition()
        }

        fun toMfaInfoList(list: List<*>?): ArrayList<MfaInfo> {
            // A null or empty input gives a new empty list. Entries that toMfaInfo cannot convert
            // are dropped rather than added as null.
            if (list != null && !list.isEmpty()) {
                val result = ArrayList<MfaInfo>()
                for (item in list as List<zzahy?>) {
                    val info = toMfaInfo(item)
                    if (info != null) {
                        result.add(info)
                    }
                }
                return result
            }
            return ArrayList()
        }

        fun toMfaInfo(enrollment: zzahy?): MfaInfo? {
            if (enrollment != null) {
                // A non-empty zze result takes priority and gives a SessionPayload. Otherwise a
                // non-null zzb result gives an IntStringPayload, and if neither is present the
                // method returns null.
                val sessionInfo = enrollment.zze()
                if (!TextUtils.isEmpty(sessionInfo)) {
                    val mfaEnrollmentId = enrollment.zzd()
                    val displayName = enrollment.zzc()
                    val enrollmentTimestamp = enrollment.zza()
                    val sessionInfo2 = enrollment.zze()
                    Preconditions.checkNotEmpty(sessionInfo2)
                    // The argument order differs between the two payload types: the timestamp
                    // comes first here but third in IntStringPayload.
                    return SessionPayload(enrollmentTimestamp, mfaEnrollmentId, displayName, sessionInfo2)
                } else if (enrollment.zzb() != null) {
                    val mfaEnrollmentId2 = enrollment.zzd()
                    val displayName2 = enrollment.zzc()
                    val enrollmentTimestamp2 = enrollment.zza()
                    val totpInfo = enrollment.zzb()
                    Preconditions.checkNotNull(totpInfo, "totpInfo cannot be null.")
                    return IntStringPayload(mfaEnrollmentId2, displayName2, enrollmentTimestamp2, totpInfo)
                }
            }
            return null
        }

        @JvmStatic fun finishHeader(startPos: Int, parcel: Parcel) {
            val endPos = parcel.dataPosition()
            // startPos - 4 is the placeholder written by beginHeader. If the body spans 100..124,
            // the value 24 is stored at 96.
            parcel.setDataPosition(startPos - 4)
            parcel.writeInt(endPos - startPos)
            // Returning to endPos lets the next field be appended after this one.
            parcel.setDataPosition(endPos)
        }

        fun getItemOffset(layout: ItemLayout?, i: Int): Int {
            // A null layout has offset 0.
            if (layout == null) return 0

            val itemLayout: ItemLayout = layout
            val d = i

            return when {
                // Horizontal: computeOffset(i) + startPad. Vertical: width, tripled under DROP, +
                // endPad; for example width 10 with DROP and endPad 4 gives 34. Any other
                // orientation: computeOffset(i) + endPad.
                itemLayout.orientation === Orientation.HORIZONTAL -> {
                    var length: Int
                    if (itemLayout.orientation === Orientation.HORIZONTAL) {
                        length = computeOffset(itemLayout, d)
                    } else {
                        length = itemLayout.width
                        if (itemLayout.overflowMode === OverflowMode.DROP) {
                            length *= 3
                        }
                    }
                    length + itemLayout.startPad
                }
                itemLayout.orientation === Orientation.VERTICAL -> {
                    var width = itemLayout.width
                    if (itemLayout.overflowMode === OverflowMode.DROP) {
                        width *= 3
                    }
                    width + itemLayout.endPad
                }
                else -> computeOffset(itemLayout, d) + itemLayout.endPad
            }
        }

        /**
         * Offsets are accumulated item by item. With width 10, spacing 4 and itemSize 6: item 0 is
         * at 10 + 2 = 12, the running total becomes 12 + 10 + 6 + 2 = 30, and item 1 is at 12 + 30
         * = 42.
         */
        fun computeOffset(layout: ItemLayout, i: Int): Int {
            val itemLayout: ItemLayout = layout
            val d = i
            val itemCount = itemLayout.count
            val itemWidth = itemLayout.width
            val spacing = itemLayout.spacing
            val spaceBetweenStartAndItem = itemLayout.itemSize
            var previousSpaces = 0
            var j = 0
            while (j < itemCount) {
                // Integer division, so a spacing of 5 contributes 2 on each side.
                val halfSpace = spacing / 2
                val partPrevItem = itemWidth + halfSpace
                val prevSpace = partPrevItem + previousSpaces
                if (d == j) return prevSpace
                previousSpaces = prevSpace + itemWidth + spaceBetweenStartAndItem + halfSpace
                j += 1
            }
            // Reached only when i is outside 0 until count. With count 2 the total after the loop
            // is 60, and DROP adds width * 2, giving 80.
            return if (itemLayout.overflowMode === OverflowMode.DROP) {
                previousSpaces + itemWidth * 2
            } else previousSpaces
        }

        /**
         * Holds the manager created by getFingerprintClient; it is null until the first call.
         */
        var client: AppUpdateManager? = null

        @JvmStatic fun writeHeader(parcel: Parcel, fieldId: Int, contentSize: Int) {
            // Size occupies the upper 16 bits and the field id the lower 16, so it only fits sizes
            // below 0x10000 and ids that fit in 16 bits.
            parcel.writeInt((contentSize shl 16) or fieldId)
        }

        @Throws(XmlPullParserException::class)
        fun checkResourceType(
            value: TypedValue,
            existingType: ResourceType?,
            newType: ResourceType?,
            resourceMismatchError: String?,
            attribute: String?
        ): ResourceType? {
            // The comparison is by identity. A mismatch throws, with value.data included in the
            // message.
            if (existingType != null && existingType !== newType) {
                throw XmlPullParserException("Type is $resourceMismatchError but found $attribute: ${value.data}")
            }
            // If no type has been recorded yet, newType is adopted; otherwise the matching
            // existing type is kept.
            return existingType ?: newType
        }

        /**
         * These are process-wide mutable values in the companion, so all callers read and
         * overwrite the same copies. The strings start empty and lastTimestamp starts at 0.
         */
        var tag: String = ""
        var verificationId: String = ""
        var phoneNumber: String = ""
        var lastTimestamp: Long = 0
        var userId: String = ""
        var language: String = ""
        var token: String = ""
        var email: String = ""

        /**
         * Formats array[offset] to array[offset + length - 1] and requires offset + length to be
         * at most array.size. A length of 0 gives "[]".
         */
        fun joinCollection(array: Array<out Any?>, offset: Int, length: Int, self: Collection<*>): String {
            // Capacity is a rough estimate of the size: brackets plus about three characters per
            // element.
            val sb = StringBuilder(3 * length + 2)
            sb.append('[')
            for (i in 0 until length) {
                if (i > 0) {
                    sb.append(", ")
                }
                val item = array[offset + i]
                // An element that is the collection itself is printed as a placeholder instead of
                // recursing into its own toString. For ["a", self] the result is "[a, (this
                // Collection)]".
                sb.append(if (item === self) "(this Collection)" else item)
            }
            sb.append(']')
            return sb.toString()
        }

        fun measureView(view: View, desiredWidth: Int, desiredHeight: Int, widthMode: Int, heightMode: Int) {
            var desiredWidth = desiredWidth
            var desiredHeight = desiredHeight
            // This logs the size left over from the previous measurement, before the new measure
            // call.
            Logger.log("\tdesired (w,h)", view.measuredWidth, view.measuredHeight)

            if (view.visibility == View.GONE) {
                // GONE views get measured as small as possible
                desiredWidth = 0
                desiredHeight = 0
            }

            view.measure(
                View.MeasureSpec.makeMeasureSpec(desiredWidth, widthMode),
                View.MeasureSpec.makeMeasureSpec(desiredHeight, heightMode)
            )
            Logger.log("\tactual (w,h)", view.measuredWidth, view.measuredHeight)
        }

        fun measureWrapContent(view: View, width: Int, height: Int) {
            // Both dimensions are capped at the given sizes, so the view can be smaller but never
            // larger.
            measureView(
                view, width, height,
                -0x80000000, // MeasureSpec.AT_MOST
                -0x80000000 // MeasureSpec.AT_MOST
            )
        }

        fun traverseParents(info: EditorInfo, connection: InputConnection?, view: TextView) {
            // Nothing happens when there is no connection or the editor already has hint text.
            if (connection == null || info.hintText != null) return

            // Walks up to the outermost View ancestor; the result is not used.
            var parent: Any? = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }

        fun clearRange(items: Array<Any?>, start: Int, endExclusive: Int) {
            // Sets items[start] through items[endExclusive - 1] to null. When start >=
            // endExclusive, nothing is changed.
            for (i in start until endExclusive) {
                items[i] = null
            }
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            // Hashing the name keeps hashCode consistent with toString, so every kind-3 instance
            // of the same subclass has the same hash.
            3 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Needs a named subclass, because simpleName is null for an anonymous class and !!
            // would throw.
            3 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    abstract fun createView(layoutId: Int): View?

    abstract fun isEnabled(): Boolean

    abstract fun resolveResult(data: Intent, position: Int): Any?

    open fun buildOptions(parent: ParentActivity, value: Any?): ActivityResultContract.SynchronousResult<*>? {
        // By default no options are produced; subclasses override this to return a result.
        return null
    }

    abstract fun createIntent(parent: ParentActivity, value: Any?): Intent
}
