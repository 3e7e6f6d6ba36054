/*
 * Lets several chrome clients share one WebView, which holds only one. This composite is installed
 * in its place and forwards progress changes to every client it holds.
 */
package com.taptap.sdk.components.androidx.webview.client

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A [WebChromeClient] that hands each callback on to every client added, in the order added.
 */
class CompositeChromeClient : WebChromeClient() {
    /**
     * Only onProgressChanged is forwarded; every other callback keeps the base WebChromeClient
     * behaviour.
     */
    private val clients = mutableListOf<WebChromeClient>()

    fun add(client: WebChromeClient) {
        clients.add(client)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        clients.forEach { it.onProgressChanged(view, newProgress) }
    }
}
