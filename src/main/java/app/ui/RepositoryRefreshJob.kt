package app.ui

/** Вызывает `refresh()` у [ConfigDeferred] в корутине. */
internal class RepositoryRefreshJob(private val repository: ConfigDeferred) : InvokeStage {
    /**
     * Returns whatever refresh() yields, typed as Any for InvokeStage.
     */
    override suspend operator fun invoke(): Any = repository.refresh()
}
