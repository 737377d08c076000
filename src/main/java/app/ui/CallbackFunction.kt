/*
 * Dispatches a one-argument callback to one of seventeen numbered kinds or a default branch, all
 * chosen by the kind code given at construction. invoke forwards to invoke2, which casts the
 * argument, target and extra to the types that kind needs and then performs its side effect. Kinds
 * 2 and 7 return a ListenerRemover that undoes the registration they made, and every other branch
 * returns Unit. Kind 11 is the completion handler that DelayedActionRunnable installs on a
 * WebViewLoader, so the page-launch flow passes through both classes. A kind paired with objects
 * of the wrong type fails at the cast.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import android.graphics.Bitmap
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillTree
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.telviren.android.Application
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.api.models.OptionsConfig
import ru.telviren.android.api.models.TariffOption
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.util.SettingsViewModel

// One-argument callback whose behaviour is selected by [kind].
class CallbackFunction(
	private val kind: Int,
	private val target: Any?,
	private val extra: Any?,
) : LambdaBase(1), KeyEventHandler {
	private fun invoke2(value: Any?): Any? {
		when (kind) {
			0 -> {
				// Kind 0 settles a future from a finished coroutine. A null throwable means
				// success, a CancellationException cancels the future, and any other throwable
				// fails it with that error.
				val error = value as Throwable?
				val g = target as DeferredHolder
				if (error != null) {
					if (error is CancellationException) {
						// done is set on every path before the future is touched. The holder's
						// references are cleared only when the delegate call returns true, so if
						// that call reports false, result, future and extra are all kept.
						g.setDone(true)
						val b = g.getFuture()
						if (b != null && b.getDelegate().cancel(true)) {
							g.setResult(null)
							g.setFuture(null)
							g.setExtra(null)
						}
					} else {
						g.setDone(true)
						val b = g.getFuture()
						if (b != null && b.getDelegate().setException(error)) {
							g.setResult(null)
							g.setFuture(null)
							g.setExtra(null)
						}
					}
				} else {
					// The completed value is read from the handle in extra, and only on the
					// success path.
					val result = (extra as DeferredHandle).getCompleted()
					g.setDone(true)
					val b = g.getFuture()
					if (b != null && b.getDelegate().set(result)) {
						g.setResult(null)
						g.setFuture(null)
						g.setExtra(null)
					}
				}
				return Unit
			}

			1 -> {
				// Kind 1 stores the whole edited field value in the state first, then passes only
				// its text to the view model.
				val value = value as TextFieldValue
				(extra as MutableState<TextFieldValue>).value = value
				(target as EmailLinkViewModel).onEmailChanged(value.text)
				return Unit
			}

			2 -> {
				// Kind 2 adds the node to the autofill tree and returns a remover bound to that
				// same tree and node.
				val g = target as AutofillTree
				val h = extra as AutofillNode
				g += h
				return ListenerRemover(0, g, h)
			}

			// Kind 3 ignores its argument and removes the queued Runnable from the owner's
			// handler. If that Runnable is not queued, nothing changes.
			3 -> {
				(target as ViewOwner).handler.removeCallbacks(extra as Runnable)
				return Unit
			}

			4 -> {
				// Kind 4 starts a drag. It records the pointer-down position, resets the alpha
				// holder to 0, and then launches PointerDragJob in the state's scope.
				val change = value as PointerInputChange
				val h = change.position
				val g = target as OffsetAnimationState
				g.downPosition = h
				(extra as AlphaHolder).value = 0.0f
				g.scope.launch(block = PointerDragJob(g, null))
				return Unit
			}

			// Kind 5 ignores its argument and runs the owner's draw lambda on the content draw
			// scope held in extra.
			5 -> {
				(target as ContentRecordOwner).drawModifier.onDraw.invoke(extra as ContentDrawScope)
				return Unit
			}

			6 -> {
				val scope = value as DrawScope
				// Kind 6 swaps in the density from target for the nested draw. The finally block
				// puts the old density back even if that draw throws, so later drawing in the same
				// scope keeps its own density.
				val density = scope.drawContext.density
				scope.drawContext.density = target as Density
				try {
					(extra as KeyEventHandler).invoke(scope)
				} finally {
					scope.drawContext.density = density
				}
				return Unit
			}

			7 -> {
				// Kind 7 registers a global layout listener on the view, sharing a fresh
				// AnswerFlag(0) and the focus manager with it. It returns a remover for that exact
				// listener.
				val ky = AnswerFlag(0)
				val g = target as View
				val h = extra as FocusManager
				val hm = GlobalLayoutListener(g, ky, h)
				g.getViewTreeObserver().addOnGlobalLayoutListener(hm)
				return ListenerRemover(1, g, hm)
			}

			8 -> {
				val s = value as String
				// Kind 8 accepts text of at most 253 characters, stores it and clears the boolean
				// flag in extra. Longer input leaves both states unchanged.
				if (s.length <= 253) {
					(target as MutableState<String>).value = s
					(extra as MutableState<Boolean>).value = false
				}
				return Unit
			}

			9 -> {
				val scope = value as DrawScope
				val g = target as OnboardingColors
				val bg = g.startColor
				// Kind 9 fills the draw area with a blend of the start and end colours. Progress
				// is clamped first, so 1.4 draws endColor and -0.2 draws startColor.
				val t = ((extra as State<*>).value as Number).toFloat()
					.coerceIn(0.0f, 1.0f)
				scope.drawRect(lerp(bg, g.endColor, t))
				return Unit
			}

			10 -> {
				val scope = value as GraphicsLayerScope
				val floatValue = ((target as State<*>).value as Number).toFloat()
				val floatValue2 = (
					(extra as Animatable<*, *>).value as Number
					).toFloat()
				// Kind 10 scales both axes by the product of two progress values. For example, 0.5
				// and 0.8 give a scale of 0.4.
				val percent = floatValue * floatValue2
				scope.scaleX = percent
				scope.scaleY = percent
				return Unit
			}

			11 -> {
				// Kind 11 handles the outcome of a page load. The pending loader reference is
				// cleared first on every path, and a null request is logged and ends here without
				// clearing the continuation.
				val t = value as PageLaunchRequest?
				val g = target as MainNavigator
				g.setPendingAction(null)
				val a3 = g.getActivity()
				if (t == null) {
					LogManager.log(
						a3,
						"payment_page_open",
						"page launch unreachable",
						8,
					)
					return Unit
				}
				// Showing needs a live activity, a clear home screen and an unrestricted config.
				// The current config must also have the selection's id and, after normalisation,
				// the same url. Any missing condition sets canShow to false.
				var canShow = g.isActivityAlive() && a3.isHomeClear()
				val h = extra as PlanSelection
				if (canShow && !ConfigHolder.isRestricted()) {
					val mainConfig = ConfigHolder.config
					val entry = ConfigHolder.holderFor(mainConfig)
					val cfg = entry?.state?.value as ConfigPayload?
					if (cfg != null && cfg.id == h.id) {
						canShow = DeepLinkParser.normalize(cfg.url) == h.url
					} else {
						canShow = false
					}
				} else {
					canShow = false
				}
				if (canShow) {
					// The previous active request's WebView is destroyed before the new request
					// replaces it. Any exception from destroy is swallowed by runCatching.
					val n = ConfigHolder3.activeRequest
					if (n != null) {
						runCatching { n.webView.destroy() }
					}
					ConfigHolder3.activeRequest = t
				}

				if (canShow) {
					val shownUrl = t.url
					// The fallbacks are tried first, without the url already loaded, and that url
					// goes last. For example, fallbacks [b, c] with a loaded url of b give the
					// order [c, b].
					val tryOrder = listOf(shownUrl)
					val remaining = ArrayList<String>()
					val iterator = h.fallbackUrls.iterator()
					while (iterator.hasNext()) {
						val candidate = iterator.next() as String
						if (candidate != shownUrl) {
							remaining.add(candidate)
						}
					}
					val order = remaining + tryOrder
					val source = PaymentLaunchSource.LAUNCH
					val style = h.style
					if (PaymentLaunchArgs.openPage(
							a3,
							PaymentLaunchArgs(order, style, source, "launch"),
						)
					) {
						// After a successful open, the current time in fractional seconds is saved
						// against the plan id. A repeated id overwrites its old time and keeps its
						// place in the LinkedHashMap.
						val d = System.currentTimeMillis() / 1000.0
						val planId = h.id
						val map = LinkedHashMap<String, Double>(
							BackPressHelper.loadShownAt(a3),
						)
						map[planId] = d
						// Trim the record down to 20 entries.
						if (map.size > 20) {
							// The entries are sorted with EntryComparator(5), and the first size
							// minus 20 of that order are removed. With 23 entries, three are
							// dropped.
							val comparator = EntryComparator(5) as Comparator<Map.Entry<String, Double>>
							for (entry in map.entries.sortedWith(comparator).take(map.size - 20)) {
								map.remove(entry.key)
							}
						}
						val jSONObject = JSONObject()
						for (entry in map.entries) {
							val doubleValue = (entry.value as Number).toDouble()
							jSONObject.put(entry.key, doubleValue)
						}

						// The map is written as a JSON string under the launch_page preferences,
						// where mode 0 is MODE_PRIVATE. apply saves it without blocking the
						// caller.
						val prefs = a3.getSharedPreferences("launch_page", 0)
						prefs.edit().putString("shown_at", jSONObject.toString()).apply()
						runCatching {
							AnalyticsLogger.logEvent("launch_page_shown", mapOf("id" to planId))
						}
						val string = "page launch shown " + planId
						LogManager.log(a3, "payment_page_open", string, 8)
						return Unit
					}
				}

				// This point is reached when showing was refused or openPage returned false. If
				// canShow was true, the request just made active is destroyed and cleared;
				// otherwise only the unused request's WebView is destroyed.
				if (canShow) {
					val n = ConfigHolder3.activeRequest
					if (n != null) {
						runCatching { n.webView.destroy() }
					}
					ConfigHolder3.activeRequest = null
				} else {
					runCatching { t.webView.destroy() }
				}
				// The continuation is cleared only on this path; a successful show returns earlier
				// and leaves it set.
				g.setPendingContinuation(null)
				return Unit
			}

			// Kind 12 passes the crop request and the bitmap held in extra to the fragment's crop
			// confirmation.
			12 -> {
				(target as SettingsFragment).confirmAvatarCrop(value as CropRequest, extra as Bitmap)
				return Unit
			}

			13 -> {
				val scope = value as GraphicsLayerScope
				// Kind 13 shifts the layer horizontally by a fraction of its width. A non-null
				// value in extra overrides the animated one, so 0.25 on a 400px-wide layer moves
				// it 100px.
				val value2 = (extra as MutableState<Float?>).value
				val floatValue = if (value2 != null) {
					value2
				} else {
					((target as Animatable<*, *>).value as Number).toFloat()
				}
				scope.translationX = scope.size.width * floatValue
				return Unit
			}

			14 -> {
				// Kind 14 posts a subscription title for the chosen option. A null option posts
				// nothing at all.
				val option = value as TariffOption?
				if (option != null) {
					val b = (target as SettingsViewModel).getVpnViewModel()
					val r = b?.optionsData
					val config = r?.value as OptionsConfig?
					val c = config?.dependConfig
					// A null tariff type becomes empty, so only the exact type "test" selects the
					// test subscription title.
					var e = option.tariffType
					if (e == null) {
						e = ""
					}
					val h = extra as SingleLiveEvent<Any?>
					// A missing options config, a missing depend config, or a null or empty title
					// all fall back to the fixed default text.
					val obtainedFrom: Any = if (config != null && c != null) {
						val text = if (e == "test") {
							val title = c.testSubscriptionTitle
							if (title != null && title.length > 0) title else null
						} else {
							val title = c.subscriptionTitle
							if (title != null && title.length > 0) title else null
						}
						text ?: "Информация о подписке"
					} else {
						"Информация о подписке"
					}
					h.setValue(obtainedFrom)
				}
				return Unit
			}

			15 -> {
				// Kind 15 delivers a value only while the pending flag is set. compareAndSet
				// clears the flag atomically, so a second call before the flag is set again is
				// dropped.
				if ((target as SingleLiveEvent<*>).pending.compareAndSet(true, false)) {
					(extra as ChangeListener<Any?>).onChanged(value)
				}
				return Unit
			}

			16 -> {
				val item = value as FAQItem
				val g = target as SupportCenterFragment
				val currentTimeMillis = System.currentTimeMillis()
				// Kind 16 ignores a tap that comes within 400 ms of the last accepted one. An
				// accepted tap updates lastOpenedAt even while the chat is open, but opens the
				// item only when the chat is closed.
				if (currentTimeMillis - g.lastOpenedAt >= 400L) {
					g.lastOpenedAt = currentTimeMillis
					if (!(g.chatOpenState.value as Boolean)) {
						(extra as MutableState<FAQItem?>).value = item
					}
				}
				return Unit
			}

			else -> {
				// Any other kind handles a server row tap. It plays a light haptic click, logs the
				// row id, and passes the row to the host activity's server UI only if that
				// activity is a ServerUiHost.
				val k = value as ServerRow
				val enabled = HapticHelper.enabled
				val g = target as ComposeView
				HapticHelper(g).performLightClick()
				val a3 = k.getRowId()
				AnalyticsLogger.logEvent(
					"home_row_tapped",
					mapOf("id" to a3),
				)
				val m = (extra as TunnelListFragment).activity as? ServerUiHost
				if (m != null) {
					m.serverUi.onRowClick(k, true)
				}
				return Unit
			}
		}
	}

	/**
	 * All the behaviour lives in invoke2; this entry point only forwards the single argument.
	 */
	override fun invoke(p1: Any?): Any? {
		return invoke2(p1)
	}
}
