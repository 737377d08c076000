package app.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.telviren.android.api.models.RoutingConfig

// Обёртка над коллектором, поведение задаётся kind: при первом положительном значении
// выставляет started и эмитит START, либо перехватывает throw и сохраняет его в DataHolder
class GuardedCollector : FlowCollector<Any?> {
    val kind: Int
    val owner: Any?
    val downstream: Any?

    constructor(kind: Int, a: Any?, b: Any?) { this.kind = kind; downstream = a; owner = b }
    constructor(owner: AnswerFlag, downstream: FlowCollector<Any?>) : this(3, downstream, owner)

    override suspend fun emit(value: Any?) {
        // kind 0: перехват throw в DataHolder; kind 1: throw-предикат; kind 2: разбор RoutingConfig + emit флага;
        // kind 3: START при первом положительном значении
        when (kind) {
            0 -> try {
                (downstream as FlowCollector<Any?>)
                    .emit(value)
            } catch (e: Throwable) { (owner as DataHolder).error = e; throw e }
            1 -> if ((downstream as suspend (Any?) -> Boolean).invoke(value)) { (owner as DataHolder).error = value; throw FlowAbortException(this) }
            2 -> {
                val p = value as String?
                val b = if (p != null) {
                    runCatching {
                        val c = (owner as ValidateContinuation).json.decode(p, RoutingConfig.serializer()) as RoutingConfig
                        c.enabled && c.showModeTab
                    }.getOrDefault(true)
                } else true
                (downstream as FlowCollector<Any?>).emit(b)
            }
            else -> emitFromIndex((value as Number).toInt()) // kind 3
        }
    }

    suspend fun emitFromIndex(index: Int) {
        if (index > 0) {
            val g = owner as AnswerFlag
            if (!g.started) { g.started = true; (downstream as FlowCollector<Any?>).emit(LifecycleEvent.START) }
        }
    }
}
