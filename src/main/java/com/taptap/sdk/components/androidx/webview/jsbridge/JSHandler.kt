/*
 * One named function a page can call. The bridge passes the page's string data in and returns the
 * handler's string answer.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge

import android.webkit.WebView

/**
 * Answers a page's "TapSDKApi" calls made with its [name].
 */
interface JSHandler {
    /**
     * The lookup key: the first argument of TapSDKApi.call must match it exactly.
     */
    val name: String

    /**
     * Runs on the WebView's JavaScript bridge thread, not on the main thread.
     *
     * @return the answer handed back to the page.
     */
    fun handle(webView: WebView, data: String?): String?
}
