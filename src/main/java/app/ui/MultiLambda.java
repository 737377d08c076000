/*
 * Two-argument lambda with a kind switch. Kinds 0 and 1 are composable content blocks that render
 * a home preview or a settings switch from the captured payload and flag. Kind 2 and the default
 * kind search a character sequence from a start index and return an (index, length) pair or null.
 * For the search kinds, flag means ignore case, and payload holds the characters or strings to
 * find.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui.JB;
import app.ui.ff0;
import app.ui.fx;
import app.ui.jx;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class MultiLambda extends Lambda implements jx {
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public MultiLambda(Object payload, boolean flag, int kind) {
        super(2);
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) first;
                int intValue = ((Number) second).intValue();
                // Compose skip check: when the changed bits masked with 11 equal 2, as for 2 or 6,
                // and the composer is skipping, the group is skipped instead of recomposed.
                if ((intValue & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace start and trace end sit under the same check, so every started trace
                    // is ended.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2134570808, intValue, -1, "ru.telviren.android.onboarding.OnboardingHeroPage.<anonymous> (OnboardingHeroPage.kt:116)");
                    }
                    OnboardingHeroPageKt.HomePreview(this.flag, (fx) this.payload, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return ff0.INSTANCE;
            case 1:
                Composer composer2 = (Composer) first;
                int intValue2 = ((Number) second).intValue();
                if ((intValue2 & 11) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1970792747, intValue2, -1, "ru.telviren.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:796)");
                    }
                    // Kind 1 expects a ContentLambda2 payload and takes the switch color from it.
                    long color = ((ContentLambda2) this.payload).color;
                    SettingsComposablesKt.switchToggle(this.flag, color, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return ff0.INSTANCE;
            case 2:
                CharSequence charSequence2 = (CharSequence) first;
                int intValue3 = ((Number) second).intValue();
                Intrinsics.checkNotNullParameter(charSequence2, "$this$$receiver");
                // A negative result from indexOfAny gives null; otherwise the index is paired with
                // length 1, since one character matched.
                int charIndex = StringUtils.indexOfAny(charSequence2, (char[]) this.payload, intValue3, this.flag);
                return charIndex < 0 ? null : new Pair2(charIndex, 1);
            default:
                CharSequence charSequence = (CharSequence) first;
                int intValue4 = ((Number) second).intValue();
                Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
                List list = (List) this.payload;
                boolean ignoreCase = this.flag;
                Pair2 x;
                // A single case-sensitive needle takes the indexOf path; an empty list, several
                // needles or ignoreCase all take the scan below.
                if (!ignoreCase && list.size() == 1) {
                    Iterable iterable = (Iterable) list;
                    Object element;
                    if (iterable instanceof List) {
                        element = CollectionUtils.single((List) iterable);
                    } else {
                        Iterator iterator = iterable.iterator();
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection is empty.");
                        }
                        element = iterator.next();
                        if (iterator.hasNext()) {
                            throw new IllegalArgumentException("Collection has more than one element.");
                        }
                    }
                    String str = (String) element;
                    int matchIndex = StringUtils.indexOf(charSequence, str, intValue4, false, 4);
                    x = matchIndex >= 0 ? new Pair2(matchIndex, str) : null;
                } else {
                    // A negative start is clamped to 0, and the range runs from there to the
                    // text's length with step 1.
                    int length = intValue4 < 0 ? 0 : intValue4;
                    JB intRange = new IntRange2(length, charSequence.length(), 1);
                    boolean isString = charSequence instanceof String;
                    int step = intRange.step;
                    int last = intRange.last;
                    x = null;
                    // String receivers use StringSearch.regionMatches and other sequences use
                    // StringUtils.regionMatches; both branches otherwise run the same scan.
                    if (isString) {
                        // The scan runs only when the start lies inside the range; otherwise x
                        // stays null.
                        if ((step > 0 && length <= last) || (step < 0 && last <= length)) {
                            while (true) {
                                // At each position the needles are tried in list order and the
                                // first match wins. Needles ["ab", "abc"] on "xabc" from 0 fail at
                                // 0 and give (1, "ab"), which becomes (1, 2).
                                Iterator it = ((Iterable) list).iterator();
                                Object found = null;
                                while (it.hasNext()) {
                                    Object candidate = it.next();
                                    String text = (String) candidate;
                                    if (StringSearch.regionMatches(0, length, text.length(), text, (String) charSequence, ignoreCase)) {
                                        found = candidate;
                                        break;
                                    }
                                }
                                String match = (String) found;
                                if (match != null) {
                                    x = new Pair2(length, match);
                                    break;
                                } else if (length == last) {
                                    break;
                                } else {
                                    length += step;
                                }
                            }
                        }
                    } else {
                        if ((step > 0 && length <= last) || (step < 0 && last <= length)) {
                            while (true) {
                                Iterator it = ((Iterable) list).iterator();
                                Object found = null;
                                while (it.hasNext()) {
                                    Object candidate = it.next();
                                    String text = (String) candidate;
                                    if (StringUtils.regionMatches(text, 0, charSequence, length, text.length(), ignoreCase)) {
                                        found = candidate;
                                        break;
                                    }
                                }
                                String match = (String) found;
                                if (match != null) {
                                    x = new Pair2(length, match);
                                    break;
                                } else if (length == last) {
                                    break;
                                } else {
                                    length += step;
                                }
                            }
                        }
                    }
                }
                // report the match as (index, matched length)
                if (x != null) {
                    x = new Pair2(x.first, Integer.valueOf(((String) x.second).length()));
                }
                // Null when no needle matched at or after the start.
                return x;
        }
    }

    /**
     * Sets the same fields as the other constructor; only the parameter order differs.
     */
    public MultiLambda(boolean flag, Object payload, int kind) {
        super(2);
        this.kind = kind;
        this.flag = flag;
        this.payload = payload;
    }
}
