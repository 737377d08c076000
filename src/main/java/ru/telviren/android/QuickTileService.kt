/*
 * Keeps a Quick Settings tile in step with the tunnel manager's last-used tunnel, and lets a tap
 * either open the main screen or act on that tunnel. While the tile is listening, one property
 * callback is registered on the manager and another on the tracked tunnel. refreshTile moves the
 * tunnel callback whenever the last-used tunnel changes, then sets the tile's label, state and
 * icon. Icons are built once in onCreate, and refreshTile only reads them.
 */
package ru.telviren.android

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Icon
import android.os.Build
import android.os.IBinder
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.AppContext
import app.ui.DelayedSendTask
import app.PropertyCallback
import app.ui.SlashDrawable
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.model.ObservableTunnel

/**
 * Handles the Quick Settings tile.
 */
@StabilityInferred(parameters = 0)
class QuickTileService : TileService() {
    /**
     * The tunnel being observed. refreshTile replaces it and moves tunnelCallback from the old
     * tunnel to the new one.
     */
    private var tunnel: ObservableTunnel? = null
    private val tunnelCallback = PropertyCallback(this, 0)
    private val managerCallback = PropertyCallback(this, 1)

    /**
     * Both stay null until onCreate sets them. On API P and later both hold the same resource
     * icon, so only the tile state tells on from off.
     */
    private var onIcon: Icon? = null
    private var offIcon: Icon? = null

    fun refreshTile() {
        AppContext.getTunnelManager().let { manager ->
            val tunnel = manager.lastUsedTunnel

            // The callback moves only when the last-used tunnel changes. For example, going from
            // tunnel A to B removes it from A, stores B and adds it to B; a null on either side
            // skips that side's step.
            if (tunnel != this@QuickTileService.tunnel) {
                this@QuickTileService.tunnel?.removeOnPropertyChangedCallback(tunnelCallback)
                this@QuickTileService.tunnel = tunnel
                tunnel?.addOnPropertyChangedCallback(tunnelCallback)
            }
        }

        // qsTile is null when the tile isn't bound. The tracked tunnel above is still updated, but
        // nothing is drawn.
        val tile = qsTile ?: return

        val icon: Icon?

        tunnel.let { tunnel ->
            if (tunnel == null) {
                tile.label = getString(R.string.app_name)
                tile.state = Tile.STATE_INACTIVE
                icon = offIcon
            } else {
                tile.label = getString(R.string.app_name)
                // Any state other than UP shows as inactive with the off icon.
                tile.state = if (tunnel.state == Tunnel.State.UP) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
                icon = if (tunnel.state == Tunnel.State.UP) onIcon else offIcon
            }
        }

        tile.icon = icon
        tile.updateTile()
    }

    override fun onClick() {
        // A local copy, so the null check and the use below see the same tunnel.
        val tunnel = tunnel
        if (tunnel == null) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // From API 34 the intent is passed wrapped in an immutable PendingIntent; older
            // versions take the Intent directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startActivityAndCollapse(
                    PendingIntent.getActivity(
                        this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            } else {
                startActivityAndCollapse(intent)
            }
        } else {
            // unlockAndRun runs the task only after the device is unlocked.
            unlockAndRun(DelayedSendTask(15,
                this, tunnel))
        }
    }

    /**
     * The manager callback is added first, then the callback for the tunnel already tracked.
     * refreshTile may then move it to a newer last-used tunnel.
     */
    override fun onStartListening() {
        AppContext.getTunnelManager().addOnPropertyChangedCallback(managerCallback)
        tunnel?.addOnPropertyChangedCallback(tunnelCallback)
        refreshTile()
    }

    /**
     * Mirrors onStartListening, removing both callbacks that it added.
     */
    override fun onStopListening() {
        tunnel?.removeOnPropertyChangedCallback(tunnelCallback)
        AppContext.getTunnelManager().removeOnPropertyChangedCallback(managerCallback)
    }

    override fun onTileAdded() {
    }

    override fun onTileRemoved() {
    }

    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            offIcon = Icon.createWithResource(this, R.drawable.ic_tile_logo)
            onIcon = offIcon
        } else {
            // Older versions get bitmap icons: unslashed for "on", slashed for "off"
            val
                    res = resources
            // The same drawable is drawn twice into ARGB_8888 bitmaps sized to the wrapped
            // drawable's intrinsic size: first unslashed for onIcon, then slashed for offIcon.
            // Animation is switched off before drawing.
            val drawable = SlashDrawable(
                    res.getDrawable(R.drawable.ic_tile_logo, AppContext.get().getTheme())
            )
            drawable.animate = false
            drawable.setSlashed(false)
            val bitmap = Bitmap.createBitmap(drawable.wrapped.intrinsicWidth, drawable.wrapped.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Bounds are set to the full canvas size so the drawable fills the bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            onIcon = Icon.createWithBitmap(bitmap)
            drawable.setSlashed(true)
            val otherBitmap = Bitmap.createBitmap(drawable.wrapped.intrinsicWidth, drawable.wrapped.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val otherCanvas = Canvas(otherBitmap)
            drawable.setBounds(0, 0, otherCanvas.width, otherCanvas.height)
            drawable.draw(otherCanvas)
            offIcon = Icon.createWithBitmap(otherBitmap)

        }
    }

    /**
     * Any Throwable from the framework bind is caught and null is returned instead.
     */
    override fun onBind(intent: Intent): IBinder? {
        return try {
            super.onBind(intent)
        } catch (throwable: Throwable) {
            // Binding failures are ignored
            null
        }
    }

}
