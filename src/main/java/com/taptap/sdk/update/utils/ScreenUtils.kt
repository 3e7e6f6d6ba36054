package com.taptap.sdk.update.utils

import android.content.Context

/** The screen's width in px, in its current orientation. */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** The screen's height in px, in its current orientation. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels
