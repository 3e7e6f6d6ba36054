/*
 * Builds the user-agent string for this device from Build fields and the default locale, in the
 * form PlatformX/Android, then the release, then API level, maker and model, and a language tag
 * such as en-US.
 */
package com.taptap.sdk.kit.internal.utils

import android.os.Build
import java.util.Locale

object PlatformXUA {

    /**
     * The user agent of this platform: OS version, API level, device and locale.
     */
    fun getTrackUA(): String {
        return "PlatformX/Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}; " +
            "${Build.MANUFACTURER} ${Build.MODEL}; ${Locale.getDefault().toLanguageTag()})"
    }
}
