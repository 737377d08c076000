/*
 * Renders the body of a Compose settings card: a master toggle bound to showProfileState, followed
 * by a column of edit rows. The rows are drawn only while that state is true and serverSet is false.
 * They cover connection-ID lengths, the spin-bit flag, handshake and transport padding ranges, a
 * padded packet count, two MTU values and a profile version. Each row reads its current value from
 * a MutableState and writes back through a StateSetter that is created once and kept in the
 * composer's remembered slots. invoke must keep every start and end group call paired and in a
 * fixed order, because remembered slots are matched by position.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.NetTuneComponents;
import app.ui.StateSetter;
import app.ui.ThemeColors;

/**
 * Содержимое карточки настроек emit-профиля.
 */
public final class NetTuneCardContent extends Lambda implements Function3 {
    /**
     * Captured once per instance. When true, the edit rows are hidden and the master toggle gets
     * false in the position where it otherwise gets true.
     */
    public final boolean serverSet;
    /**
     * The same style object is passed to the master toggle, every dividing line and every edit
     * row.
     */
    public final ThemeColors config;
    /**
     * Holds a Boolean that is both the master toggle's value and the condition for showing the
     * rows. Its remembered setter is the StateSetter built with code 7.
     */
    public final MutableState showProfileState;
    /**
     * This state and the ones below hold each field's text as a String, except spinBit, which
     * holds a Boolean. Each is read during composition and handed to exactly one row.
     */
    public final MutableState dcidLength;
    public final MutableState dcidValue;
    public final MutableState scidLength;
    public final MutableState scidValue;
    public final MutableState spinBit;
    public final MutableState handshakePaddingLength;
    public final MutableState handshakePaddingValue;
    public final MutableState transportPaddingLength;
    public final MutableState transportPaddingValue;
    public final MutableState firstNPadding;
    public final MutableState mtuBudget;
    public final MutableState innerMtuCap;
    public final MutableState emitProfileVersion;

    /**
     * Stores references only. The states are read later inside invoke, so a value changed after
     * construction still shows on the next composition.
     */
    public NetTuneCardContent(boolean serverSet, ThemeColors config, MutableState showProfileState, MutableState dcidLength, MutableState dcidValue, MutableState scidLength, MutableState scidValue, MutableState spinBit, MutableState handshakePaddingLength, MutableState handshakePaddingValue, MutableState transportPaddingLength, MutableState transportPaddingValue, MutableState firstNPadding, MutableState mtuBudget, MutableState innerMtuCap, MutableState emitProfileVersion) {
        super(3);
        this.serverSet = serverSet;
        this.config = config;
        this.showProfileState = showProfileState;
        this.dcidLength = dcidLength;
        this.dcidValue = dcidValue;
        this.scidLength = scidLength;
        this.scidValue = scidValue;
        this.spinBit = spinBit;
        this.handshakePaddingLength = handshakePaddingLength;
        this.handshakePaddingValue = handshakePaddingValue;
        this.transportPaddingLength = transportPaddingLength;
        this.transportPaddingValue = transportPaddingValue;
        this.firstNPadding = firstNPadding;
        this.mtuBudget = mtuBudget;
        this.innerMtuCap = innerMtuCap;
        this.emitProfileVersion = emitProfileVersion;
    }

