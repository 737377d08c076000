/*
 * Gathers static helpers for the app's UI, networking, crypto and coroutine code, plus five
 * abstract hooks for subclasses. parseProtocolPrefix drives a recursive parse of tagged strings,
 * with parseTaggedSegment and parseSegmentLimited. Each call matches a tag in four lookup tables,
 * consumes one segment and hands the rest back to parseProtocolPrefix. resumeCancellableWith picks
 * one of three paths for resuming a continuation: dispatch it, queue it on a running loop, or run
 * it in place. assignLayoutGroup changes shared state, since it draws group ids from the static
 * LayoutSet.count counter.
 */
package app.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

import ru.telviren.android.R;

/**
 * The class is abstract only for the flag and text-input hooks. All other members are static and
 * need no instance.
 */
public abstract class VpnUtils implements ContextProvider {
    public static final NamedSymbol RESUME_TOKEN = new NamedSymbol("RESUME_TOKEN", 12);
    public static final NamedSymbol UNDEFINED = new NamedSymbol("UNDEFINED", 12);
    public static final NamedSymbol REUSABLE_CLAIMED = new NamedSymbol("REUSABLE_CLAIMED", 12);

    public static boolean isSecureTransport(final int socksProtocol, final int obfuscationProtocol, final int socksTransport, final int obfuscationTransport) {
        final boolean socksSecure = switch (socksTransport) {
            case 1, 2 -> true;
            case 4 -> socksProtocol == 2;
            default -> false;
        };
        final boolean obfuscationSecure = switch (obfuscationTransport) {
            case 1, 2 -> true;
            case 4 -> obfuscationProtocol == 2;
            default -> false;
        };
        return socksSecure || obfuscationSecure;
    }

    // Marks an entry as { prefix, sentinelLock, maxLength } (variable length) instead of { prefix, length }.
    public static final Object sentinelLock = new Object();
    /**
     * Two-character tags, tried first by parseProtocolPrefix. { "01", 14 } means exactly 14 value
     * characters follow the tag. { "10", sentinelLock, 20 } means up to 20 follow, stopping early
     * at the end of the string. The scan is linear and the first match wins.
     */
    public static final Object[][] protocolTable2Plus = {
        { "00", 18 },
        { "01", 14 }, { "02", 14 },
        { "10", sentinelLock, 20 },
        { "11", 6 },
        { "12", 6 }, { "13", 6 },
        { "15", 6 }, { "17", 6 },
        { "20", 2 },
        { "21", sentinelLock, 20 },
        { "22", sentinelLock, 29 },
        { "30", sentinelLock, 8 }, { "37", sentinelLock, 8 },
        { "90", sentinelLock, 30 }, { "91", sentinelLock, 30 },
        { "92", sentinelLock, 30 }, { "93", sentinelLock, 30 },
        { "94", sentinelLock, 30 }, { "95", sentinelLock, 30 },
        { "96", sentinelLock, 30 }, { "97", sentinelLock, 30 },
        { "98", sentinelLock, 30 }, { "99", sentinelLock, 30 },
    };
    /**
     * Three-character tags, consulted only when no two-character tag matched. The same fixed or
     * variable entry shapes apply.
     */
    public static final Object[][] protocolTable3Plus = {
        { "240", sentinelLock, 30 }, { "241", sentinelLock, 30 },
        { "242", sentinelLock, 6 },
        { "250", sentinelLock, 30 }, { "251", sentinelLock, 30 },
        { "253", sentinelLock, 17 },
        { "254", sentinelLock, 20 },
        { "400", sentinelLock, 30 }, { "401", sentinelLock, 30 },
        { "402", 17 },
        { "403", sentinelLock, 30 },
        { "410", 13 }, { "411", 13 }, { "412", 13 }, { "413", 13 }, { "414", 13 },
        { "420", sentinelLock, 20 },
        { "421", sentinelLock, 15 },
        { "422", 3 },
        { "423", sentinelLock, 15 },
        { "424", 3 }, { "425", 3 }, { "426", 3 },
    };
    /**
     * Searched after protocolTable3Plus with the same three-character prefix. For these entries
     * parseProtocolPrefix passes a tag length of 4, so the character after the prefix also goes
     * into the tag.
     */
    public static final Object[][] protocolTable3Ext = {
        { "310", 6 }, { "311", 6 }, { "312", 6 }, { "313", 6 }, { "314", 6 }, { "315", 6 }, { "316", 6 },
        { "320", 6 }, { "321", 6 }, { "322", 6 }, { "323", 6 }, { "324", 6 }, { "325", 6 }, { "326", 6 }, { "327", 6 }, { "328", 6 }, { "329", 6 },
        { "330", 6 }, { "331", 6 }, { "332", 6 }, { "333", 6 }, { "334", 6 }, { "335", 6 }, { "336", 6 },
        { "340", 6 }, { "341", 6 }, { "342", 6 }, { "343", 6 }, { "344", 6 }, { "345", 6 }, { "346", 6 }, { "347", 6 }, { "348", 6 }, { "349", 6 },
        { "350", 6 }, { "351", 6 }, { "352", 6 }, { "353", 6 }, { "354", 6 }, { "355", 6 }, { "356", 6 }, { "357", 6 },
        { "360", 6 }, { "361", 6 }, { "362", 6 }, { "363", 6 }, { "364", 6 }, { "365", 6 }, { "366", 6 }, { "367", 6 }, { "368", 6 }, { "369", 6 },
        { "390", sentinelLock, 15 }, { "391", sentinelLock, 18 }, { "392", sentinelLock, 15 }, { "393", sentinelLock, 18 },
        { "703", sentinelLock, 30 },
    };
    /**
     * Four-character tags, consulted last and only when the string has at least four characters.
     */
    public static final Object[][] protocolTable4Ext = {
        { "7001", 13 }, { "7002", sentinelLock, 30 }, { "7003", 10 },
        { "8001", 14 }, { "8002", sentinelLock, 20 }, { "8003", sentinelLock, 30 }, { "8004", sentinelLock, 30 },
        { "8005", 6 }, { "8006", 18 }, { "8007", sentinelLock, 30 }, { "8008", sentinelLock, 12 },
        { "8018", 18 }, { "8020", sentinelLock, 25 },
        { "8100", 6 },
        { "8101", 10 }, { "8102", 2 },
        { "8110", sentinelLock, 70 },
        { "8200", sentinelLock, 70 },
    };

