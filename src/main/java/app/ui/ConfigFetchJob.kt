/*
 * Runs ConfigHolder.fetchConfig() as a suspend stage and returns its result.
 */
package app.ui

/** Вызывает [ConfigHolder.fetchConfig] в корутине. */
internal class ConfigFetchJob : InvokeStage {
    override suspend operator fun invoke(): Any {
        val inputArg = ConfigHolder.config
        return ConfigHolder.fetchConfig()
    }
}
