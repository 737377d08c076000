package ru.telviren.android.configStore

/**
 * Исключение, выбрасываемое при невозможности удаления файла конфигурации.
 *
 * @property tunnelName имя туннеля, для которого не удалось удалить конфигурацию
 * @property attempts количество попыток удаления, которые были предприняты
 */
class ConfigDeletionException(
    val tunnelName: String,
    val attempts: Int,
    message: String
) : Exception(message)
