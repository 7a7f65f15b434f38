/*
 * Looks up a tag by key through the store's dispatcher, cast to RunDispatcher, and passes on
 * findTag's nullable result; DispatchAction runs it on Dispatchers.IO.
 */
package app.logging

import actions.TokenCallback
import app.dispatch.RunDispatcher as Dispatcher
import selriRen.TagEntity
import kotlinx.coroutines.CoroutineScope

class LoadPageAction(
    private val store: TokenCallback,
    private val key: String,
) : suspend (CoroutineScope) -> TagEntity? {
    override suspend fun invoke(scope: CoroutineScope): TagEntity? =
        (store.dispatcher as Dispatcher).findTag(key)
}
