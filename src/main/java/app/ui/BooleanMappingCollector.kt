/*
 * Turns each preferences snapshot into one boolean for the wrapped collector, emitting the
 * fallback whenever the key holds no value.
 */
package app.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

private class BooleanMappingCollector(
    private val delegate: FlowCollector<Boolean>,
    private val key: Preferences.Key<Boolean>,
    private val fallback: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        delegate.emit(value[key] ?: fallback)
    }
}
