/*
 * Small app helpers: a check for the store app's packages through the package manager, and a
 * day-level date formatter for epoch milliseconds.
 */
package com.taptap.sdk.kit.internal.extensions

import android.app.Dialog
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Package ids of the store app. */
private val TAP_PACKAGES = listOf("com.taptap", "com.taptap.global")

/**
 * Whether the store app is installed, asked of the package manager of the dialog's context.
 */
fun Dialog.isTapInstalled(): Boolean {
    // any stops at the first installed package. getPackageInfo throws NameNotFoundException for an
    // absent package, which is read as false.
    return TAP_PACKAGES.any { packageName ->
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

/**
 * Formats epoch milliseconds as a date such as 2026-12-15, in the default time zone.
 */
fun Long.toDateString(): String {
    // A new formatter is made on each call, so no formatter state is shared; Locale.US keeps the
    // digits ASCII.
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(this))
}
