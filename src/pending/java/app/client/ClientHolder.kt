/*
 * Reads density and fontScale from provider.current() on each access, so swapping provider changes
 * both at once, and holds the source made by createClient.
 */
package app.client

import TaskLib.CompletionSource
import display.DensityScale

class ClientHolder : DensityScale {
    var provider: ClientProvider = ClientProvider.Default

    override val density: Float
        get() = provider.current().density

    override val fontScale: Float
        get() = provider.current().fontScale

    var client: CompletionSource? = null

    /**
     * Each call replaces client, so only the newest source stays held.
     */
    fun createClient(block: (Any?) -> Unit): CompletionSource {
        val created = CompletionSource(22, false)
        created.block = block
        client = created
        return created
    }
}