    public static final Marker MARKER = new Marker(14);
    public static final byte[] CODE_015 = new byte[]{48, 49, 53, 0};
    public static final byte[] CODE_010 = new byte[]{48, 49, 48, 0};
    public static final byte[] CODE_009 = new byte[]{48, 48, 57, 0};
    public static final byte[] CODE_005 = new byte[]{48, 48, 53, 0};
    public static final byte[] CODE_001 = new byte[]{48, 48, 49, 0};
    public static final byte[] CODE_001_ALT = new byte[]{48, 48, 49, 0};
    public static final byte[] CODE_002 = new byte[]{48, 48, 50, 0};
    /**
     * Single-attribute lists for requireThemeAttrs. checkMaterialTheme uses the primary colour to
     * test for an AppCompat-derived theme and the variant to test for Material Components.
     */
    public static final int[] colorPrimaryAttrs = new int[]{R.attr.colorPrimary};
    public static final int[] colorPrimaryVariantAttrs = new int[]{R.attr.colorPrimaryVariant};

    public static final String maskEmail(final String email) {
        final int atIndex = StringsHelper.indexOf(email, '@', 0, false, 6);
        if (atIndex <= 0) return email;
        if (email.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        final char first = email.charAt(0);
        final String domain = email.substring(atIndex);
        return first + "***" + domain;
    }

    /**
     * Fixed-length segment: the first tagLength characters are the tag and the next valueLength
     * characters the value, shown as "(tag)value". The remainder is parsed recursively and
     * appended. Example: tag "20" with length 2 on "2012" gives "(20)12", and the empty tail
     * yields null, so nothing is appended. Input too short for the tag or the value throws the
     * shared NoStackException.INSTANCE.
     */
    public static String parseTaggedSegment(final int tagLength, final int valueLength, final String hex) throws NoStackException {
        if (hex.length() < tagLength) throw NoStackException.INSTANCE;
        final var tag = hex.substring(0, tagLength);

        if (hex.length() < tagLength + valueLength) throw NoStackException.INSTANCE;
        final var val = hex.substring(tagLength, tagLength + valueLength);

        final var tail = hex.substring(tagLength + valueLength);
        final var current = "(" + tag + ")" + val;

        final var next = parseProtocolPrefix(tail);
        return (next == null) ? current : (current + next);
    }

    /**
     * Variable-length segment: the value runs to maxValueLength characters or to the end of the
     * string, whichever comes first, so short input never throws here. Example: tag "10" with max
     * 20 on "10ABC" gives "(10)ABC". When a value reaches its maximum, whatever follows is parsed
     * as another tagged segment.
     */
    public static String parseSegmentLimited(final int tagLength, final int maxValueLength, final String hex) throws NoStackException {
        // No length check is made before taking the tag. The caller has already matched a table
        // prefix at the start of the string.
        final var tag = hex.substring(0, tagLength);
        final var endIndex = Math.min(hex.length(), tagLength + maxValueLength);
        final var val = hex.substring(tagLength, endIndex);

        final var tail = hex.substring(endIndex);
        final var current = "(" + tag + ")" + val;

        final var next = parseProtocolPrefix(tail);
        return (null == next) ? current : (current + next);
    }

    /**
     * Returns null for empty input so both segment parsers can tell end-of-string from a parsed
     * tail. Otherwise it tries 2-, 3- and then 4-character prefixes and delegates to the matching
     * segment parser. Recursion depth grows by one per segment. Example: "2012" matches { "20", 2
     * } and returns "(20)12".
     */
    public static String parseProtocolPrefix(final String hex) throws NoStackException {
        if (hex.isEmpty()) return null;
        // A single leftover character cannot be a tag, so it is an error rather than end of input.
        if (hex.length() < 2) throw NoStackException.INSTANCE;

        var prefix = hex.substring(0, 2);
        for (var entry : protocolTable2Plus) {
            if (entry[0].equals(prefix)) {
                final var val2 = entry[1];
                // Identity comparison with sentinelLock selects the variable-length form. The
                // entry's third element then holds the maximum value length.
                return (val2 == sentinelLock)
                        ? parseSegmentLimited(2, (Integer) entry[2], hex)
                        : parseTaggedSegment(2, (Integer) val2, hex);
            }
        }

        // Reached only when no two-character tag matched, so an unknown two-character string fails
        // here.
        if (hex.length() < 3) throw NoStackException.INSTANCE;
        prefix = hex.substring(0, 3);
        for (var entry : protocolTable3Plus) {
            if (entry[0].equals(prefix)) {
                final var val3 = entry[1];
                return (val3 == sentinelLock)
                        ? parseSegmentLimited(3, (Integer) entry[2], hex)
                        : parseTaggedSegment(3, (Integer) val3, hex);
            }
        }
        for (var entry : protocolTable3Ext) {
            if (entry[0].equals(prefix)) {
                final var val3 = entry[1];
                return (val3 == sentinelLock)
                        ? parseSegmentLimited(4, (Integer) entry[2], hex)
                        : parseTaggedSegment(4, (Integer) val3, hex);
            }
        }

        // Reached only when neither three-character table matched.
        if (hex.length() < 4) throw NoStackException.INSTANCE;
        prefix = hex.substring(0, 4);
        for (var entry : protocolTable4Ext) {
            if (entry[0].equals(prefix)) {
                final var val4 = entry[1];
                return (val4 == sentinelLock)
                        ? parseSegmentLimited(4, (Integer) entry[2], hex)
                        : parseTaggedSegment(4, (Integer) val4, hex);
            }
        }

        // No table knows the prefix, so the whole parse fails.
        throw NoStackException.INSTANCE;
    }

    public abstract boolean isFlagSet();

    public abstract void setFlagOne(boolean flag);

    public abstract void setFlagTwo(boolean flag);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);

