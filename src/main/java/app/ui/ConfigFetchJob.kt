package app.ui

/** Вызывает [ConfigHolder2.fetchConfig] в корутине. */
internal class ConfigFetchJob : InvokeStage {
    override suspend operator fun invoke(): Any {
        val inputArg = ConfigHolder2.config
        // The fetch result is returned as Any, as InvokeStage requires.
        return ConfigHolder2.fetchConfig()
    }
}
