/*
 * Handles WebView download requests. It cleans the URL and checks that the host page is trusted.
 * Below Android 10 it passes the link to openExternal. On Android 10 and later it queues the file
 * with the system DownloadManager, saving it to the public Downloads folder with the page's
 * cookies. Any throwable during queuing falls back to openExternal.
 */
package app.ui

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil

/**
 * DownloadListener для WebView. На Android 10+ (API 29) ставит файл в системный
 * [DownloadManager] с сохранением в `Downloads/` и с cookie страницы. На более
 * старых версиях, а также при любой ошибке отдаёт ссылку наружу.
 */
class DownloadHandler(val host: WebPageSheet) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        // A null result from sanitizeUrl ends the call silently, and from here on only safeUrl is
        // used, never the raw url.
        val safeUrl = DeepLinkParser.sanitizeUrl(url) ?: return
        val c = host.context ?: return
        // An untrusted page gets no download and no external fallback either.
        if (!host.isTrustedPage()) return
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                host.openExternal(safeUrl)
            } else {
                // The name comes from Content-Disposition, the URL and the MIME type together.
                val filename = URLUtil.guessFileName(safeUrl, contentDisposition, mimeType)
                val req = DownloadManager.Request(Uri.parse(safeUrl)).apply {
                    setMimeType(mimeType)
                    setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                    )
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                    // The request runs outside the WebView, so the cookies for this URL are copied
                    // in to carry the page session; when there are none, no Cookie header is
                    // added.
                    val cookies = CookieManager.getInstance().getCookie(safeUrl)
                    if (cookies != null) addRequestHeader("Cookie", cookies)
                }
                val dm = c.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(req)
                // This notice appears only when enqueue returned without throwing.
                DialogStageHub.show(
                    DialogState("Файл скачивается — он будет в «Загрузках»", durationMs = 3000),
                )
            }
        } catch (t: Throwable) {
            // Anything thrown above, such as by setDestinationInExternalPublicDir or enqueue,
            // lands here.
            host.openExternal(safeUrl)
        }
    }
}
