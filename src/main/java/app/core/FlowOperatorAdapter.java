/*
 * Wraps an upstream Flow so that collecting it passes every emission through a MappingCollector
 * around the downstream collector. operatorId, fixed at construction, picks the mode number that
 * MappingCollector gets, with one branch per id and a default. Collection is handed wholly to
 * upstream, so exceptions and completion follow upstream's collect. The adapter keeps no state
 * between collections.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowOperatorAdapter implements Flow {
    /**
     * The id is not the same as the MappingCollector mode. Ids 0 and 1 map to modes 0 and 1, and 2
     * to 11 map to 6 to 15. Id 12 maps to 5, 13 and 14 to 17 and 18, and 15 to 16. Ids 16 to 20
     * map to 19 to 23, and anything else to 24. Modes 2, 3 and 4 are never chosen.
     */
    public final int operatorId;
    /**
     * Upstream is collected afresh on every collect call; its emissions are never cached or shared
     * here.
     */
    public final Flow upstream;

    public FlowOperatorAdapter(Flow flow, int operatorId) {
        this.operatorId = operatorId;
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation $completion) {
        // Every collect builds a new MappingCollector, so repeated or concurrent collections never
        // share wrapper state.
        MappingCollector wrapper;
        Object result;
        CoroutineSingletons suspended;
        switch (this.operatorId) {
            case 0:
                wrapper = new MappingCollector(collector, 0);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // COROUTINE_SUSPENDED is passed through so the caller knows collection is still
                // running. Any other value from upstream is replaced by Unit.
                return suspended == result ? result : Unit.INSTANCE;
            // Ids 0 and 1 are the only ones whose mode equals the id.
            case 1:
                wrapper = new MappingCollector(collector, 1);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            // From here through id 11 the mode is id plus 4. For example, id 2 gives mode 6 and id
            // 11 gives mode 15.
            case 2:
                wrapper = new MappingCollector(collector, 6);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 3:
                wrapper = new MappingCollector(collector, 7);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 4:
                wrapper = new MappingCollector(collector, 8);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 5:
                wrapper = new MappingCollector(collector, 9);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 6:
                wrapper = new MappingCollector(collector, 10);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 7:
                wrapper = new MappingCollector(collector, 11);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 8:
                wrapper = new MappingCollector(collector, 12);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 9:
                wrapper = new MappingCollector(collector, 13);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 10:
                wrapper = new MappingCollector(collector, 14);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 11:
                wrapper = new MappingCollector(collector, 15);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            // Id 12 breaks the pattern and gets mode 5, the only mode below 6 after the first two
            // cases.
            case 12:
                wrapper = new MappingCollector(collector, 5);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            // Ids 13 and 14 return to id plus 4, giving 17 and 18, and skip 16, which id 15 takes.
            case 13:
                wrapper = new MappingCollector(collector, 17);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 14:
                wrapper = new MappingCollector(collector, 18);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            // Id 15 gets mode 16, filling the gap left by ids 13 and 14.
            case 15:
                wrapper = new MappingCollector(collector, 16);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            // Ids 16 to 20 use id plus 3. For example, 16 gives 19 and 20 gives 23.
            case 16:
                wrapper = new MappingCollector(collector, 19);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 17:
                wrapper = new MappingCollector(collector, 20);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 18:
                wrapper = new MappingCollector(collector, 21);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 19:
                wrapper = new MappingCollector(collector, 22);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            case 20:
                wrapper = new MappingCollector(collector, 23);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
            // Negative ids and any id above 20 land here and get mode 24. No id is rejected.
            default:
                wrapper = new MappingCollector(collector, 24);
                result = this.upstream.collect(wrapper, $completion);
                suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return suspended == result ? result : Unit.INSTANCE;
        }
    }
}
