/*
 * Keeps one untyped target and one boolean flag and implements several unrelated callbacks, each
 * casting target to the type it needs: a Handler for posting resources, a panel host for menu
 * events, a StringBuilder for joined values, a NetworkImageView for image loading, a
 * DirectionHeuristic for text direction, a DialogBuilder for written text and a
 * BottomSheetBehavior for window insets. An instance works only in the role that matches its
 * target, and other calls fail with ClassCastException. The flag means something different in each
 * role, such as a reentrancy guard, a first-value marker or a fallback answer.
 */
package support

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import broadcast.LocalBroadcasts
import com.android.volley.toolbox.NetworkImageView
import com.google.android.gms.common.api.internal.m0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import compat.PanelHost
import descriptor.ValueAppender
import descriptor.ValueSource
import escape.EscapeTable
import insets.WindowInsetsData
import insetsui.InsetsListener
import json.DialogBuilder
import menu.MenuCallback
import menu.MenuModel
import network.RequestError
import padding.InitialPadding
import resource.PooledResource
import tasks.DispatchRunnable
import textdir.DirectionHeuristic
import textdir.TextDirections
import v4.ImageCallback
import v4.ImageHandle

open class EscapingWriter : MenuCallback, InsetsListener, ValueAppender, ImageCallback {
    @JvmField
    var target: Any? = null

    @JvmField
    var enabled: Boolean = false

    companion object {
        @JvmField
        var instance: EscapingWriter? = null

        /**
         * Requires instance to be set. It clears the instance's flag, unregisters its target from
         * local broadcasts when present, then drops the target, so a second call skips the
         * unregister.
         */
        @JvmStatic
        fun unregister(context: Context) {
            val current = instance!!
            current.enabled = false
            if ((current.target as m0_2?) != null) {
                LocalBroadcasts.getInstance(context).unregisterReceiver(instance!!.target as m0_2)
            }
            instance!!.target = null
        }
    }

    fun onPause() {}


    fun onResume() {}


    constructor() : this(null, false)

    constructor(parcelable: Any?) : this(parcelable, true)

    constructor(obj: Any?, b: Boolean) {
        target = obj
        enabled = b
    }

    constructor(obj: Any?, b: Byte) {

        target = obj
    }

    constructor(heuristic: DirectionHeuristic?, enabled: Boolean) : this(heuristic, 0.toByte()) {
        this.enabled = enabled
    }

