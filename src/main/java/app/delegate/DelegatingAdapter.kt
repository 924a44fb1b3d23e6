/*
 * Bundles many unrelated callback and provider roles into one class: each constructor fixes
 * instanceId and builds or stores the object in instance that its role works on. Every role method
 * casts instance to the type it expects, so a method called on an adapter built for another role
 * throws ClassCastException. Roles include work-token bookkeeping, consent-source tracking,
 * sign-in storage, swipe and dialog dismissal, menu dispatch, recycler offsets, inset handling and
 * profile-install result logging. The companion keeps one shared storage-backed adapter, created
 * lazily on first request.
 */
package app.delegate

import accessibility.ViewCommand
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.work.impl.WorkDatabase
import appbar.ToolbarActionBarImpl
import bindings.BindingFactory
import camera.CameraComponent
import camera.CaptureResultHandler
import com.dalrorex.profile.PhotoCameraActivity
import com.dalrorex.profile.Profile
import com.dalrorex.settings.VerifyFirebaseMobileOTP
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.material.behavior.SwipeDismissBehavior
import com.mukesh.OnOtpCompletionListener
import compat.PlatformImpl
import components.AssembledComponent
import components.Loader
import deps.Dependencies
import events.EventCallback
import factories.VariantFactory
import files.FileCallback
import fragments.FragmentMenuProvider
import functions.FunctionHolder
import inappdisplay.DisplayRequest
import inappinternal.DisplayCallbacksImpl
import inappmessaging.DismissType
import inappui.DismissCallback
import inappui.Logging
import inject.ProviderCache
import insetsview.InsetAwareView
import loading.LoaderFactory
import loading.ModelLoader
import loading.MultiLoaderFactory
import loading.PassThroughLoader
import loading.ResourceLoader
import measurement.ArrayFunction
import measurement.ConsentSource
import measurement.ConsentType
import measurement.LegacyImpl
import measurement.MeasurementComponent
import measurement.MeasurementRuntime
import menu.ToolbarItemClickListener
import menubuilder.MenuCallback
import menubuilder.MenuModel
import model.PairFactory
import model.TripleFactory
import model.WorkId
import modules.ModuleFactory
import providers.ValueProvider
import recycler.BoundsCallback
import recycler.RecyclerLayoutParams
import runner.WorkToken
import sources.DataSource
import textinput.EditTextWatcher
import textinput.TextInputCallback
import textinput.TextInputConfig
import tracking.Tracker
import viewcompat.InsetsListener
import viewcompat.ViewSupport
import viewcompat.WindowInsetsSnapshot
import wrappers.MultiFactory
import wrappers.TargetHolder
import java.io.File
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.withLock
import org.json.JSONException

/**
 * One class serving many small callback roles; [instanceId] selects the role and
 * [instance] holds the object that role works on.
 */
