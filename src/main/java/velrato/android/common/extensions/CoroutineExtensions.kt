package velrato.android.common.extensions

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Runs [block] for every element concurrently and returns when all have finished. */
suspend fun <T> Iterable<T>.forEachAsync(block: suspend (T) -> Unit) = coroutineScope {
    // If one block throws, coroutineScope cancels the remaining blocks and rethrows.
    forEach { launch { block(it) } }
}