    /**
     * The fold of a single-element context: the operation is applied once, with the accumulator
     * first and the element second.
     */
    public static Object foldElements(final TaskContextElement element, final Object accumulator, final BinaryFunction operation) {
        return operation.invoke(accumulator, element);
    }

    /**
     * The element is returned only when its key equals the requested one; otherwise the result is
     * null.
     */
    public static TaskContextElement getElementOrNull(final TaskContextElement element, final TaskContextKey key) {
        return LangUtils.areEqual(element.getKey(), key) ? element : null;
    }

    /**
     * Removing the only element's key leaves DispatcherProvider.INSTANCE, the value
     * foldContextElements treats as the empty context. A non-matching key leaves the element as it
     * was.
     */
    public static TaskContext getElementByKey(final TaskContextElement element, final TaskContextKey key) {
        return LangUtils.areEqual(element.getKey(), key) ? DispatcherProvider.INSTANCE : element;
    }

    /**
     * Adding to the empty context yields the element alone. Otherwise the existing context is
     * folded, starting from the element as accumulator and using CoroutineContextOps.mergeFold.
     */
    public static TaskContext foldContextElements(final TaskContextElement element, final TaskContext context) {
        return (context == DispatcherProvider.INSTANCE) ? element : ((TaskContext) context.fold(element, CoroutineContextOps.mergeFold));
    }