class DelegatingAdapter
    : TextInputCallback, EventCallback, ValueProvider, ToolbarItemClickListener, FileCallback, OnOtpCompletionListener, DismissCallback, BoundsCallback, MenuCallback, ProfileInstaller.DiagnosticsCallback, ViewCommand, InsetsListener, LoaderFactory {

    companion object {
        @JvmField
        var instance2: DelegatingAdapter? = null

        /**
         * Passes the application context so the shared adapter never keeps a reference to the
         * caller's context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance1(context: Context): DelegatingAdapter {
            return getInstance2(context.applicationContext)
        }


        @JvmStatic
        @Synchronized
        fun getInstance2(context: Context): DelegatingAdapter {
            var willInstance = instance2
            if (willInstance == null) {
                willInstance = DelegatingAdapter(context)
                instance2 = willInstance
            }
            return willInstance
        }
    }

    // Selects the role; toString only changes its output for id 3.
    @JvmField
    val instanceId: Int

    @JvmField
    val instance: Any?

    constructor(instance: Any?, instanceId: Int) {
        this.instanceId = instanceId
        this.instance = instance
    }

    constructor(instanceId: Int) {
        this.instanceId = instanceId
        // Id 7 gives the token map used by removeById, removeAllByWorkSpecId and getOrCreate; id 8
        // picks PlatformImpl on API 24 and above, LegacyImpl below; any other id gets an empty
        // consent map.
        instance = when (instanceId) {
            7 -> LinkedHashMap<WorkId, WorkToken>()
            8 -> if (Build.VERSION.SDK_INT >= 24) PlatformImpl() else LegacyImpl(11)
            else -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        }
    }

    // The saved account and options are read at construction, but their return values are not
    // kept.
    constructor(context: Context) {
        instanceId = 0
        instance = Storage.getInstance(context)
        (instance as Storage).getSavedDefaultGoogleSignInAccount()
        (instance as Storage).getSavedDefaultGoogleSignInOptions()
    }

    // Each provider is built on the ones before it, so the order of these steps cannot change;
    // only the final wrapped BindingFactory is stored.
    constructor(component: CameraComponent) {
        instanceId = 28
        val module = ModuleFactory(component, 24)
        val firstProvider = ProviderCache.wrap(VariantFactory(module, 23))
        val secondProvider = ProviderCache.wrap(PairFactory(12, module, firstProvider, false))
        val thirdProvider = ProviderCache.wrap(MultiFactory(module, 24))
        val combinedProvider = ProviderCache.wrap(TripleFactory(secondProvider, thirdProvider, module, 19))
        instance = ProviderCache.wrap(BindingFactory(combinedProvider, 26))
    }

    constructor(component: MeasurementComponent, runtime: MeasurementRuntime) {
        instanceId = 4
        instance = runtime
    }

    // Copies into a fresh map so later changes to the argument do not reach this adapter.
    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        instanceId = 3
        instance = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        (instance as EnumMap<ConsentType, ConsentSource>).putAll(map)
    }

    constructor(factory: VariantFactory) {
        instanceId = 5
        // The cast requires factory.map to be a HashMap at runtime; the copy is read-only, so any
        // put on it throws.
        instance = Collections.unmodifiableMap(HashMap(factory.map as HashMap<Any?, Any?>))
    }

    constructor(workDatabase: WorkDatabase) {
        instanceId = 19
        instance = workDatabase
    }

    // Only config.target is kept; enabled is read but not stored.
    constructor(config: TextInputConfig) {
        instanceId = 18
        val enabled = config.enabled
        instance = config.target
    }

    constructor(text: EditText) {
        instanceId = 29
        instance = EditTextWatcher(text)
    }

    override fun dismissDialog() {
        val b = instance as DisplayRequest
        val q2 = b.activity
        val o1 = b.display
        // Callbacks hear of an AUTO dismissal only when a message is shown and callbacks are set;
        // clearing both afterwards means a second call notifies nothing.
        if(o1.currentMessage != null && o1.callbacks != null) (o1.callbacks as DisplayCallbacksImpl).messageDismissed(DismissType.AUTO)
        Logging.logd("Dismissing fiam")
        o1.removeDisplayedMessage(q2)
        o1.currentMessage = null
        o1.callbacks = null
    }

    // The otp argument is not passed on; verification is left to verifyOtp.
    override fun onOtpCompleted(otp: String) {
        val f = instance as VerifyFirebaseMobileOTP
        f.verifyOtp()
    }

    override fun dismissView(view: View): Boolean {
        val s2 = instance as SwipeDismissBehavior<*>
        return if (s2.canSwipeDismissView(view)) {
            // A nonzero value means right-to-left layout.
            val width = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else 0

            val a = s2.swipeDirection
            // Picks the slide direction: with width 200, LTR layout and END_TO_START, the offset
            // is -200, moving the view off the left edge; START_TO_END in LTR gives +200.
            val b = if ((a == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && width != 0) ||
                (a == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && width == 0)
            ) {
                -view.width
            } else {
                view.width
            }

            val viewRegistry: WeakHashMap<*, *> = ViewSupport.viewRegistry
            view.offsetLeftAndRight(b)
            // After sliding, the view is made fully transparent and the listener, if any, is told;
            // the method then reports true.
            view.alpha = 0F

            val b2 = s2.listener
            b2?.onDismiss(view)

            true
        } else {
            false
        }
    }


    // Returns null when no token is stored under id.
    fun removeById(id: WorkId): WorkToken? {
        val tokens = instance as LinkedHashMap<WorkId, WorkToken>
        return tokens.remove(id)
    }

    override fun finishWithFile(file: File) {
        val a = instance as CaptureResultHandler
        val it = Intent(a.host as PhotoCameraActivity, Profile::class.java)
        it.putExtra("file_path", file.absolutePath)
        (a.host as PhotoCameraActivity).setResult(Activity.RESULT_OK, it)
        (a.host as PhotoCameraActivity).finish()
    }

    // Returns the removed tokens in insertion order, or an empty list when nothing matches.
    fun removeAllByWorkSpecId(workSpecId: String): List<WorkToken> {
        val tokens = instance as LinkedHashMap<WorkId, WorkToken>
        val list = LinkedHashMap<WorkId, WorkToken>()
        // Matches are collected first and removed in a second loop, because removing from the map
        // while iterating its entries would throw ConcurrentModificationException.
        for (entry in tokens.entries) {
            if (entry.key.workSpecId == workSpecId) {
                list[entry.key] = entry.value
            }
        }
        for (key in list.keys) {
            tokens.remove(key)
        }
        return list.values.toList()
    }

    // The first request for an id stores a new token; later requests return that same token.
    fun getOrCreate(j: WorkId): WorkToken {
        val tokens = instance as LinkedHashMap<WorkId, WorkToken>
        return tokens.getOrPut(j) { WorkToken(j) }
    }

    // Forwards only when the menu view has a builder callback set; otherwise nothing happens.
    override fun collapseMenu(k: MenuModel) {
        (instance as ActionMenuView).mMenuBuilderCallback?.collapseMenu(k)
    }

    override fun getBottomOffset(): Int {
        val wc = instance as androidx.recyclerview.widget.b_2
        return wc.v - wc.paddingBottom
    }

    // Left, top and right insets are copied, the bottom is not; the snapshot is returned
    // unchanged.
    override fun onApplyInsets(view: View, initialState: WindowInsetsSnapshot): WindowInsetsSnapshot {
        val v = instance as InsetAwareView
        v.leftInset = initialState.insetLeft()
        v.topInset = initialState.insetTop()
        v.rightInset = initialState.insetRight()
        v.updateInsets()
        return initialState
    }

    override fun getPaddingTop2() : Int {
        return (instance as androidx.recyclerview.widget.b_2).paddingTop
    }

    // Every field of Dependencies must already hold the cast type; a new AssembledComponent is
    // built on each call.
    override fun get(): Any {
        val b = instance as Dependencies
        return AssembledComponent(b.firstSource as DataSource, b.secondSource as DataSource, b.thirdSource as DataSource,
            b.fourthSource as DataSource, b.firstLoader as Loader, b.secondLoader as Loader, b.tracker as Tracker)
    }

    // The factory argument is ignored; each call wraps the stored Resources around the shared
    // pass-through loader.
    override fun createLoader(x: MultiLoaderFactory): ModelLoader {
        return ResourceLoader(instance as Resources, PassThroughLoader.shared)
    }

    // Logs the same message whatever code and data arrive.
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Wraps the single argument in a one-element array for the array-taking function.
    override fun apply(a: Any?): Any? {
        return ((instance as FunctionHolder).function as ArrayFunction).apply(arrayOf(a))
    }

    override fun onResultReceived(resultCode: Int, data: Any?) {
        // Codes outside the table, such as 9, map to an empty message.
        val resultCodeString = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log as errors, with data cast to Throwable; all others log at
        // debug level.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultCodeString, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultCodeString)
        }
        (instance as ProfileInstallReceiver).resultCode = resultCode
    }

    // Subtracts the top margin: if P gives 100 and topMargin is 8, the result is 92. layoutParams
    // must be RecyclerLayoutParams or the cast throws.
    override fun getViewTopOffset(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerLayoutParams
        return androidx.recyclerview.widget.b_2.P(view) - params.topMargin
    }

    // Adds the bottom margin to the value from J, mirroring getViewTopOffset.
    override fun getViewBottomOffset(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerLayoutParams
        return androidx.recyclerview.widget.b_2.J(view) + params.bottomMargin
    }

    override fun getChildView(i: Int): View? {
        return (instance as androidx.recyclerview.widget.b_2).F(i)
    }

    // Returns false when the menu view has no click listener.
    override fun dispatchMenuItem(k: MenuModel, item: MenuItem): Boolean {
        val n = (instance as ActionMenuView).mOnMenuItemClickListener
        val willDpatch = if ((n != null)) {
            val b = (n as TargetHolder).target as Toolbar
            // Fragment menu providers are asked first; any stops at the first one that handles the
            // item.
            val r1 = (b.mMenuHostHelper.mMenuProviders as CopyOnWriteArrayList<*>).any { (it as FragmentMenuProvider).manager.handleMenuItem() }
            if (!r1) {
                // When no provider handles it, falls back to the toolbar's own listener, which
                // must itself be a DelegatingAdapter holding a ToolbarActionBarImpl; the item is
                // sent to its window callback as an options-panel selection, or false if that
                // listener is null.
                val currentView = b.mOnMenuItemClickListener
                currentView?.let {
                    val r2 = ((currentView as DelegatingAdapter).instance as ToolbarActionBarImpl).windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
                    r2
                } ?: false
            } else {
                r1
            }
        } else {
            false
        }
        return willDpatch
    }

    override fun toString(): String {
        return when (instanceId) {
            3 -> {
                // Output is "1" plus each ConsentType's source code in enum order, using UNSET for
                // types with no entry; with two types set to API and none, it is "1", API.code,
                // then UNSET.code.
                val stringBuilder = StringBuilder("1")
                ConsentType.values().forEach { stringBuilder.append(
                    ((instance as EnumMap<ConsentType, ConsentSource>)[it] ?: ConsentSource.UNSET).code
                )
                }
                stringBuilder.toString()
            }
            else -> super.toString()
        }
    }

    // Synchronized on this adapter so concurrent clears of the shared storage run one at a time.
    @Synchronized
    fun clearPreferences() {
        val willInstance = instance as Storage
        willInstance.clear()
    }

    fun isLoggable() : Boolean {
        val s = (instance as MeasurementRuntime).logger
        // The logger must be initialized before its tag is read; the check runs first.
        MeasurementRuntime.checkInitialized(s)
        return Log.isLoggable(s.logTag(), Log.DEBUG)
    }

    fun setStatusFromCode(t: ConsentType, requestStatusCode: Int) {
        (instance as EnumMap<ConsentType, ConsentSource>)[t] = when {
            requestStatusCode == -30 -> ConsentSource.TCF
            requestStatusCode == -20 -> ConsentSource.API
            requestStatusCode == -10 -> ConsentSource.MANIFEST
            requestStatusCode == 0 -> ConsentSource.API
            requestStatusCode == 30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
    }

    // Overwrites any source already recorded for the type.
    fun setStatus(t: ConsentType, s: ConsentSource) {
        (instance as EnumMap<ConsentType, ConsentSource>)[t] = s
    }


}
