/*
 * Hosts the home screen: a toolbar, a bottom navigation bar wired to a NavController, and two
 * toolbar menu actions (a notifications entry with an unread badge, and a support chat lookup).
 * Startup in onCreate sets up navigation, may start an in-app update check, asks for notification
 * permission on newer Android, and starts the fine-location permission and location-settings
 * chain. Permission, settings and dialog results come back through onRequestPermissionsResult,
 * onActivityResult and helper listener objects that receive this activity. The unread badge is
 * recomputed in onResume from stored notification JSON, and invalidateOptionsMenu makes
 * onCreateOptionsMenu show it. Shared state lives in the companion object and AppUtils, and is
 * saved and restored across process recreation.
 */
package com.dalrorex

import adapters.ActionClickListener
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import app.callback.ServiceRequestConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import adapters.DialogButtonListener
import app.handlers.DialogClickListener
import app.handlers.GifImageHandler
import app.handlers.HomeActivityHolder
import app.handlers.HomeMenuListener
import app.handlers.LinePathHandler
import app.handlers.LocationUpdateCallback
import app.handlers.MarketLaunchHandler
import app.handlers.MenuClickListener
import app.handlers.MultiTypeHandler
import app.handlers.NotificationPermissionHandler
import app.handlers.TaskResultListener
import app.handlers.UpdateResultHandler
import network.NetworkUtils
import network.ApiRequest
import app.core.ApiResponseListener
import app.core.ApiUrls
import app.core.AppUtils
import app.core.NotificationItem
import app.core.UpdateCheckTask
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Implements ApiResponseListener so that ApiRequest can report results back here through
 * onResponse.
 */
class HomeActivity : AppCompatActivity(), ApiResponseListener {
    val locationEnabled = true

    /**
     * Set in onCreate from remote config, or forced true when that read throws; onResume and
     * onPause branch on it.
     */
    var mandatoryUpdate = false
    var isNotification = false
    /**
     * Kept as a string because onCreateOptionsMenu copies it straight into the badge text and then
     * parses it back to decide visibility.
     */
    var badgeCount = "0"
    /**
     * Records which request onResponse is answering; it is set just before ApiRequest.send(), so a
     * response is read according to the last action started.
     */
    var pendingAction: Int = 0
    val actionWhatsapp = 1

