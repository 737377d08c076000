/*
 * Helpers that run a suspend transform on one value, or on array entries 0 and 1, and then emit
 * the result.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector

suspend fun <R, T> FlowCollector<R>.emitTransformed(value: T, transform: suspend (T) -> R) = emit(transform(value))

suspend fun <R, A : Any?, B : Any?> FlowCollector<R>.emitTransformed(values: Array<out Any?>, transform: suspend (A, B) -> R) = emit(transform(values[0] as A, values[1] as B))
