package com.mitabex.basic.net

/**
 * Build switches and the address of the app's server.
 */
object Config {

    /**
     * Develop builds log request bodies and show debug-only UI.
     */
    @JvmField
    var develop: Boolean = false

    /**
     * Every host the app names is taken from the system property "reader.server" (scheme, host and
     * port, no trailing slash); the path of each address is kept.
     */
    @JvmStatic
    fun serverUrl(): String = System.getProperty("reader.server", "http://127.0.0.1:8089")!!.trimEnd('/')
}
