/*
 * Reads data from the source's provider, then runs a DataFilterJob with the transform and keys
 * through AppContext.
 */
package app.ui

class DataFilterCoroutine(
    private val source: DataSource,
    private val transform: NamedValue,
    private val keys: Set<*>,
) {
    suspend operator fun invoke(): Any? {
        val data = (source.provider as DataProvider).getData()
        return AppContext.process(DataFilterJob(data, transform, keys, 1))
    }
}
