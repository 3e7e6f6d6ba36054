/*
 * Bridges page calls into native handlers. Each call looks the name up in the process-wide manager
 * at call time, so handlers registered after the page loaded are still found.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.delegate

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.taptap.sdk.components.androidx.webview.jsbridge.DefaultJSBridgeManager

/**
 * The object that pages reach as "TapSDKApi": `TapSDKApi.call(name, data)`.
 */
class JavascriptInterfaceDelegate(private val webView: WebView) {

    /**
     * @return the answer of the handler registered as [name], or null when there is none.
     */
    @JavascriptInterface
    fun call(name: String, data: String?): String? {
        // Returns null both for an unknown name and for a handler that answers null, so the page
        // cannot tell the two apart.
        return DefaultJSBridgeManager.getInstance().getHandler(name)?.handle(webView, data)
    }
}
