package com.toolkit.ext

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/** Reading pictures from shared storage (the image picker). */
@get:JvmName("permissionExternalArray")
val permissionExternal: Array<String>
    get() = if (Build.VERSION.SDK_INT >= 33) {
        arrayOf("android.permission.READ_MEDIA_IMAGES")
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

/** The same permissions as [permissionExternal], for callers that use the function form. */
fun getPermissionExternal(): Array<String> = permissionExternal

/** Location, which WiFi scans need. */
val permissionLocation: Array<String>
    get() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Location asked for from the WiFi header's "grant" button. */
val permissionWatermarkLocation: Array<String>
    get() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

private val requestCounter = AtomicInteger()

/**
 * Runs [onGranted] at once when every permission is already granted. Otherwise asks for the
 * missing ones and runs [onGranted] once the user has granted all of them (nothing happens on
 * a refusal). On an activity without an activity-result registry the request goes out with
 * [requestCode] and the activity's own onRequestPermissionsResult handles the answer.
 */
fun checkPermisssion(activity: Activity, perms: Array<String>, requestCode: Int, onGranted: () -> Unit) {
    val missing = perms.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        onGranted()
        return
    }
    if (activity is ComponentActivity) {
        val key = "checkPermisssion#$requestCode#${requestCounter.incrementAndGet()}"
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (missing.all { result[it] == true }) {
                onGranted()
            }
        }
        launcher.launch(missing.toTypedArray())
    } else {
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }
}

/**
 * True when the fragment's context holds [permission].
 */
fun Fragment.isGranted(permission: String): Boolean {
    val context = context ?: return false
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