    /**
     * Recycles in place only when both the flag and offerLastFallback are false, and holds the
     * flag true meanwhile. A nested call from recycle on the same thread re-enters the lock, sees
     * the flag and posts to the Handler as message 1 instead of recursing.
     */
    @Synchronized
    fun runOrPost(resource: PooledResource, offerLastFallback: Boolean) {
        if (!enabled && !offerLastFallback) {
            enabled = true
            resource.recycle()
            enabled = false
        } else {
            (target as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    /**
     * Feature id 108 matches the one passed to onPanelClosed below; the event is always reported
     * as handled.
     */
    override fun onMenuOpened(menu: MenuModel): Boolean {
        (target as PanelHost).windowCallback.onMenuOpened(108, menu)
        return true
    }

    /**
     * The flag blocks reentry, so if closing the panel calls back here, the nested call returns at
     * once. The overflow menu and its popup are closed before the window callback is told.
     */
    override fun onMenuClosed(menu: MenuModel, z: Boolean) {
        val host: PanelHost = target as PanelHost
        if (enabled) {
            return
        }
        enabled = true
        val menuView = host.decor.toolbar.menuView
        if (menuView != null) {
            val presenter = menuView.A
            if (presenter != null) {
                presenter.hideOverflow()
                val popup = presenter.overflowPopup
                if (popup != null && popup.isShowing()) {
                    popup.window.dismiss()
                }
            }
        }
        host.windowCallback.onPanelClosed(108, menu)
        enabled = false
    }

    /**
     * The flag marks the first value. If it starts true, values 1, 2, 3 give "1, 2, 3"; if it
     * starts false, every value gets the separator, giving ", 1, 2, 3".
     */
    override fun appendValue(j: ValueSource?, value: Int) {
        val sb = target as StringBuilder?
        if (enabled) {
            enabled = false
        } else {
            sb!!.append(", ")
        }
        sb!!.append(value)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun disable() {
        enabled = false
    }

    /**
     * Shows the first placeholder that is set: resource id e when nonzero, then drawable f, then
     * bitmap n. If none is set, the image is left unchanged.
     */
    override fun onLoadingStarted(q: RequestError?) {
        val networkImageView = target as NetworkImageView
        val i = networkImageView.e
        if (i != 0) {
            networkImageView.setImageResource(i)
            return
        }
        val drawable = networkImageView.f
        if (drawable != null) {
            networkImageView.setImageDrawable(drawable)
            return
        }
        val bitmap = networkImageView.n
        bitmap?.let { networkImageView.setImageBitmap(it) }
    }

    /**
     * When isDelayed and the flag are both true, the handle is re-posted to the view's queue and
     * handled later. Otherwise a loaded bitmap wins, then resource id b, drawable c and bitmap d,
     * in that order.
     */
    override fun onImageLoaded(f: ImageHandle, isDelayed: Boolean) {
        val networkImageView = target as NetworkImageView
        if (isDelayed && enabled) {
            networkImageView.post(DispatchRunnable(19, this, f))
            return
        }
        val bitmap = f.bitmap
        if (bitmap != null) {
            networkImageView.setImageBitmap(bitmap)
            return
        }

        val i = networkImageView.b
        if (i != 0) {
            networkImageView.setImageResource(i)
            return
        }
        val drawable = networkImageView.c
        if (drawable != null) {
            networkImageView.setImageDrawable(drawable)
            return
        }
        val bitmap2 = networkImageView.d
        bitmap2?.let { networkImageView.setImageBitmap(it) }
    }

    /**
     * i is a count from the start of charSequence and must lie between 0 and its length. Without a
     * heuristic, or when no strong character is found, the flag is the answer; right-to-left gives
     * true and left-to-right gives false.
     */
    fun checkDirectionality(i: Int, charSequence: CharSequence?): Boolean {
        if (charSequence == null || i < 0 || charSequence.length - i < 0) {
            throw IllegalArgumentException()
        }
        val heuristic: DirectionHeuristic? = target as DirectionHeuristic?
        if (heuristic == null) {
            return isEnabled()
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not yet known
        var i2 = 2
        var i3 = 0
        // Stops at the first strong character. Java directionality codes 0, 14 and 15 mean
        // left-to-right, and 1, 2, 16 and 17 mean right-to-left; others, such as spaces and
        // digits, are skipped. So "  abc" yields false at its third character.
        while (i3 < i && i2 == 2) {
            val j = java.lang.Character.getDirectionality(charSequence.get(i3)).toInt()
            val defaultHeuristic = TextDirections.defaultHeuristic
            if (j != 0) {
                if (j != 1 && j != 2) {
                    if (j != 14 && j != 15) {
                        if (j == 16 || j == 17) {
                            i2 = 0
                        } else {
                            i2 = 2
                        }
                    } else {
                        i2 = 1
                    }
                } else {
                    i2 = 0
                }
            } else {
                i2 = 1
            }
            i3++
        }
        return if (i2 != 0) {
            if (i2 != 1) {
                isEnabled()
            } else {
                false
            }
        } else {
            true
        }
    }

    fun writeString(v: String) {
        (target as DialogBuilder).write(v)
    }

    fun writeChar(c: Char) {
        val writer = target as DialogBuilder
        writer.ensureCapacity(writer.position, 1)
        (writer.buffer as CharArray)[writer.position++] = c
    }

    fun writeByte(b: Byte) {
        val writer = target as DialogBuilder
        writer.write(java.lang.Byte.toString(b))
    }

    fun writeShort(s: Short) {
        val writer = target as DialogBuilder
        writer.write(java.lang.Short.toString(s))
    }

    fun writeInt(i: Int) {
        val writer = target as DialogBuilder
        writer.write(i.toLong().toString())
    }

    fun writeLong(l: Long) {
        (target as DialogBuilder).write(l.toString())
    }


    /**
     * Writes str in double quotes. The fast path reserves the length plus two, copies str raw
     * after the opening quote and scans it; if no character has a nonzero marker in EscapeTable,
     * only the closing quote is added. Codes beyond the table are never escaped.
     */
    fun writeEscapedString(str: String) {
        val writer = target as DialogBuilder
        writer.ensureCapacity(writer.position, str.length + 2)
        val chars = writer.buffer as CharArray
        val quotePosition = writer.position
        chars[quotePosition] = '"'
        val start = quotePosition + 1
        val length = str.length
        str.toCharArray(chars, start, 0, length)
        val end = start + length
        var position = start
        while (position < end) {
            val c = chars[position]
            val markers = EscapeTable.escapeMarkers
            if (c.code < markers.size && markers[c.code].toInt() != 0) {
                // rewrite from the first character that needs escaping
                var index = position - start
                val strLength = str.length
                while (index < strLength) {
                    writer.ensureCapacity(position, 2)
                    val c2 = str[index]
                    val markers2 = EscapeTable.escapeMarkers
                    if (c2.code < markers2.size && markers2[c2.code].toInt() != 0) {
                        val marker = markers2[c2.code]
                        // Marker 1 selects a full replacement from escapeSequences; any other
                        // nonzero marker is written as a backslash followed by the marker's own
                        // character.
                        if (marker.toInt() == 1) {
                            val sequence = EscapeTable.escapeSequences[c2.code]!!
                            writer.ensureCapacity(position, sequence.length)
                            val sequenceChars = writer.buffer as CharArray
                            sequence.toCharArray(sequenceChars, position, 0, sequence.length)
                            position += sequence.length
                            writer.position = position
                        } else {
                            val escapedChars = writer.buffer as CharArray
                            escapedChars[position] = '\\'
                            escapedChars[position + 1] = marker.toInt().toChar()
                            position += 2
                            writer.position = position
                        }
                    } else {
                        val plainChars = writer.buffer as CharArray
                        plainChars[position] = c2
                        position++
                    }
                    index++
                }
                // Escapes may have outgrown the fast path's reservation, so room for the closing
                // quote is checked again.
                writer.ensureCapacity(position, 1)
                val closingChars = writer.buffer as CharArray
                closingChars[position] = '"'
                writer.position = position + 1
                return

            }
            position++
        }
        chars[end] = '"'
        writer.position = end + 1
    }

    /**
     * Depending on flags in the behavior, turns inset values into view padding and layout margins,
     * records the top inset in behavior.w, and returns the insets unchanged.
     */
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsData,
        initialPadding: InitialPadding
    ): WindowInsetsData {
        val state = windowInsets.state
        val systemBars = state.getInsets(7)
        val gestures = state.getInsets(32)
        val behavior = target as BottomSheetBehavior<*>
        val bottomPadding: Boolean = behavior.o
        val top = systemBars.top
        val right = systemBars.right
        val left = systemBars.left
        behavior.w = top
        val isRtl = view.layoutDirection == 1
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        if (bottomPadding) {
            val bottomInset = windowInsets.bottomInset()
            behavior.v = bottomInset
            paddingBottom = bottomInset + initialPadding.bottom
        }
        // Initial start and end padding swap sides in right-to-left layout. Start 16, end 8, left
        // inset 0 and right inset 24 give left padding 8 and right padding 40 in RTL.
        if (behavior.p) {
            paddingLeft = (if (isRtl) initialPadding.end else initialPadding.start) + left
        }
        if (behavior.q) {
            paddingRight = (if (isRtl) initialPadding.start else initialPadding.end) + right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (behavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            changed = true
        }
        if (behavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            changed = true
        }
        if (behavior.u) {
            val topMargin = layoutParams.topMargin
            val insetTop = systemBars.top
            if (topMargin != insetTop) {
                layoutParams.topMargin = insetTop
                changed = true
            }
        }
        // Layout params are reassigned only when a margin changed, since setting them requests a
        // new layout.
        if (changed) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val a2 = enabled
        if (a2) {
            behavior.m = gestures.bottom
        }
        if (bottomPadding || a2) {
            behavior.P()
        }
        return windowInsets
    }
}
