/*
 * Captures every argument of one settingsScreen call together with its seven change masks, and
 * replays that call when invoked with a Composer. The constructor takes the narrower handler and
 * action types, while the fields store them as plain Function0 or Function1. invoke casts them
 * back and passes every value in the same order, adding the composer and the recomputed masks at
 * the end. All fields are final, so nothing changes between construction and invoke.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * As a two-argument function it is called with a Composer and an int, and it returns Unit.
 */
public final class SettingsItem extends Lambda implements Function2 {

    /**
     * Each boolean flag is passed to settingsScreen unchanged, in the position that matches its
     * declaration.
     */
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    /**
     * Declared as Function1, but the constructor only accepts a SettingsChangeHandler, so the cast
     * back in invoke cannot fail.
     */
    public final Function1 onChange1;
    public final boolean flag4;
    /**
     * action1 and action2 can only be set from SettingsScreenAction arguments, and action3 only
     * from a SettingsAction.
     */
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final boolean flag5;
    public final String text1;
    /**
     * action4 is taken and passed on as a plain Function0, so invoke uses it without a cast.
     */
    public final Function0 action4;
    public final boolean flag6;
    public final Function0 action5;
    public final boolean flag7;
    public final Function0 action6;
    public final boolean flag8;
    public final boolean flag9;
    /**
     * Boxed Boolean options may be null; they are stored and forwarded without unboxing, so a null
     * does not throw here.
     */
    public final Boolean option1;
    public final Function1 onChange2;
    public final Boolean option2;
    public final Function1 onChange3;
    public final String text2;
    public final boolean flag10;
    public final Function0 action7;
    public final Function0 action8;
    public final Function0 action9;
    public final Function0 action10;
    public final String text3;
    public final boolean flag11;
    public final Function0 action11;
    public final Function0 action12;
    public final boolean flag12;
    public final Function0 action13;
    public final String text4;
    /**
     * action14 alone is typed SettingsCommand in the constructor and is cast back to that type in
     * invoke.
     */
    public final Function0 action14;
    public final Function0 action15;
    public final boolean flag13;
    public final boolean flag14;
    public final Function0 action16;
    public final String text5;
    public final Function1 onChange4;
    public final boolean flag15;
    public final Function1 onChange5;
    public final Function0 action17;
    public final boolean flag16;
    public final String text6;
    public final Function0 action18;
    public final String text7;
    public final Function0 action19;
    /**
     * params, like the text fields, is forwarded as is.
     */
    public final SettingsParams params;
    public final Function0 action20;
    public final Function1 onChange6;
    public final Boolean option3;
    public final Function1 onChange7;
    public final Function0 action21;
    public final Boolean option4;
    public final Function1 onChange8;
    public final String text8;
    public final Function0 action22;
    public final Function0 action23;
    public final Function0 action24;
    /**
     * The scroll state is the last screen argument, forwarded just before the composer.
     */
    public final ScrollState scrollState;
    /**
     * Seven caller-supplied bit masks for Compose change tracking; they are stored raw and only
     * passed through updateChangedFlags inside invoke.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    public final int changed5;
    public final int changed6;

    /**
     * Parameter order mirrors settingsScreen's argument order, minus the composer. Several
     * neighbouring parameters share a type, so swapping two of them still compiles but sends
     * values to the wrong place.
     */
    public SettingsItem(boolean flag1, boolean flag2, boolean flag3, SettingsChangeHandler onChange1, boolean flag4, SettingsScreenAction action1, SettingsScreenAction action2, SettingsAction action3, boolean flag5, String text1, Function0 action4, boolean flag6, SettingsAction action5, boolean flag7, Function0 action6, boolean flag8, boolean flag9, Boolean option1, Function1 onChange2, Boolean option2, Function1 onChange3, String text2, boolean flag10, Function0 action7, Function0 action8, SettingsAction action9, SettingsAction action10, String text3, boolean flag11, SettingsAction action11, SettingsAction action12, boolean flag12, SettingsAction action13, String text4, SettingsCommand action14, SettingsAction action15, boolean flag13, boolean flag14, SettingsAction action16, String text5, SettingsChangeHandler onChange4, boolean flag15, SettingsChangeHandler onChange5, SettingsAction action17, boolean flag16, String text6, Function0 action18, String text7, Function0 action19, SettingsParams params, Function0 action20, Function1 onChange6, Boolean option3, Function1 onChange7, Function0 action21, Boolean option4, Function1 onChange8, String text8, Function0 action22, Function0 action23, Function0 action24, ScrollState scrollState, int changed, int changed1, int changed2, int changed3, int changed4, int changed5, int changed6) {
        // Arity 2 matches the Function2 contract used by invoke.
        super(2);
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.onChange1 = onChange1;
        this.flag4 = flag4;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.flag5 = flag5;
        this.text1 = text1;
        this.action4 = action4;
        this.flag6 = flag6;
        this.action5 = action5;
        this.flag7 = flag7;
        this.action6 = action6;
        this.flag8 = flag8;
        this.flag9 = flag9;
        this.option1 = option1;
        this.onChange2 = onChange2;
        this.option2 = option2;
        this.onChange3 = onChange3;
        this.text2 = text2;
        this.flag10 = flag10;
        this.action7 = action7;
        this.action8 = action8;
        this.action9 = action9;
        this.action10 = action10;
        this.text3 = text3;
        this.flag11 = flag11;
        this.action11 = action11;
        this.action12 = action12;
        this.flag12 = flag12;
        this.action13 = action13;
        this.text4 = text4;
        this.action14 = action14;
        this.action15 = action15;
        this.flag13 = flag13;
        this.flag14 = flag14;
        this.action16 = action16;
        this.text5 = text5;
        this.onChange4 = onChange4;
        this.flag15 = flag15;
        this.onChange5 = onChange5;
        this.action17 = action17;
        this.flag16 = flag16;
        this.text6 = text6;
        this.action18 = action18;
        this.text7 = text7;
        this.action19 = action19;
        this.params = params;
        this.action20 = action20;
        this.onChange6 = onChange6;
        this.option3 = option3;
        this.onChange7 = onChange7;
        this.action21 = action21;
        this.option4 = option4;
        this.onChange8 = onChange8;
        this.text8 = text8;
        this.action22 = action22;
        this.action23 = action23;
        this.action24 = action24;
        this.scrollState = scrollState;
        // Masks are kept as given; the extra bit is added only when the call is replayed.
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.changed5 = changed5;
        this.changed6 = changed6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; any other type throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing 1 sets the lowest bit of the first mask, which Compose reads as a request to
        // force recomposition of this call.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The other six masks go through updateChangedFlags without that added bit.
        int update2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int update3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int update4 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        int update5 = RecomposeScopeImplKt.updateChangedFlags(this.changed4);
        int update6 = RecomposeScopeImplKt.updateChangedFlags(this.changed5);
        int update7 = RecomposeScopeImplKt.updateChangedFlags(this.changed6);
        // These casts restore the types the constructor required; fields taken as plain Function0
        // or Function1 skip this step.
        SettingsChangeHandler onChange1 = (SettingsChangeHandler) this.onChange1;
        SettingsScreenAction action1 = (SettingsScreenAction) this.action1;
        SettingsScreenAction action2 = (SettingsScreenAction) this.action2;
        SettingsAction action3 = (SettingsAction) this.action3;
        SettingsAction action5 = (SettingsAction) this.action5;
        SettingsAction action9 = (SettingsAction) this.action9;
        SettingsAction action10 = (SettingsAction) this.action10;
        SettingsAction action11 = (SettingsAction) this.action11;
        SettingsAction action12 = (SettingsAction) this.action12;
        SettingsAction action13 = (SettingsAction) this.action13;
        SettingsCommand action14 = (SettingsCommand) this.action14;
        SettingsAction action15 = (SettingsAction) this.action15;
        SettingsAction action16 = (SettingsAction) this.action16;
        SettingsChangeHandler onChange4 = (SettingsChangeHandler) this.onChange4;
        SettingsChangeHandler onChange5 = (SettingsChangeHandler) this.onChange5;
        SettingsAction action17 = (SettingsAction) this.action17;
        // Arguments follow field order, with the composer inserted after scrollState and the seven
        // masks last, update first. This order has to stay in step with settingsScreen's
        // parameters.
        SettingsComposablesKt.settingsScreen(this.flag1, this.flag2, this.flag3, onChange1, this.flag4, action1, action2, action3, this.flag5, this.text1, this.action4, this.flag6, action5, this.flag7, this.action6, this.flag8, this.flag9, this.option1, this.onChange2, this.option2, this.onChange3, this.text2, this.flag10, this.action7, this.action8, action9, action10, this.text3, this.flag11, action11, action12, this.flag12, action13, this.text4, action14, action15, this.flag13, this.flag14, action16, this.text5, onChange4, this.flag15, onChange5, action17, this.flag16, this.text6, this.action18, this.text7, this.action19, this.params, this.action20, this.onChange6, this.option3, this.onChange7, this.action21, this.option4, this.onChange8, this.text8, this.action22, this.action23, this.action24, this.scrollState, composer, update, update2, update3, update4, update5, update6, update7);
        // The replayed call has no result to pass back, so Unit is returned.
        return Unit.INSTANCE;
    }
}
