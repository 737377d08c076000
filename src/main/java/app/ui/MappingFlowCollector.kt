/*
 * Implements several flow operators in one collector. A mode number fixed at construction picks
 * the behavior, and two untyped slots, source and initial, hold different types per mode. Each
 * secondary constructor fixes the mode and fills those slots, and emit casts them back before
 * forwarding values downstream.
 */
package app.ui

class MappingFlowCollector private constructor(
    private val mode: Int,
    private val collector: FlowCollector2,
    private val source: Any,
    private val initial: Any,
) : FlowCollector2 {

    constructor(
        outerDeferred: Transform,
        innerJob: DataHolder,
        collector: FlowCollector2,
    ) : this(0, collector, outerDeferred, innerJob)

    constructor(collector: FlowCollector2, empty: AnswerFlag, suspend: suspend (Any?) -> Boolean) :
        this(1, collector, empty, suspend)

    /**
     * The caller's number becomes the mode: 2 reads a String field and 3 a Set field, with
     * document as the default value.
     */
    constructor(collector: FlowCollector2, documentId: NamedValue, document: Any?, moleculeComposition: Int) :
        this(moleculeComposition, collector, documentId, document)

    /**
     * Mode 4 wraps the destination in a CollectorHolder and keeps the context's element as
     * initial.
     */
    constructor(destination: FlowCollector2, context: CoroutineContext2) :
        this(4, CollectorHolder(destination, dispatcher = null), context, context.asElement())

    override suspend fun emit(value: Any?) {
        // Режим задаётся конструктором.
        when (mode) {
            0 -> {
                // Пропускает значения с тем же ключом, что у предыдущего.
                val innerJob = initial as DataHolder
                val outerDeferred = source as Transform
                val transformed = outerDeferred.mapper(value)
                // UNINITIALIZED lets the first value through. Later values pass only when compare
                // says the new key differs from the stored one: keys 1, 1, 2 emit the first and
                // third values.
                if (innerJob.current === UNINITIALIZED || !outerDeferred.compare(innerJob.current, transformed)) {
                    innerJob.current = transformed
                    collector.emit(value)
                }
            }
            1 -> {
                // Пропускает значения, пока предикат истинен.
                val test = source as AnswerFlag
                if (test.answered) {
                    collector.emit(value)
                } else {
                    val suspend = initial as suspend (Any?) -> Boolean
                    if (!suspend(value)) {
                        // The flag latches, so later values skip the predicate and pass straight
                        // through.
                        test.answered = true
                        collector.emit(value)
                    }
                }
            }
            2 -> {
                // Значение по ключу или значение по умолчанию.
                val transform = source as NamedValue
                collector.emit((value as CollectionItem).get(transform) as String? ?: initial as String)
            }
            3 -> {
                val set = source as NamedValue
                collector.emit((value as CollectionItem).get(set) as Set<*>? ?: initial as Set<*>)
            }
            else -> {
                // Эмит в контексте, переданном конструктору.
                val element = source as CoroutineContext2
                CollectorCoroutineRunner(element, value, initial, collector as CollectorHolder)
            }
        }
    }
}
