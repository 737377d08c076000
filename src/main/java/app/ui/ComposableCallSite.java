/*
 * Wraps a call to one of five composables as a two-argument function taking a Composer and an int,
 * with caseId choosing the target and four Object slots holding its arguments. Each branch casts
 * the slots to the types its composable expects, forces the lowest bit of the saved changed mask
 * on, and passes the result through RecomposeScopeImplKt.updateChangedFlags. It then calls the
 * composable with the given Composer and returns Unit. The constructors fill the slots in
 * different orders, so each branch reads them in the order its constructor used.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import ru.telviren.android.api.models.InfoAlert;
import ru.telviren.android.viewmodel.SupportChatViewModel;

// Shared composable call site; caseId selects which composable is invoked with the captured arguments.
public final class ComposableCallSite extends Lambda implements Function2 {
    /**
     * Values 0 to 3 select a specific composable; any other value, negative ones included, runs
     * the support chat screen branch.
     */
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * The caller's changed mask, kept as given; invoke adds bit 0 each time rather than storing
     * the altered value.
     */
    public final int changed;

    /**
     * The action lambda is stored in third and the callback in second, the reverse of the
     * parameter order; case 2 and the default branch read the slots this way.
     */
    public ComposableCallSite(Object target, Lambda action, Function0 callback, Modifier modifier, int changed, int caseId) {
        super(2);
        this.caseId = caseId;
        this.first = target;
        this.third = action;
        this.second = callback;
        this.fourth = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is unboxed but its value is never used; only the Composer and the
        // captured slots reach the composable.
        switch (this.caseId) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Number) obj2).intValue();
                    // For example, a changed value of 6 becomes 7 before updateChangedFlags runs;
                    // every branch does the same.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ExtraButtonOverload.ExtraButton((ScreenModel) this.first, (ContentTheme) this.second, (ContentParams) this.third, (Modifier) this.fourth, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Number) obj2).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Colors come from fourth and the callback from third, which matches the third
                    // constructor.
                    AppColors colors = (AppColors) this.fourth;
                    Function0 callback = (Function0) this.third;
                    EmailSaveSheetParts.ClaimedStep((String) this.first, (String) this.second, colors, callback, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    ((Number) obj2).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // The third slot is passed as the first lambda argument and second as the next
                    // one, following the first constructor's swap.
                    AlertActionLambda alertActionLambda = (AlertActionLambda) this.third;
                    AlertActionLambda alertActionLambda2 = (AlertActionLambda) this.second;
                    InfoAlertBanner.showInfoAlert((InfoAlert) this.first, alertActionLambda, alertActionLambda2, (Modifier) this.fourth, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    ((Number) obj2).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Colors are read from third and onChange from fourth, so callers must use the
                    // general constructor with that order.
                    ThemeColors colors = (ThemeColors) this.third;
                    Function1 onChange = (Function1) this.fourth;
                    NetTuneComponents.NumberRow((String) this.first, (String) this.second, colors, onChange, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            // Third must hold SupportChatCallbacks and second a Function0, or the casts fail at
            // call time.
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Number) obj2).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    SupportChatCallbacks supportChatCallbacks = (SupportChatCallbacks) this.third;
                    SupportChatScreenKt.SupportChatScreen((SupportChatViewModel) this.first, supportChatCallbacks, (Function0) this.second, (Modifier) this.fourth, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Stores each argument in the slot with the same name, with no reordering.
     */
    public ComposableCallSite(Object first, Object second, Object third, Object fourth, int changed, int caseId) {
        super(2);
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Always selects case 1 and stores colors in fourth and the callback in third, which is where
     * that branch looks for them.
     */
    public ComposableCallSite(String first, String second, AppColors colors, Function0 callback, int changed) {
        super(2);
        this.caseId = 1;
        this.first = first;
        this.second = second;
        this.fourth = colors;
        this.third = callback;
        this.changed = changed;
    }
}