    /**
     * Plain continuations are resumed directly. For a DispatchedResumable, a success with a
     * cancellation handler is first wrapped in CompletedWithHandler, and a failure becomes
     * CompletedWithError.
     */
    public static final void resumeCancellableWith(final Resumable continuation, final Object result, final CancellationHandler onCancellation) {
        if (!(continuation instanceof DispatchedResumable)) {
            continuation.resumeWith(result);
            return;
        }
        final var dispatched = (DispatchedResumable) continuation;
        final var exception = ResultUtils.exceptionOrNull(result);
        final Object state;
        if (exception == null) {
            state = (onCancellation != null) ? new CompletedWithHandler(result, onCancellation) : result;
        } else {
            state = new CompletedWithError(exception, false);
        }
        final var delegate = dispatched.delegate;
        final var context = delegate.getContext();
        final var dispatcher = dispatched.dispatcher;
        // When the dispatcher wants to run the resume elsewhere, the state and resume mode 1 are
        // stored on the continuation first. The dispatched task reads them there, not the raw
        // result.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatched.state = state;
            dispatched.resumeMode = 1;
            dispatcher.dispatch(delegate.getContext(), dispatched);
            return;
        }
        final var eventLoop = EventLoops.current();
        // Inside an active unconfined loop, the resume is queued rather than run inline. It runs
        // when that loop drains its queue.
        if (eventLoop.isUnconfinedLoopActive()) {
            dispatched.state = state;
            dispatched.resumeMode = 1;
            eventLoop.dispatchUnconfined(dispatched);
            return;
        }
        // Every exit from here lowers the use count exactly once: at the end, or just before a
        // fatal rethrow. The loop stays marked in use while the delegate runs.
        eventLoop.incrementUseCount(true);
        try {
            final var job = (TaskJob) delegate.getContext().get(TaskJobKey.INSTANCE);
            // A job that is no longer active means the coroutine was cancelled before this resume.
            // The stored state goes to cancelCompletedResult, and the delegate receives a failure
            // carrying the cancellation exception instead of the result.
            if (job != null && !job.isActive()) {
                final CancellationException cause = job.getCancellationException();
                dispatched.cancelCompletedResult(state, cause);
                dispatched.resumeWith(CommonUtils.createFailure(cause));
            } else {
                final var countOrElement = dispatched.countOrElement;
                final var delegateContext = delegate.getContext();
                // Installs the delegate context's thread elements for the duration of the resume.
                // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion
                // needs tracking.
                final var oldValue = ThreadContextUtils.updateThreadContext(delegateContext, countOrElement);
                final UndispatchedResumable undispatched = (oldValue != ThreadContextUtils.NO_THREAD_ELEMENTS)
                        ? ThreadContextUtils.updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                        : null;
                try {
                    delegate.resumeWith(result);
                } finally {
                    // The previous thread context is restored unless an undispatched completion
                    // exists and its clearThreadContext returns false.
                    if (undispatched == null || undispatched.clearThreadContext()) {
                        ThreadContextUtils.restoreThreadContext(delegateContext, oldValue);
                    }
                }
            }
            // Drain the unconfined queue before giving the loop back.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable e) {
            // A throwable from the resume or the drain goes to handleFatalException. If that also
            // throws, the use count is lowered before rethrowing.
            try {
                dispatched.handleFatalException(e, null);
            } catch (Throwable fatal) {
                eventLoop.decrementUseCount(true);
                throw fatal;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    // Finds the segment that holds the given byte position by binary search over the directory.
    public static final int segmentIndex(final SegmentedBytes bytes, final int pos) {
        // If the directory begins with ascending exclusive end offsets, segment sizes 3 and 4 give
        // 3 and 7. Then pos 2 searches key 3 and matches index 0, and pos 3 searches key 4, finds
        // nothing and lands on index 1.
        final int key = pos + 1;
        final int size = bytes.segments.length;
        final int[] directory = bytes.directory;
        int low = 0;
        int high = size - 1;
        int index;
        while (true) {
            if (low > high) {
                // A miss encodes the insertion point as -low-1. The final ~index turns it back
                // into low, the first entry greater than the key.
                index = -low - 1;
                break;
            }
            index = (low + high) >>> 1;
            final int value = directory[index];
            if (value < key) {
                low = index + 1;
            } else if (value > key) {
                high = index - 1;
            } else {
                break;
            }
        }
        return index < 0 ? ~index : index;
    }

    /**
     * Overflow wraps silently under Java int arithmetic. An empty array gives 0.
     */
    public static int sumInts(final int[] ints) {
        var r = 0;
        for (var i : ints) r += i;
        return r;
    }

    /**
     * Euclidean distance between (x1, y1) and (dx, dy): (0,0) to (3,4) gives 5. Each difference is
     * taken in int before widening, so it wraps if it exceeds the int range.
     */
    public static float distanceInt(final int x1, final int y1, final int dx, final int dy) {
        return (float) Math.sqrt((double) (x1 - dx) * (x1 - dx) + (double) (y1 - dy) * (y1 - dy));
    }

    /**
     * Differences are taken in float, then squared and summed in double before the final
     * narrowing.
     */
    public static float distanceFloat(final float x1, final float y1, final float dx, final float dy) {
        return (float) Math.sqrt((double) (x1 - dx) * (x1 - dx) + (double) (y1 - dy) * (y1 - dy));
    }

    public static final void xorBuffersInto(final ByteBuffer dst, final ByteBuffer lhs, final ByteBuffer rhs, final int length) {
        // All three buffers are checked before any byte is read, so a rejected call leaves every
        // position untouched. On success, each buffer's position advances by length.
        if ((length < 0) || (lhs.remaining() < length) || (rhs.remaining() < length) || (dst.remaining() < length)) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor " + "result in out-of-bond accesses.");
        }
        for (var i = 0; i < length; i++) {
            final var xorVal = (byte) (lhs.get() ^ rhs.get());
            dst.put(xorVal);
        }
    }

    /**
     * Writing the check as x.length - length < xOffset avoids the int overflow that xOffset +
     * length could cause. Example: x={1,2,3} from offset 1 and y={3,3} from 0 with length 2 gives
     * {2^3, 3^3} = {1,0}.
     */
    public static final byte[] xorByteRange(final int xOffset, final int yOffset, final int length, final byte[] x, final byte[] y) {
        if ((length < 0) || ((x.length - length) < xOffset) || ((y.length - length) < yOffset)) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor " + "result in out-of-bond accesses.");
        }
        final var result = new byte[length];
        for (var i = 0; i < length; i++) {
            result[i] = (byte) (x[i + xOffset] ^ y[i + yOffset]);
        }
        return result;
    }

    /**
     * Lengths must match exactly. The result is a new array and neither input is changed.
     */
    public static final byte[] xorByteArrays(final byte[] x, final byte[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("The lengths of x and y should match.");
        }
        return xorByteRange(0, 0, x.length, x, y);
    }

