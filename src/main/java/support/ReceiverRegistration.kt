/*
 * Abstract base keeping two untyped slots, first and second, whose contents depend on the
 * constructor and method in use. They can hold a context and model class for a media loader, a
 * receiver and its host for broadcasts, a payload and cancel signal for releasing an operation, or
 * a context and wrapper cache for menu items. Each method casts the slots to its own types, so
 * only the methods that match how an instance was filled may be called. registerReceiver asks the
 * subclass for a fresh intent filter on every call.
 */
package support

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem
import android.view.View
import collection.SimpleMap
import compat.ReceiverHost
import core.TrackerWrapper
import errors.RequestException
import errors.ResponseException
import fragments.StringPayload
import java.io.File
import loader.Loader
import loader.LoaderFactory
import loader.SessionPayload
import mediastore.MediaUriLoader
import menu.MenuItemWrapper
import menuitem.SupportItem
import receiver.MeasurementReceiver
import signal.CancelSignal
import text.TextJoiner
import timing.TimeTracker

abstract class ReceiverRegistration : LoaderFactory {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor()

    constructor(context: Context?) {
        first = context
    }

    constructor(tracker: TimeTracker?) {
        first = tracker
        second = TrackerWrapper(tracker)
    }

    constructor(host: ReceiverHost?) {
        second = host
    }

    abstract fun getRequestType(): Int
    abstract fun createIntentFilter(): IntentFilter
    abstract fun onCleanup()

    @Throws(RequestException::class, ResponseException::class)
    abstract fun fetchContent(): String

    override fun buildModelLoader(x: SessionPayload): Loader {
        val modelClass = second as Class<*>
        val context = first as Context

        return MediaUriLoader(
            context,
            x.build(
                File::class.java,
                modelClass
            ),
            x.build(Uri::class.java, modelClass), modelClass
        )
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed. first is cleared either way, so the next registerReceiver builds a new receiver.
     */
    fun unregisterReceiver() {
        val receiver = first as MeasurementReceiver?
        if (receiver != null) {
            try {
                (second as ReceiverHost).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // receiver was not registered
            }
            first = null
        }
    }

    fun releaseOperation() {
        val operation = first as StringPayload
        val signal = second as CancelSignal
        val set = operation.signals
        // Completes only when this signal was in the set and was the last one; a repeated release
        // removes nothing and does nothing.
        if (set.remove(signal) && set.isEmpty()) {
            operation.complete()
        }
    }

    /**
     * Wrappers are cached per SupportItem in a map created lazily in second, so later calls for
     * the same item return the same wrapper; other items pass through unchanged.
     */
    fun wrapMenuItem(menuItem: MenuItem): MenuItem {
        if (menuItem is SupportItem) {
            val supportItem = menuItem as SupportItem
            if (second == null) {
                second = SimpleMap(0)
            }

            var menuItem2: MenuItem? = (second as SimpleMap).get(supportItem) as MenuItem?
            if (menuItem2 == null) {

                menuItem2 = MenuItemWrapper(first as Context, supportItem)
                (second as SimpleMap).put(supportItem, menuItem2)
            }
            return menuItem2
        }
        return menuItem
    }

    /**
     * Maps the root view to 2 for visible, 4 for invisible or for visible at alpha 0, and 3 for
     * gone, then compares the result with finalState. Two codes other than 2 also match, so gone
     * against 4 gives true and visible against 3 gives false.
     */
    fun isSameVisibility(): Boolean {
        val operation = first as StringPayload
        var visibility: Int
        val view = operation.fragment.rootView
        val alpha = view.alpha
        if (alpha == 0.0f && view.visibility == View.VISIBLE) {
            visibility = 4
        } else {
            visibility = view.visibility
            when (visibility) {
                0 -> {
                    visibility = 2
                }

                4 -> {
                    visibility = 4
                }

                8 -> {
                    visibility = 3
                }

                else -> throw IllegalArgumentException(TextJoiner.join(visibility, "Unknown visibility "))
            }
        }
        val state: Int = operation.finalState
        return visibility == state || visibility != 2 && state != 2
    }

    /**
     * Unregistering first keeps this object from being registered twice; a filter with no actions
     * leaves nothing registered.
     */
    fun registerReceiver() {
        unregisterReceiver()
        val intentFilter: IntentFilter = createIntentFilter()
        if (intentFilter.countActions() == 0) {
            return
        }
        if (first == null) {
            first = MeasurementReceiver(2, this, false)
        }
        (second as ReceiverHost).context.registerReceiver(first as MeasurementReceiver, intentFilter)
    }
}
