/*
 * Two-argument composable lambda that re-invokes one of two composable functions with stored
 * arguments, chosen by switchId. A switchId of 0 calls OnboardingHeroPage, and any other value
 * calls onboardingScreen. Both receive the stored flag, the two stored callbacks and the composer
 * passed to invoke.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableLambdaPair extends Lambda implements Function2 {
    public final int switchId;
    public final boolean flag;
    public final Function0 first;
    public final Function0 second;
    /**
     * Changed flags captured from the first call; invoke ORs in bit 1 and passes the result
     * through updateChangedFlags before each re-invocation.
     */
    public final int changedFlags;

    public ComposableLambdaPair(boolean flag, Function0 first, Function0 second, int changedFlags, int switchId) {
        super(2);
        this.switchId = switchId;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is unboxed and ignored; the stored changedFlags are used instead.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (this.switchId) {
            case 0:
                OnboardingHeroPageKt.OnboardingHeroPage(this.flag, this.first, this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                OnboardingScreenKt.onboardingScreen(this.flag, this.first, this.second, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