    /**
     * Casts the three arguments to the card's ColumnScope, the Composer and an int of change
     * flags. A null scope fails in Checks.notNullParam before anything is drawn.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope $this$Card = (ColumnScope) obj;
        Composer $composer = (Composer) obj2;
        int $changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter($this$Card, "$this$Card");
        // When the change flags show no new input and the composer reports it may skip, the whole
        // body is skipped and the previous output is kept. Otherwise every row is emitted again.
        if (($changed & 81) == 16 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace start and end sit behind the same isTraceInProgress check, so they stay paired
            // on every pass that is not skipped.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1898220444, $changed, -1, "ru.telviren.android.compose.NetTuneScreen.<anonymous>.<anonymous>.<anonymous> (NetTuneScreen.kt:266)");
            }
            // The toggle value is true while busy even if the profile is not shown. For example,
            // show=false and busy=true give enable=true and z=false.
            boolean enable = ((Boolean) this.showProfileState.getValue()).booleanValue() || this.serverSet;
            boolean z = !this.serverSet;
            // On first composition rememberedValue returns the Empty marker, so the StateSetter is
            // built and stored. Later passes find the stored object and reuse it, so the toggle
            // keeps the same callback instance.
            $composer.startReplaceGroup(2069800000);
            Object it$iv = $composer.rememberedValue();
            if (it$iv == Composer.Companion.getEmpty()) {
                it$iv = new StateSetter(this.showProfileState, 7);
                $composer.updateRememberedValue(it$iv);
            }
            final Function1 animationEndAction = (Function1) it$iv;
            $composer.endReplaceGroup();
            // The master toggle gets the combined value, the style, the !serverSet flag and the
            // remembered setter for showProfileState.
            NetTuneComponents.MasterToggleRow("\u0412\u043a\u043b\u044e\u0447\u0438\u0442\u044c emit-\u043f\u0440\u043e\u0444\u0438\u043b\u044c", "\u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e \u043d\u0430 QUIC_MAIN", enable, this.config, z, animationEndAction, $composer, 196662);
            // The outer check lets the rows through when shown or busy, and the inner check then
            // drops the busy case. The net condition is therefore shown and not busy.
            if (((Boolean) this.showProfileState.getValue()).booleanValue() || this.serverSet) {
                final boolean z2 = this.serverSet;
                if (!z2) {
                    // locale is simply the same ThemeColors under another name, used for the
                    // dividers; a divider precedes every row below.
                    ThemeColors locale = this.config;
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value = (String) this.dcidLength.getValue();
                    String value2 = (String) this.dcidValue.getValue();
                    // A range row needs two setters, one for its length state and one for its
                    // value state. Each lookup has its own replace group, both closed before the row
                    // is drawn.
                    $composer.startReplaceGroup(2069804769);
                    Object it$iv2 = $composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;
                    if (it$iv2 == companion.getEmpty()) {
                        it$iv2 = new StateSetter(this.dcidLength, 13);
                        $composer.updateRememberedValue(it$iv2);
                    }
                    final Function1 animationEndAction2 = (Function1) it$iv2;
                    // The second setter of the pair is fetched in a group of its own key. It is
                    // stored with updateRememberedValue only when the Empty marker comes back.
                    $composer.endReplaceGroup();
                    $composer.startReplaceGroup(2069805345);
                    Object it$iv3 = $composer.rememberedValue();
                    if (it$iv3 == companion.getEmpty()) {
                        it$iv3 = new StateSetter(this.dcidValue, 14);
                        $composer.updateRememberedValue(it$iv3);
                    }
                    final Function1 animationEndAction3 = (Function1) it$iv3;
                    $composer.endReplaceGroup();
                    // The DCID row receives both current strings and both setters. The SCID,
                    // handshake-padding and transport-padding rows below repeat this pattern with
                    // their own states and keys.
                    NetTuneComponents.RangeRow("\u0414\u043b\u0438\u043d\u0430 DCID", value, value2, this.config, animationEndAction2, animationEndAction3, $composer, 221190);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value3 = (String) this.scidLength.getValue();
                    String value4 = (String) this.scidValue.getValue();
                    $composer.startReplaceGroup(2069808225);
                    Object it$iv4 = $composer.rememberedValue();
                    if (it$iv4 == companion.getEmpty()) {
                        it$iv4 = new StateSetter(this.scidLength, 15);
                        $composer.updateRememberedValue(it$iv4);
                    }
                    final Function1 animationEndAction4 = (Function1) it$iv4;
                    $composer.endReplaceGroup();
                    $composer.startReplaceGroup(2069808801);
                    Object it$iv5 = $composer.rememberedValue();
                    if (it$iv5 == companion.getEmpty()) {
                        it$iv5 = new StateSetter(this.scidValue, 16);
                        $composer.updateRememberedValue(it$iv5);
                    }
                    final Function1 animationEndAction5 = (Function1) it$iv5;
                    $composer.endReplaceGroup();
                    NetTuneComponents.RangeRow("\u0414\u043b\u0438\u043d\u0430 SCID", value3, value4, this.config, animationEndAction4, animationEndAction5, $composer, 221190);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    // spinBit is the only Boolean field, and it is unboxed directly from its
                    // state.
                    boolean value5 = ((Boolean) this.spinBit.getValue()).booleanValue();
                    $composer.startReplaceGroup(2069812606);
                    Object it$iv6 = $composer.rememberedValue();
                    if (it$iv6 == companion.getEmpty()) {
                        it$iv6 = new StateSetter(this.spinBit, 17);
                        $composer.updateRememberedValue(it$iv6);
                    }
                    final Function1 animationEndAction6 = (Function1) it$iv6;
                    $composer.endReplaceGroup();
                    // Unlike the master toggle, this row always gets false in the position where
                    // the master toggle gets !serverSet, and it takes one more trailing int.
                    NetTuneComponents.ToggleRow("Spin-\u0431\u0438\u0442 random", "\u0435\u0434\u0438\u043d\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439 \u0432\u0438\u0434\u0438\u043c\u044b\u0439 \u043d\u0430 \u043f\u0440\u043e\u0432\u043e\u0434\u0435", value5, this.config, false, animationEndAction6, $composer, 196662, 16);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value6 = (String) this.handshakePaddingLength.getValue();
                    String value7 = (String) this.handshakePaddingValue.getValue();
                    $composer.startReplaceGroup(2069815650);
                    Object it$iv7 = $composer.rememberedValue();
                    if (it$iv7 == companion.getEmpty()) {
                        // Each state gets its own StateSetter code, running from 7 to 20 across
                        // this method. A moved or new row must keep each code paired with its
                        // state.
                        it$iv7 = new StateSetter(this.handshakePaddingLength, 18);
                        $composer.updateRememberedValue(it$iv7);
                    }
                    final Function1 animationEndAction7 = (Function1) it$iv7;
                    $composer.endReplaceGroup();
                    $composer.startReplaceGroup(2069816258);
                    Object it$iv8 = $composer.rememberedValue();
                    if (it$iv8 == companion.getEmpty()) {
                        it$iv8 = new StateSetter(this.handshakePaddingValue, 19);
                        $composer.updateRememberedValue(it$iv8);
                    }
                    final Function1 animationEndAction8 = (Function1) it$iv8;
                    $composer.endReplaceGroup();
                    NetTuneComponents.RangeRow("\u041f\u0430\u0434\u0434\u0438\u043d\u0433 handshake", value6, value7, this.config, animationEndAction7, animationEndAction8, $composer, 221190);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value8 = (String) this.transportPaddingLength.getValue();
                    String value9 = (String) this.transportPaddingValue.getValue();
                    $composer.startReplaceGroup(2069819458);
                    Object it$iv9 = $composer.rememberedValue();
                    if (it$iv9 == companion.getEmpty()) {
                        it$iv9 = new StateSetter(this.transportPaddingLength, 20);
                        $composer.updateRememberedValue(it$iv9);
                    }
                    final Function1 animationEndAction9 = (Function1) it$iv9;
                    $composer.endReplaceGroup();
                    $composer.startReplaceGroup(2069820066);
                    Object it$iv10 = $composer.rememberedValue();
                    if (it$iv10 == companion.getEmpty()) {
                        it$iv10 = new StateSetter(this.transportPaddingValue, 8);
                        $composer.updateRememberedValue(it$iv10);
                    }
                    final Function1 animationEndAction10 = (Function1) it$iv10;
                    $composer.endReplaceGroup();
                    NetTuneComponents.RangeRow("\u041f\u0430\u0434\u0434\u0438\u043d\u0433 transport", value8, value9, this.config, animationEndAction9, animationEndAction10, $composer, 221190);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    // The padded-packet count, the two MTU rows and the version row each take a
                    // single string and one remembered setter through TextInputRow.
                    String value10 = (String) this.firstNPadding.getValue();
                    $composer.startReplaceGroup(2069822912);
                    Object it$iv11 = $composer.rememberedValue();
                    if (it$iv11 == companion.getEmpty()) {
                        it$iv11 = new StateSetter(this.firstNPadding, 9);
                        $composer.updateRememberedValue(it$iv11);
                    }
                    final Function1 animationEndAction11 = (Function1) it$iv11;
                    $composer.endReplaceGroup();
                    NetTuneComponents.NumberRow("\u041f\u0435\u0440\u0432\u044b\u0435 N \u0441 \u043f\u0430\u0434\u0434\u0438\u043d\u0433\u043e\u043c", value10, this.config, animationEndAction11, $composer, 3078);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value11 = (String) this.mtuBudget.getValue();
                    $composer.startReplaceGroup(2069825245);
                    Object it$iv12 = $composer.rememberedValue();
                    if (it$iv12 == companion.getEmpty()) {
                        it$iv12 = new StateSetter(this.mtuBudget, 10);
                        $composer.updateRememberedValue(it$iv12);
                    }
                    final Function1 animationEndAction12 = (Function1) it$iv12;
                    $composer.endReplaceGroup();
                    NetTuneComponents.NumberRow("MTU-\u0431\u044e\u0434\u0436\u0435\u0442", value11, this.config, animationEndAction12, $composer, 3078);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value12 = (String) this.innerMtuCap.getValue();
                    $composer.startReplaceGroup(2069828194);
                    Object it$iv13 = $composer.rememberedValue();
                    if (it$iv13 == companion.getEmpty()) {
                        it$iv13 = new StateSetter(this.innerMtuCap, 11);
                        $composer.updateRememberedValue(it$iv13);
                    }
                    final Function1 animationEndAction13 = (Function1) it$iv13;
                    $composer.endReplaceGroup();
                    NetTuneComponents.NumberRow("Inner-MTU cap (0=off, DF=1)", value12, this.config, animationEndAction13, $composer, 3078);
                    NetTuneComponents.Divider(locale, $composer, 0);
                    String value13 = (String) this.emitProfileVersion.getValue();
                    $composer.startReplaceGroup(2069831009);
                    Object it$iv14 = $composer.rememberedValue();
                    if (it$iv14 == companion.getEmpty()) {
                        it$iv14 = new StateSetter(this.emitProfileVersion, 12);
                        $composer.updateRememberedValue(it$iv14);
                    }
                    final Function1 animationEndAction14 = (Function1) it$iv14;
                    $composer.endReplaceGroup();
                    // This is the last row; no divider follows it.
                    NetTuneComponents.NumberRow("\u0412\u0435\u0440\u0441\u0438\u044f emit-\u043f\u0440\u043e\u0444\u0438\u043b\u044f", value13, this.config, animationEndAction14, $composer, 3078);
                }
            }
            // Closes the trace opened above. It is reached on every pass that is not skipped,
            // including passes where the rows are hidden.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The result carries no data; callers only need the side effect of emitting the rows.
        return Unit.INSTANCE;
    }
}
