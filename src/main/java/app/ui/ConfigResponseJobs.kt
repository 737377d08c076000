package app.ui

import kotlinx.coroutines.CoroutineScope
import ru.telviren.android.api.models.APIResponse
import ru.telviren.android.util.GeoDataManager
import ru.telviren.android.viewmodel.VPNViewModel

/** After a config is applied: the profile avatar and e-mail follow the config's "avatar". */
class ResponseHandlingJob(private val response: APIResponse, private val model: VPNViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val main = response.main ?: return
        AvatarManager.refresh(AvatarParser.parseAvatar(main.avatar), AvatarManager.normalizeEmail(main))
    }
}

/** After a config is applied: the GeoIP data is fetched again when the config names a new version. */
class FetchExtrasJob(private val response: APIResponse, private val model: VPNViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GeoDataManager.syncIfVersionChanged(model.context, response.main?.geoipVersion)
    }
}
