/*
 * Suspends while the host's transform handles value for the given collector.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector

private suspend fun invokeActionCoroutine(host: FlowLauncher, argument: FlowCollector<Any?>, value: Any?) {
	host.transform(argument, value)
}