    /**
     * The first pass checks total > MAX - length before adding, which detects overflow without
     * overflowing itself; nothing is allocated until the total is known. No arguments yields an
     * empty array.
     */
    public static byte[] concatBytes(final byte[]... arrays) throws GeneralSecurityException {
        var total = 0;
        for (var array : arrays) {
            if (total > Integer.MAX_VALUE - array.length) {
                throw new GeneralSecurityException("exceeded size limit");
            }
            total += array.length;
        }
        final var result = new byte[total];
        var offset = 0;
        for (var array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Puts a's raw bits in the high 32 and b's in the low 32; masking with 0xffffffffL keeps b's
     * sign bit from filling the high half. Raw bits keep NaN payloads. Example: (1f, 0f) gives
     * 0x3F80000000000000.
     */
    public static long packFloatPair(final float a, final float b) {
        return ((Float.floatToRawIntBits(a) & 0xffffffffL) << 32) | (Float.floatToRawIntBits(b) & 0xffffffffL);
    }

    /**
     * Before API 31 no stretch distance is tracked, so 0 is reported.
     */
    public static float getEdgeEffectDistance(final EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return EdgeEffectApi31.getDistance(effect);
        return 0.0f;
    }

    /**
     * From API 31 the platform reports how much distance it consumed. Older versions apply a plain
     * pull and report the whole distance as consumed.
     */
    public static float setEdgeEffectDistance(final EdgeEffect effect, float distance, final float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return EdgeEffectApi31.onPullDistance(effect, distance, displacement);
        else {
            EdgeEffectApi21.onPull(effect, distance, displacement);
            return distance;
        }
    }

    /**
     * Rounds half away from zero, and truncation toward zero does the rest. 2.5 gives 3, -2.5
     * gives -3.0 then -3, and -2.4 gives -2.9 then -2.
     */
    public static int roundToInt(final float value) {
        return (int) (value + ((value < 0.0f) ? -0.5f : 0.5f));
    }

    /**
     * Both theme checks run, and may throw, before the attributes are obtained. The caller owns
     * the returned TypedArray and must recycle it.
     */
    public static TypedArray obtainStyledAttributesChecked(final Context context, final AttributeSet set, final int[] attrs, final int defStyleAttr, final int defStyleRes, final int... requiredTextAppearanceAttrs) {
        checkMaterialTheme(context, set, defStyleAttr, defStyleRes);
        checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, requiredTextAppearanceAttrs);
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    public static void checkTextAppearance(final Context context, final AttributeSet set, final int[] attrs, final int cellHeight, final int touchModal, final int... requiredTextAppearanceAttrs) {
        // Enforcement is off unless index 2 of the theme-enforcement array is true, in which case
        // nothing is checked.
        final var values = context.obtainStyledAttributes(set, ThemeAttrs.THEME_ENFORCEMENT, cellHeight, touchModal);
        if (!values.getBoolean(2, false)) {
            values.recycle();
            return;
        }

        var isRequiredTextAppearanceAttrsValid = true;
        // With required indices given, each must resolve to a resource within attrs. With none
        // given, index 0 of the enforcement array must resolve instead. Every TypedArray is
        // recycled before the throw.
        if (requiredTextAppearanceAttrs.length != 0) {
            final var checkValues = context.obtainStyledAttributes(set, attrs, cellHeight, touchModal);
            for (var requiredTextAppearanceAttr : requiredTextAppearanceAttrs) {
                if (checkValues.getResourceId(requiredTextAppearanceAttr, -1) == -1) {
                    isRequiredTextAppearanceAttrsValid = false;
                    break;
                }
            }
            checkValues.recycle();
        } else if (values.getResourceId(0, -1) == -1) {
            isRequiredTextAppearanceAttrsValid = false;
        }
        values.recycle();
        if (!isRequiredTextAppearanceAttrsValid) {
            throw new IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from " + "Theme.MaterialComponents (or a descendant).");
        }
    }

    public static void checkMaterialTheme(final Context context, final AttributeSet set, final int cellHeight, final int touchModal) {
        // Index 1 of the enforcement array requests the Material check. The check then needs
        // isMaterialTheme to resolve and not be boolean false; otherwise colorPrimaryVariant must
        // be present. colorPrimary is required in every case.
        final var values = context.obtainStyledAttributes(set, ThemeAttrs.THEME_ENFORCEMENT, cellHeight, touchModal);
        final var isMaterialTheme = values.getBoolean(1, false);
        values.recycle();
        if (isMaterialTheme) {
            final var materialThemeValue = new TypedValue();
            final var isMaterialThemeSet = context.getTheme().resolveAttribute(R.attr.isMaterialTheme, materialThemeValue, true);
            if (!isMaterialThemeSet || (materialThemeValue.type == TypedValue.TYPE_INT_BOOLEAN && materialThemeValue.data == 0)) {
                requireThemeAttrs(context, colorPrimaryVariantAttrs, "Theme.MaterialComponents");
            }
        }
        requireThemeAttrs(context, colorPrimaryAttrs, "Theme.AppCompat");
    }

    public static final void checkParallelism(final int parallelism) {
        // Zero and negative levels are rejected, so the smallest accepted value is 1.
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    // Returns 0 when granted, -1 when the permission is denied, -2 when its app op is not allowed.
    public static int checkSelfPermission(final Context context, final String permission) {
        final int myPid = android.os.Process.myPid();
        final int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        final int checkPermission = context.checkPermission(permission, myPid, myUid);
        int result = -1;
        // A denied platform permission returns -1 without consulting app ops.
        if (checkPermission != -1) {
            final String op = AppOpsApi23.permissionToOp(permission);
            // A permission with no app op counts as granted once checkPermission passes.
            if (op != null) {
                if (packageName == null) {
                    // With no package name, the first package for this uid is used. If the uid has
                    // none, the result is -1.
                    final String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return result;
                    }
                    packageName = packagesForUid[0];
                }
                final int currentUid = android.os.Process.myUid();
                final String currentPackageName = context.getPackageName();
                int mode;
                // currentUid and myUid both come from Process.myUid, so this branch turns on
                // whether the package names match.
                if (currentUid == myUid && Objects.equals(currentPackageName, packageName)) {
                    // From API 29 the op is checked for the calling uid and, if allowed, for this
                    // process's own uid and op package name. Both checks must give mode 0.
                    if (Build.VERSION.SDK_INT >= 29) {
                        final AppOpsManager manager = AppOpsApi29.getAppOpsManager(context);
                        mode = AppOpsApi29.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName);
                        if (mode == 0) {
                            mode = AppOpsApi29.checkOpNoThrow(manager, op, myUid, AppOpsApi29.getOpPackageName(context));
                        }
                    } else {
                        mode = AppOpsApi23.noteProxyOpNoThrow(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, packageName);
                    }
                } else {
                    mode = AppOpsApi23.noteProxyOpNoThrow(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, packageName);
                }
                // Any mode other than 0, the allowed mode, gives -2.
                if (mode != 0) {
                    return -2;
                }
            }
            result = 0;
        }
        return result;
    }

    public static void requireThemeAttrs(final Context context, final int[] attributes, final String themeName) {
        // Resolves against the context's theme. The first missing attribute recycles the array and
        // throws an error naming the expected theme.
        final var values = context.obtainStyledAttributes(attributes);
        for (var i = 0; i < attributes.length; i++) {
            if (!values.hasValue(i)) {
                values.recycle();
                throw new IllegalArgumentException("The style on this component requires your app theme to be " + themeName + " (or a descendant).");
            }
        }
        values.recycle();
    }

    /**
     * With no pending exception, a close failure propagates as its IOException, thrown without a
     * checked declaration. With one, close failures are attached to it as suppressed, so the
     * original stays primary.
     */
    public static final void closeQuietly(final Closeable closeable, final Throwable exception) {
        if (closeable == null) return;
        if (exception == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            BackPressHelper.addSuppressed(exception, th);
        }
    }

    /**
     * Text is encoded as UTF-8 unless the content type declares a charset, in which case that
     * charset is used and the type is kept. A type with no charset gets "; charset=utf-8" appended
     * and is reparsed, so "text/plain" becomes "text/plain; charset=utf-8"; if that parse fails,
     * the body has no type.
     */
    public static BytesRequestBody toRequestBody(final String text, ContentType contentType) {
        Charset charset = CharsetConstants.UTF_8;
        if (contentType != null) {
            final Pattern pattern = ContentType.PATTERN;
            final Charset resolved = contentType.charset(null);
            if (resolved == null) {
                final String withCharset = contentType + "; charset=utf-8";
                try {
                    contentType = CommonUtils.parseMediaType(withCharset);
                } catch (IllegalArgumentException e) {
                    contentType = null;
                }
            } else {
                charset = resolved;
            }
        }
        final byte[] bytes = text.getBytes(charset);
        final int length = bytes.length;
        // Offset 0 and the array's own length always pass the check.
        BoundsChecks.checkOffsetAndCount(bytes.length, 0, length);
        return new BytesRequestBody(contentType, length, bytes, 0);
    }

    /**
     * Needs a no-argument constructor. Missing or inaccessible constructors are wrapped in
     * RuntimeException, and an InvocationTargetException is rethrown unchecked as it is, not
     * unwrapped.
     */
    public static BaseViewModel createViewModel(final Class modelClass) {
        try {
            return (BaseViewModel) modelClass.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e);
        }
    }