    lateinit var navController: NavController
    /**
     * Passed to appUpdateManager.unregisterListener in onPause, so it has to be the same instance
     * for the whole life of the activity.
     */
    val updateListener = HomeActivityHolder(this)

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; its result goes to a HomeMenuListener.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        HomeMenuListener(this)
    )


    /**
     * Entry point of the location chain, called at the end of onCreate: if fine location is
     * already granted it goes straight to the settings check, otherwise it asks for the permission
     * and the chain continues in onRequestPermissionsResult.
     */
    fun checkLocationPermission() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(this, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Both branches send the same request with code 101, which is the code
            // onRequestPermissionsResult checks.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(permission), 101
                )
            } else {
                // Request permission
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    101
                )
            }
        } else {
            requestLocationSettings()
        }
    }


    /**
     * Used when the update is not mandatory, or as the fallback when the mandatory path throws. It
     * stores the manager in appUpdateManager, which onResume and onPause then rely on.
     */
    fun checkForUpdate() {
        // Query the in-app update info; fall back to the update check task on error
        try {

            appUpdateManager = AppUpdateManagerFactory.create(this)
            val task = appUpdateManager!!.appUpdateInfo

            task.addOnSuccessListener(UpdateResultHandler(this, 1))
            task.addOnFailureListener(MultiTypeHandler(3))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            // Fallback path, reached only when creating the update manager or reading its info
            // throws; the task gets this activity and the application context before execute() is
            // called.
            val getData = UpdateCheckTask()
            getData.cachedVersion = ""
            getData.latestVersion = ""
            getData.activity = this
            getData.context = applicationContext
            getData.execute()
        }
    }


    /**
     * Creates fusedLocationClient and locationCallback before anything reads them; they are
     * lateinit, so any access before the first call throws UninitializedPropertyAccessException.
     * The request asks for high-accuracy updates every 5000 ms, and only this request is checked
     * against the device location settings.
     */
    fun requestLocationSettings() {
        // Use the Play Services Location Settings API
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        val settingsClient = LocationServices.getSettingsClient(this)
        locationCallback = LocationUpdateCallback(this, 0)
        val request = LocationRequest.create()
        request.setInterval(5000L)
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        val builder =
            LocationSettingsRequest.Builder().addLocationRequest(request)

        val builderSetting = builder.build()

        // Both listeners are bound to this activity as the lifecycle owner, so they are not
        // delivered once the activity is destroyed.
        settingsClient.checkLocationSettings(builderSetting)
            .addOnSuccessListener(this, ServiceRequestConfig(14, this, request))
            .addOnFailureListener(this, TaskResultListener(this, 1))
    }


    /**
     * Shown when the location permission is denied or the settings resolution is cancelled; it
     * cannot be cancelled, so the positive button is the only way out.
     */
    fun showLocationDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setCancelable(false)
        builder.setTitle(R.string.please_enable_location)
        builder.setMessage(R.string.location_is_required_for_this_transaction)
        builder.setPositiveButton(
            R.string.enable_location,
            DialogClickListener(this, 0)
        )
        val dialog = builder.create()
        // show() can throw when the window is no longer valid, for example after the activity has
        // finished; the exception is only logged.
        try {
            dialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Errors (isError true) are ignored, and so is a status other than "1". For a success the
     * phone value is appended to a fixed chat URL prefix and opened through a chooser.
     */
    override fun onResponse(response: String?, isError: Boolean) {
        when {
            !isError -> {
                try {
                    // Only actionWhatsapp is handled; for any other pendingAction value, including
                    // the initial 0, the response is dropped.
                    when (pendingAction) {
                        actionWhatsapp -> {
                            val obj = JSONObject(response!!)
                            // The status is compared as a string, so a numeric 1 in the JSON still
                            // matches, because getString converts it to "1".
                            if (obj.getString("status") == "1") {
                                val data = obj.getJSONObject("data")

                                val whatsAppUrl = data.getString("whatsapp_support")
                                // Any JSONException from missing keys (status, data,
                                // whatsapp_support) is caught below, and then no activity is
                                // started.
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://api.whatsapp.com/send?phone=91$whatsAppUrl")
                                )
                                startActivity(Intent.createChooser(intent, ""))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Assigned only in requestLocationSettings.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var locationCallback: LocationUpdateCallback

    /**
     * Stays null when there was no network at startup, because both creation paths are inside the
     * network check in onCreate.
     */
    var appUpdateManager: AppUpdateManager? = null

    lateinit var container: RelativeLayout
    /**
     * Looked up again on every onCreateOptionsMenu, because the action view is recreated each time
     * the menu is rebuilt.
     */
    var notificationBadge: TextView? = null
    /**
     * Request code 1 is ignored. Code 2 finishes the activity when resultCode is RESULT_CANCELED
     * or 1. Code 100 re-runs the location settings check on RESULT_OK and shows the blocking
     * location dialog on RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> return

            2 -> when (resultCode) {
                RESULT_CANCELED -> finish()
                1 -> finish()
            }

            100 -> when (resultCode) {
                RESULT_OK -> requestLocationSettings()
                RESULT_CANCELED -> showLocationDialog()
            }
        }
    }

    /**
     * Back steps through tabs rather than leaving: profile goes to reports, reports to settings,
     * settings and fabSupport go to home, and only home asks to confirm exit. For any other
     * selected id nothing happens, because super is not called.
     */
    override fun onBackPressed() {
        when (bottomNavigationView.selectedItemId) {
            R.id.navigation_home -> {
                val dialog = MaterialDialog.Builder(
                    this
                )
                dialog.setTitle(resources.getString(R.string.exit))
                dialog.setMessage(resources.getString(R.string.are_you_sure_you_want_to_exit))
                dialog.setPositiveButton(
                    resources.getString(R.string.yes),
                    R.drawable.ic_baseline_exit_to_app_24,
                    DialogButtonListener(this, 28)
                )
                dialog.setNegativeButton(
                    resources.getString(R.string.no),
                    R.drawable.ic_baseline_close_24,
                    MultiTypeHandler(2)
                )
                dialog.build().show()
            }

            R.id.navigation_reports -> {
                bottomNavigationView.selectedItemId = R.id.navigation_settings
            }

            R.id.navigation_profile -> {
                bottomNavigationView.selectedItemId = R.id.navigation_reports
            }

            R.id.fabSupport -> {
                bottomNavigationView.selectedItemId = R.id.navigation_home
            }

            R.id.navigation_settings -> {
                bottomNavigationView.selectedItemId = R.id.navigation_home
            }
        }
    }


    /**
     * The order matters: bottomNavigationView and container must be assigned before anything reads
     * them (onBackPressed, showUpdateSnackbar), and navController must exist before the
     * NavigationUI setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        bottomNavigationView = findViewById(R.id.custom_nav_view)
        container = findViewById(R.id.container)


        // A launch with the extra IsNotification=true opens NotificationsActivity on top of home
        // once setup is done.
        if (intent.hasExtra("IsNotification")) {
            isNotification = intent.getBooleanExtra("IsNotification", false)
        }

        // The destinations listed here count as top level for AppBarConfiguration, so none of them
        // shows an Up arrow in the toolbar.
        val topLevelDestinationIds = intArrayOf(
            R.id.navigation_home,
            R.id.navigation_reports,
            R.id.fabSupport,
            R.id.navigation_profile,
            R.id.navigation_settings

        )

        val topLevelDestinations = HashSet<Int>()
        for (destinationId in topLevelDestinationIds) {
            topLevelDestinations.add(destinationId)
        }
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).build()

        navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(bottomNavigationView, navController)

        if (isNotification) {

            val intent1 = Intent(this, NotificationsActivity::class.java)
            startActivity(intent1)
        }
        // With no network no update check runs at all, and appUpdateManager stays null.
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                mandatoryUpdate =
                    FirebaseRemoteConfig.getInstance().getBoolean("mandatory_update_enabled")
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                // A failed remote config read is treated as a mandatory update rather than an
                // optional one.
                mandatoryUpdate = true
            }
            // The mandatory path passes 0 to UpdateResultHandler and the optional path in
            // checkForUpdate passes 1. If this block throws, it falls back to the optional check.
            if (mandatoryUpdate) {
                try {
                    appUpdateManager = AppUpdateManagerFactory.create(this)
                    val task = appUpdateManager!!.appUpdateInfo

                    task.addOnSuccessListener(UpdateResultHandler(this, 0))
                    task.addOnFailureListener(GifImageHandler(1))
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                    checkForUpdate()
                }

            } else {
                checkForUpdate()
            }
        }

        bottomNavigationView.setOnItemSelectedListener(HomeMenuListener(this))
        // Companion flag, set once navigation and the item listener are in place.
        initialized = true
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that this block is
        // skipped, and when it is already granted nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                PackageManager.PERMISSION_GRANTED -> {
                    // Permission is granted
                }

                else -> {
                    // When a rationale is due, a dialog explains the need first and its OK button
                    // is handled by NotificationPermissionHandler; otherwise the system prompt is
                    // launched directly.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        val dialog = MaterialDialog.Builder(
                            this
                        )
                        dialog.setTitle("Enable Notification Permission")
                        dialog.setMessage("Notifications will not be shown unless you enable this permission.")
                        dialog.setPositiveButton(
                            this.resources.getString(R.string.ok),
                            R.drawable.ic_baseline_check_24,
                            NotificationPermissionHandler(this)
                        )
                        dialog.setNegativeButton(
                            this.resources.getString(R.string.no),
                            R.drawable.ic_baseline_close_24,
                            LinePathHandler(1)
                        )
                        dialog.build().show()
                    } else {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            }
        }
        // Runs last, so the location permission prompt comes after any notification permission
        // request started above.
        checkLocationPermission()
    }


    /**
     * Runs again after every invalidateOptionsMenu, which is how the badge picks up the badgeCount
     * computed in onResume. Both menu items must define action views, or the !! calls throw.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        val menuItem: MenuItem? = menu!!.findItem(R.id.action_notification)
        val actionView: View = menuItem!!.actionView!!
        notificationBadge = actionView.findViewById(R.id.notification_badge)

        // Update the badge count
        notificationBadge!!.text = badgeCount
        // The badge is hidden for zero or for text that does not parse: "3" shows it, while "0" or
        // "x" leave d at 0 and hide it.
        notificationBadge?.let {
            var d = 0
            try {
                d = it.text.toString().trim().toInt()
            }catch (ex: Exception) {}
            if (d == 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        // Set an onClickListener on the action view to handle clicks
        actionView.setOnClickListener(MenuClickListener(this, menuItem, 0))

        // The support item also uses a custom action view, so it gets its own click listener
        // (argument 1 instead of 0).
        val m = menu.findItem(R.id.miWhatsappSupport)
        val v = m!!.actionView!!
        v.setOnClickListener(MenuClickListener(this, m, 1))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * For the support item, the result comes back later through onResponse; pendingAction is set
     * before send() so that the response is routed to the support-chat branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_notification -> {
                val intent = Intent(this, NotificationsActivity::class.java)
                startActivity(intent)
            }

            R.id.miWhatsappSupport -> {
                pendingAction = actionWhatsapp
                val obj = ApiRequest(
                    this,
                    this,
                    ApiUrls.supportDetails,
                    HashMap<String, String>(),
                    this,
                    true
                )
                obj.send()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The listener is unregistered only in the optional-update mode. When appUpdateManager is null
     * the safe call skips this.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (!mandatoryUpdate) {
                appUpdateManager?.unregisterListener(updateListener)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * An empty grantResults, which the platform can deliver when the request is interrupted, is
     * ignored. For code 101 a grant continues to the settings check and a denial shows the
     * location dialog; any other denied code only shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 101) {
                    requestLocationSettings()
                }
            }else{
                if (requestCode == 101) {
                    showLocationDialog()
                }else {
                    AppUtils.showToast(this, resources.getString(R.string.permission_denied))
                }
            }
        }
    }

    /**
     * Reads back exactly the keys written in onSaveInstanceState, so any key renamed there must be
     * renamed here too. The casts are unchecked, which the annotation suppresses.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AppUtils.token = savedInstanceState.getString("USER_ID")
        serviceStatus = savedInstanceState.getSerializable("SERVICE_STATUS") as ArrayList<NotificationItem>?
        accessCodes = savedInstanceState.getSerializable("ACCESS_CODES") as ArrayList<Any?>?
        AppUtils.username = savedInstanceState.getString("FIREBASE_TOKEN")
        AppUtils.latitude = savedInstanceState.getString("LATITUDE")
        AppUtils.longitude = savedInstanceState.getString("LONGITUDE")
        activeServices = savedInstanceState.getSerializable("ACTIVE_SERVICES") as ArrayList<Any?>?
    }


    /**
     * Recounts unread notifications on every resume, then re-queries update info. The stored value
     * is expected to be a JSON array of objects with is_read and notif_title; CASHBACK entries
     * also need is_cashback_shown, id and notif_body.
     */
    override fun onResume() {
        super.onResume()
        val sharedPref = getSharedPreferences("notif_pref", Context.MODE_PRIVATE)
        var unreadCount = 0
        // If the key is absent unreadCount stays 0. If the stored text is not a valid array
        // (including the default "0"), JSONArray throws, the exception is caught, and the count
        // stays 0.
        if (sharedPref.contains("notif")) {
            val notif = sharedPref.getString("notif", "0")
            try {
                val jsonArray = JSONArray(notif)
                val unreadJsonArray = JSONArray()

                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val isRead = jsonObject.getBoolean("is_read")
                    if (!isRead) {
                        unreadJsonArray.put(jsonObject)
                    }
                    val actionTitle = jsonObject.getString("notif_title")

                    // Every CASHBACK entry not yet marked shown opens a dialog on each resume, so
                    // more than one can appear at once.
                    if (actionTitle == "CASHBACK") {
                        val isShown = jsonObject.getBoolean("is_cashback_shown")
                        if (!isShown) {
                            val id = jsonObject.getInt("id")

                            AppUtils.showCashbackDialog(this, this, actionTitle, jsonObject.getString("notif_body"), id)
                        }
                    }
                }
                // Set only when the whole loop finishes; a JSONException partway through leaves
                // the count at 0, even if unread items were found before it.
                unreadCount = unreadJsonArray.length()

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // invalidateOptionsMenu rebuilds the menu, so onCreateOptionsMenu shows this new count.
        badgeCount = unreadCount.toString()
        invalidateOptionsMenu()
        // When appUpdateManager is still null, the !! throws a NullPointerException, which the
        // catch below logs, so no listener is added.
        try {
            if (mandatoryUpdate) {
                appUpdateManager!!.appUpdateInfo.addOnSuccessListener(
                    NotificationPermissionHandler(
                        this
                    )
                )
            } else {
                appUpdateManager!!.appUpdateInfo.addOnSuccessListener(
                    MarketLaunchHandler(
                        this
                    )
                )
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Keys and values are paired as they are read in onRestoreInstanceState; the companion lists
     * are stored through putSerializable.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString("USER_ID", AppUtils.token)
        savedInstanceState.putSerializable("SERVICE_STATUS", serviceStatus)
        savedInstanceState.putSerializable("ACCESS_CODES", accessCodes)
        savedInstanceState.putString("FIREBASE_TOKEN", AppUtils.username)
        savedInstanceState.putString("LATITUDE", AppUtils.latitude)
        savedInstanceState.putString("LONGITUDE", AppUtils.longitude)
        savedInstanceState.putSerializable("ACTIVE_SERVICES", activeServices)
        super.onSaveInstanceState(savedInstanceState)
    }


    /**
     * State shared across instances. The lists and bottomNavigationView belong to the class, not
     * to one activity, and are saved and restored per instance.
     */
    companion object {
        @JvmField
        var initialized = false
        /**
         * Assigned in onCreate; reading it before any HomeActivity has been created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var bottomNavigationView: BottomNavigationView
        @JvmField
        var serviceStatus: ArrayList<NotificationItem>? = ArrayList()
        @JvmField
        var accessCodes: ArrayList<Any?>? = ArrayList()
        @JvmField
        var activeServices: ArrayList<Any?>? = ArrayList()

        /**
         * Needs an activity whose onCreate has run, because it anchors the snackbar to
         * activity.container. LENGTH_INDEFINITE keeps the snackbar visible until it is dismissed
         * or its action is used.
         */
        @JvmStatic
        public fun showUpdateSnackbar(activity: HomeActivity) {
            val snackbar = Snackbar.make(
                activity.container,
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE
            )

            // The RESTART action is handled by ActionClickListener with argument 24.
            snackbar.setAction("RESTART", ActionClickListener(activity, 24))

            val color2: Int = activity.resources.getColor(R.color.yellow)

            snackbar.setActionTextColor(color2)

            snackbar.show()
        }
    }


}
