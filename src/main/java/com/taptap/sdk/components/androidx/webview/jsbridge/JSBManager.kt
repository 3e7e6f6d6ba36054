/*
 * A registry of JSHandlers keyed by name, which the page bridge looks up on every call.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge

/**
 * Keeps the [JSHandler]s that pages can call, by name.
 */
interface JSBManager {
    /** A handler replaces an earlier one of the same name. */
    fun registerHandler(handler: JSHandler)

    fun getHandler(name: String): JSHandler?
}