    public static InputConnection createCommitContentConnection(final InputConnection connection, final EditorInfo info, final CommitContentListener listener) {
        // From API 25 the connection is always wrapped.
        if (info == null) {
            throw new NullPointerException("editorInfo must be non-null");
        }
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 25) {
            return new CommitContentConnection(connection, listener);
        }
        String[] mimeTypes = CommonUtils.EMPTY_STRING_ARRAY;
        if (sdk >= 25) {
            final String[] contentMimeTypes = info.contentMimeTypes;
            if (contentMimeTypes != null) {
                mimeTypes = contentMimeTypes;
            }
        } else {
            // Below API 25 the MIME types come from the extras, under the current key first and
            // then the older support key. With no types the connection is returned unwrapped.
            final BaseBundle extras = info.extras;
            if (extras != null) {
                String[] stringArray = extras.getStringArray("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
                if (stringArray == null) {
                    stringArray = info.extras.getStringArray("android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES");
                }
                if (stringArray != null) {
                    mimeTypes = stringArray;
                }
            }
        }
        if (mimeTypes.length == 0) {
            return connection;
        }
        return new LegacyCommitContentConnection(connection, listener);
    }

    /**
     * Searches the base APK and any split APKs. The outer loop runs over the device's ABIs in
     * preference order, so the first ABI with a match wins. The entry path is lib/<abi>/<mapped
     * name>.
     */
    public static boolean extractNativeLibrary(final Context context, final String libraryName, final File outputFile) throws IOException {
        final var apkFiles = new HashSet<String>();

        if (context.getApplicationInfo().sourceDir != null) apkFiles.add(context.getApplicationInfo().sourceDir);
        if (context.getApplicationInfo().splitSourceDirs != null) apkFiles.addAll(Arrays.asList(context.getApplicationInfo().splitSourceDirs));

        for (var abi : Build.SUPPORTED_ABIS) {
            for (var apkFile : apkFiles) {
                try (var zipFile = new ZipFile(new File(apkFile), ZipFile.OPEN_READ)) {
                    final var libFileName = System.mapLibraryName(libraryName);
                    final var libPath = "lib" + File.separatorChar + abi + File.separatorChar + libFileName;
                    final var entry = zipFile.getEntry(libPath);
                    if (entry != null) {
                        outputFile.getAbsolutePath();
                        // Copies in 32 KB chunks and syncs the descriptor before returning true.
                        // When no APK holds the entry, the result is false.
                        try (var output = new FileOutputStream(outputFile)) {
                            try (var input = zipFile.getInputStream(entry)) {
                                var buffer = new byte[32768];
                                var len = 0;
                                while ((len = input.read(buffer)) != -1) output.write(buffer, 0, len);
                                output.getFD().sync();
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * When the normal load fails, the library is extracted to a temporary file in the code cache
     * and loaded from there. The temporary file is deleted in every case.
     */
    public static void tryLoadXrayLibrary(final Context context) {
        try {
            System.loadLibrary("xray-go");
        } catch (UnsatisfiedLinkError t) {
            Throwable failure = t;
            var outFile = (File) null;
            try {
                outFile = File.createTempFile("lib", ".so", context.getCodeCacheDir());
                final var isLibraryExtracted = extractNativeLibrary(context, "xray-go", outFile);
                if (isLibraryExtracted) {
                    System.load(outFile.getAbsolutePath());
                    return;
                }
            } catch (Exception e) {
                failure = e;
            } finally {
                if (outFile != null) outFile.delete();
            }
            // If extraction simply found nothing, the failure is still the original
            // UnsatisfiedLinkError, an Error rather than a RuntimeException, so it is wrapped. An
            // exception thrown during extraction replaces it.
            if (failure instanceof RuntimeException) throw (RuntimeException) failure;
            throw new RuntimeException(failure);
        }
    }


    /**
     * Returns "" when the record file does not exist. Parse and IO errors are swallowed and also
     * leave "".
     */
    public static String readAppLocales(final Context context) {
        var localeValue = "";
        try {
            final var fis = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            try {
                final var parser = Xml.newPullParser();
                parser.setInput(fis, "UTF-8");
                final var outerDepth = parser.getDepth();
                var type = 0;
                // Event 1 ends the document. The loop also stops at an end tag (3) at or above the
                // starting depth, and takes the attribute from the first start tag named
                // "locales", skipping text events (4).
                while ((type = parser.next()) != 1) {
                    if (type != 3 || parser.getDepth() > outerDepth) {
                        if (type != 3 && type != 4) {
                            if (parser.getName().equals("locales")) {
                                localeValue = parser.getAttributeValue((String) null, "application_locales");
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
            } catch (XmlPullParserException | IOException e) {
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e2) {
            return localeValue;
        }

        // An empty result deletes the record, so an unreadable or blank file is not read again.
        if (localeValue.isEmpty()) context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        return localeValue;
    }

    public static void writeAppLocales(final Context context, final String locales) {
        // An empty string clears the setting by deleting the record rather than writing an empty
        // attribute.
        if (locales.equals("")) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return;
        }
        try {
            // Mode 0 is the private file mode, which truncates any existing record. The document
            // holds one "locales" element carrying the value.
            var fos = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0);
            final var serializer = Xml.newSerializer();
            try {
                serializer.setOutput(fos, null);
                serializer.startDocument("UTF-8", true);
                serializer.startTag((String) null, "locales");
                serializer.attribute((String) null, "application_locales", locales);
                serializer.endTag((String) null, "locales");
                serializer.endDocument();
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                    }
                }
            }
        } catch (FileNotFoundException e2) {
        }
    }

    public static void validateKeysetHandle(final KeysetWrapper keysetWrapper) {
        final var protoKeysetFormat = new ArrayList<KeyStatusInfo>();
        var outputPrefixTypes = AttributeMap.EMPTY;

        // Flattens every entry list into status records. Status ordinals 1 to 3 map to enabled,
        // disabled and destroyed, and any other ordinal throws.
        for (var entry : ((ConcurrentMap<?, ?>) keysetWrapper.entries).values()) {
            for (var mutableKeyInfo : (List<KeyInfo>) entry) {
                final var keyStatus = switch (mutableKeyInfo.status.ordinal()) {
                    case 1 -> NamedSymbol.ENABLED;
                    case 2 -> NamedSymbol.DISABLED;
                    case 3 -> NamedSymbol.DESTROYED;
                    default -> throw new IllegalStateException("Unknown key status");
                };
                // Strips the fixed type-URL prefix, whose length is 34, so only the remainder is
                // kept.
                final var typeUrl = mutableKeyInfo.typeUrl.startsWith("type.googleapis.com/google.crypto.") ? mutableKeyInfo.typeUrl.substring(34) : mutableKeyInfo.typeUrl;
                final var prefixType = mutableKeyInfo.outputPrefixType.name();
                final var keyStatusInfo = new KeyStatusInfo(keyStatus, mutableKeyInfo.keyId, typeUrl, prefixType);
                protoKeysetFormat.add(keyStatusInfo);
            }
        }

        final Integer primaryKeyId = (keysetWrapper.primary != null)
                ? ((KeyInfo) keysetWrapper.primary).keyId
                : null;
        try {
            // When a primary is set, its key id must appear among the entries. Otherwise the
            // GeneralSecurityException surfaces wrapped in IllegalStateException.
            if (primaryKeyId != null) {
                final int primaryId = primaryKeyId;
                final var primaryKeyInfo = protoKeysetFormat.iterator();
                while (true) {
                    if (!primaryKeyInfo.hasNext()) { throw new GeneralSecurityException("primary key ID is not present in entries"); }
                    final var k = primaryKeyInfo.next();
                    if (k.keyId == primaryId) break;
                }
            }
            Collections.unmodifiableList(protoKeysetFormat);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The comparison is case-sensitive, so only exact "GET" and "HEAD" are refused a body; "get"
     * is allowed one.
     */
    public static final boolean isBodyAllowedMethod(final String method) {
        //noinspection SimplifyStringEqualsIgnoreCase
        return (!method.equals("GET")) && (!method.equals("HEAD"));
    }

    public static final File getDataStoreFile(final Context context, final String name) {
        final String fileName = LangUtils.combine(".preferences_pb", name);
        // Resolves against the application context's files directory, so the result is the same
        // whichever context is passed.
        return new File(context.getApplicationContext().getFilesDir(), LangUtils.combine(fileName, "datastore/"));
    }

    public static LayoutSet assignLayoutGroup(final LayoutElement element, final int radio, ArrayList<LayoutSet> scores, LayoutSet groupSet) {
        // A radio of 0 selects the horizontal axis and 1 the vertical one.
        final var groupIndex = (radio == 0) ? element.horizontalGroup : element.verticalGroup;

        // The element already belongs to a different group on this axis. That existing group in
        // scores absorbs groupSet through moveTo, groupSet is removed from scores, and the
        // existing group is used from here on.
        if (groupIndex != -1 && (groupSet == null || groupIndex != groupSet.id)) {
            for (var i = 0; i < scores.size(); i++) {
                final var set = (LayoutSet) scores.get(i);
                if (set.id == groupIndex) {
                    if (groupSet != null) {
                        groupSet.moveTo(radio, set);
                        scores.remove(groupSet);
                    }
                    groupSet = set;
                    break;
                }
            }
        } else if (groupIndex != -1) return groupSet;

        if (groupSet == null) {
            // A container without a group adopts the first group found among its children on this
            // axis.
            if (element instanceof ContainerWidget) {
                final var containerWidget = (ContainerWidget) element;
                var groupFound = -1;
                for (var i = 0; i < containerWidget.childCount; i++) {
                    final var child = containerWidget.children[i];
                    if (radio == 0) {
                        groupFound = child.horizontalGroup;
                        if (groupFound != -1) break;
                    }
                    if (radio == 1) {
                        groupFound = child.verticalGroup;
                        if (groupFound != -1) break;
                    }
                }
                if (groupFound != -1) {
                    for (var i = 0; i < scores.size(); i++) {
                        var set = (LayoutSet) scores.get(i);
                        if (set.id == groupFound) {
                            groupSet = set;
                            break;
                        }
                    }
                }
            }

            if (groupSet == null) {
                groupSet = new LayoutSet();
                groupSet.widgets = new ArrayList<>();
                groupSet.results = null;
                groupSet.moveToIndex = -1;
                // Ids come from the shared static LayoutSet.count, which each new group
                // increments.
                groupSet.id = LayoutSet.count;
                LayoutSet.count += 1;
                groupSet.orientation = radio;
            }
            scores.add(groupSet);
        }

        // The membership check ends the recursion when anchors lead back to elements already in
        // the group.
        if (!groupSet.widgets.contains(element)) {
            groupSet.widgets.add(element);
            if (element instanceof LayoutSupport) {
                final var support = (LayoutSupport) element;
                // Support elements also pull in dependents on the axis opposite their own
                // orientation.
                support.anchor.findDependents((support.orientation == 0) ? 1 : 0, groupSet, scores);
            }
            // Horizontal grouping follows the left and right anchors. Vertical grouping follows
            // top, baseline and bottom. Both follow the center anchor.
            if (radio == 0) {
                element.horizontalGroup = groupSet.id;
                element.leftAnchor.findDependents(radio, groupSet, scores);
                element.rightAnchor.findDependents(radio, groupSet, scores);
            } else {
                element.verticalGroup = groupSet.id;
                element.topAnchor.findDependents(radio, groupSet, scores);
                element.baselineAnchor.findDependents(radio, groupSet, scores);
                element.bottomAnchor.findDependents(radio, groupSet, scores);
            }
            element.centerAnchor.findDependents(radio, groupSet, scores);
        }
        return groupSet;
    }

    /**
     * The unchecked cast erases to Throwable at runtime, so checked exceptions leave without a
     * declaration. The RuntimeException return type lets callers write throw sneakyThrow(e) to
     * satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
