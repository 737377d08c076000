package app.ui

import kotlinx.coroutines.CoroutineScope

// Передаёт LaunchAllCoroutine в CoroutineScopes.runScoped и возвращает её результат
class LoadItemsLambda(private val items: ArrayList<Any?>, private val store: ItemStore) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val v = LaunchAllCoroutine(items, store, null)
        return CoroutineScopes.runScoped(v)
    }
}
