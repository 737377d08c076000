package app

import androidx.databinding.Observable
import ru.telviren.android.QuickTileService

/**
 * Redraws the Quick Settings tile when what it shows changes: kind 0 listens to the tile's tunnel
 * (its state), kind 1 to the tunnel manager (which tunnel was used last).
 */
class PropertyCallback(private val service: QuickTileService, private val kind: Int) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        service.refreshTile()
    }
}
