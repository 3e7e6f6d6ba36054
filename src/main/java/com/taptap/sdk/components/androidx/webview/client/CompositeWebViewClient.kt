/*
 * Lets several WebViewClients share one WebView. The composite forwards page-finished events to
 * every client and combines their url-loading answers into one.
 */
package com.taptap.sdk.components.androidx.webview.client

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A [WebViewClient] that hands each callback on to every client added, in the order added.
 */
class CompositeWebViewClient : WebViewClient() {
    /**
     * Only onPageFinished and the String form of shouldOverrideUrlLoading are forwarded; other
     * callbacks keep the base behaviour.
     */
    private val clients = mutableListOf<WebViewClient>()

    fun add(client: WebViewClient) {
        clients.add(client)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        clients.forEach { it.onPageFinished(view, url) }
    }

    /**
     * Every client is asked; the url is overridden when any of them answers true.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The client call sits left of || so it always runs. With answers true then false, step
        // one gives true, step two evaluates false || true, and both clients are asked.
        return clients.fold(false) { overridden, client ->
            @Suppress("DEPRECATION")
            client.shouldOverrideUrlLoading(view, url) || overridden
        }
    }
}
