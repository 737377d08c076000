/*
 * Iterates over a segmented channel buffer as a receiver. hasNext claims the next receive slot,
 * then either fetches its element or suspends the caller until a sender fills the slot or the
 * channel closes; next hands out what hasNext stored. The result field carries the element, a
 * closed marker or a no-result marker between the two calls, so each next must follow a hasNext.
 * While the caller waits, the receiver itself is registered with the buffer and keeps the pending
 * continuation in its continuation field, and onSegmentCancel forwards that cell's segment and
 * index to it.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelReceiver implements SegmentWaiter {
    public final ChannelBuffer channel;
    /**
     * Holds the element fetched by hasNext, channelClosed after the channel closed, or
     * noReceiveResult once next has consumed it.
     */
    public Object result;
    /**
     * Set only while hasNext is waiting in a cell; cleared again when an element or the close is
     * delivered.
     */
    public CancellableContinuation2 continuation;

    public ChannelReceiver(ChannelBuffer channel) {
        this.channel = channel;
        this.result = ChannelSymbols.noReceiveResult;
    }

    /**
     * Called for the cell this receiver waits in; it does nothing when no continuation is pending.
     */
    @Override
    public final void onSegmentCancel(SegmentBase segment, int index) {
        CancellableContinuation2 cc = continuation;
        if (cc != null) {
            cc.onSegmentCancel(segment, index);
        }
    }

    /**
     * Returns Boolean TRUE when an element is ready in result, Boolean FALSE when the channel
     * closed without a cause, or COROUTINE_SUSPENDED while waiting; it throws the close cause if
     * there is one.
     */
    public final Object hasNext(SuspendContinuation continuation) {
        AtomicReferenceFieldUpdater referenceFieldUpdater = ChannelBuffer.receiveSegmentUpdater;
        ChannelBuffer bufferedChannel = this.channel;
        // Starts from the buffer's current receive segment; the loop moves forward from it as
        // cells fail.
        ReceiveSegment segment = (ReceiveSegment) referenceFieldUpdater.get(bufferedChannel);
        while (!bufferedChannel.isClosedForReceive()) {
            // Each pass claims a new receive index atomically, so concurrent receivers never work
            // on the same cell.
            long andIncrement = ChannelBuffer.receiversUpdater.getAndIncrement(bufferedChannel);
            // The receive counter selects a segment and a cell inside it.
            long segmentSize = ChannelSymbols.segmentSize;
            // For example, with a segment size of 32, index 70 gives segment 2 and cell 6.
            long segmentId = andIncrement / segmentSize;
            int i = (int) (andIncrement % segmentSize);
            ReceiveSegment credentialPrehash;
            if (segment.id != segmentId) {
                // A null result means no segment for that id could be used, so the loop claims a
                // fresh index instead.
                credentialPrehash = bufferedChannel.findSegmentReceive(segmentId, segment);
                if (credentialPrehash == null) {
                    continue;
                }
            } else {
                credentialPrehash = segment;
            }
            // A null waiter asks only for an element without registering, so suspend cannot be
            // returned here and is treated as an impossible state.
            Object cellState = bufferedChannel.updateCellReceive(credentialPrehash, i, andIncrement, null);
            KeyStatus suspended = ChannelSymbols.suspend;
            if (cellState == suspended) {
                throw new IllegalStateException("unreachable".toString());
            }
            KeyStatus failed = ChannelSymbols.failed;
            if (cellState == failed) {
                // When the failed index is below the senders counter, cleanPrev runs on that
                // segment before the loop retries from it.
                if (andIncrement < bufferedChannel.sendersCounter()) {
                    credentialPrehash.cleanPrev();
                }
                segment = credentialPrehash;
                continue;
            }
            // No element yet, so the caller must suspend until a sender or a close settles this
            // cell.
            if (cellState == ChannelSymbols.suspendNoWaiter) {
                ChannelBuffer bufferedChannel2 = this.channel;
                CancellableContinuation2 cancellable = CoroutineLauncher.getOrCreateCancellable(ContinuationUtils.intercepted(continuation));
                // Either resumes the continuation right away or leaves it waiting for a sender.
                suspension:
                {
                    Object stateAfterSuspend;
                    try {
                        // The continuation is stored before the receiver is passed as waiter, so
                        // onSegmentCancel can reach it as soon as the buffer registers the
                        // receiver.
                        this.continuation = cancellable;
                        stateAfterSuspend = bufferedChannel2.updateCellReceive(credentialPrehash, i, andIncrement, this);
                        // suspend means the receiver is now parked in the cell; the segment and
                        // cell go to the continuation through onSegmentCancel, and the caller
                        // stays suspended.
                        if (stateAfterSuspend == suspended) {
                            onSegmentCancel(credentialPrehash, i);
                            break suspension;
                        }
                    } catch (Throwable th) {
                        // On any failure the claimed continuation is released before the exception
                        // propagates.
                        cancellable.releaseClaimed();
                        throw th;
                    }
                    ComposeCallback callback = null;
                    CoroutineContext2 coroutineContext = cancellable.context;
                    UndeliveredHandler undeliveredHandler = bufferedChannel2.onUndeliveredElement;
                    try {
                        Boolean hasElement;
                        // The cell failed after the continuation was set up, so the same
                        // index-claiming loop repeats, passing the receiver as waiter on every
                        // pass.
                        if (stateAfterSuspend == failed) {
                            if (andIncrement < bufferedChannel2.sendersCounter()) {
                                credentialPrehash.cleanPrev();
                            }
                            ReceiveSegment retrySegment = (ReceiveSegment) ChannelBuffer.receiveSegmentUpdater.get(bufferedChannel2);
                            ReceiveSegment nextSegment;
                            Object retryState;
                            while (true) {
                                // If the channel closes while retrying, the waiting caller is
                                // resumed with FALSE, or with a failure carrying the close cause,
                                // and channelClosed is recorded for next.
                                if (bufferedChannel2.isClosedForReceive()) {
                                    CancellableContinuation2 cancellableContinuation = this.continuation;
                                    this.continuation = null;
                                    this.result = ChannelSymbols.channelClosed;
                                    Throwable e = bufferedChannel.closeCause();
                                    if (e == null) {
                                        cancellableContinuation.resumeWith(Boolean.FALSE);
                                        break suspension;
                                    }
                                    cancellableContinuation.resumeWith(ResultFactory.createFailure(e));
                                    break suspension;
                                }
                                long andIncrement2 = ChannelBuffer.receiversUpdater.getAndIncrement(bufferedChannel2);
                                long segmentSize2 = ChannelSymbols.segmentSize;
                                long segmentId2 = andIncrement2 / segmentSize2;
                                int i2 = (int) (andIncrement2 % segmentSize2);
                                if (retrySegment.id != segmentId2) {
                                    nextSegment = bufferedChannel2.findSegmentReceive(segmentId2, retrySegment);
                                    if (nextSegment == null) {
                                        continue;
                                    }
                                } else {
                                    nextSegment = retrySegment;
                                }
                                retryState = bufferedChannel2.updateCellReceive(nextSegment, i2, andIncrement2, this);
                                if (retryState == ChannelSymbols.suspend) {
                                    onSegmentCancel(nextSegment, i2);
                                    break suspension;
                                }
                                if (retryState != ChannelSymbols.failed) {
                                    break;
                                }
                                if (andIncrement2 < bufferedChannel2.sendersCounter()) {
                                    nextSegment.cleanPrev();
                                }
                                retrySegment = nextSegment;
                            }
                            // Any value other than suspend or failed is an element, because the
                            // receiver is always passed as waiter in this loop.
                            if (retryState == ChannelSymbols.suspendNoWaiter) {
                                throw new IllegalStateException("unexpected".toString());
                            }
                            nextSegment.cleanPrev();
                            this.result = retryState;
                            this.continuation = null;
                            hasElement = Boolean.TRUE;
                            // A callback is built only when the channel has an undelivered-element
                            // handler; otherwise resume gets null.
                            if (undeliveredHandler != null) {
                                callback = new ComposeCallback(undeliveredHandler, retryState, 4, coroutineContext);
                            }
                        } else {
                            credentialPrehash.cleanPrev();
                            this.result = stateAfterSuspend;
                            this.continuation = null;
                            hasElement = Boolean.TRUE;
                            if (undeliveredHandler != null) {
                                callback = new ComposeCallback(undeliveredHandler, stateAfterSuspend, 4, coroutineContext);
                            }
                        }
                        // Resumes with TRUE only; the element itself is read later through next.
                        cancellable.resume(hasElement, callback);
                        break suspension;
                    } catch (Throwable th) {
                        cancellable.releaseClaimed();
                        throw th;
                    }
                }
                // Returns the value the caller was already resumed with, or COROUTINE_SUSPENDED
                // when the caller still waits.
                Object outcome = cancellable.getResult();
                if (outcome == SuspendState.COROUTINE_SUSPENDED) {
                    return SuspendState.COROUTINE_SUSPENDED;
                }
                return outcome;
            }
            // The element is available at once, so it is stored for next and reported without
            // suspending.
            credentialPrehash.cleanPrev();
            this.result = cellState;
            return Boolean.TRUE;
        }
        // The loop exits to this point only once the channel is closed for receiving.
        KeyStatus closed = ChannelSymbols.channelClosed;
        this.result = closed;
        Throwable e2 = bufferedChannel.closeCause();
        if (e2 == null) {
            return Boolean.FALSE;
        }
        int flags = ErrorFlags.current;
        throw rethrowUnchecked(e2);
    }

    /**
     * Returns the element stored by the last hasNext and resets result, so a second call without a
     * new hasNext throws; after a close it throws the channel's receive exception.
     */
    public final Object next() {
        Object obj = this.result;
        KeyStatus noResult = ChannelSymbols.noReceiveResult;
        if (obj == noResult) {
            throw new IllegalStateException("`hasNext()` has not been invoked".toString());
        }
        this.result = noResult;
        if (obj == ChannelSymbols.channelClosed) {
            Throwable e = this.channel.receiveException();
            int flags = ErrorFlags.current;
            throw rethrowUnchecked(e);
        }
        return obj;
    }

    // Throws any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException
        // return type lets callers write throw and end the code path.
        throw (T) thrown;
    }
}
