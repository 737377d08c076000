package app.ui;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Set;

public final class ServerStatusContent extends Lambda implements Function3 {
    public final ThemeColors colors;
    public final Set backendPriorities;

    public ServerStatusContent(ThemeColors colors, Set set) {
        super(3);
        this.colors = colors;
        this.backendPriorities = set;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int i = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(columnScope, "");
        if ((i & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(536826559, i, -1, "ru.telviren.android.compose.NetTuneScreen.<anonymous>.<anonymous>.<anonymous> (NetTuneScreen.kt:228)");
            }
            ThemeColors themeColors = this.colors;
            FontWeight bold = FontWeight.Companion.getSemiBold();
            TextKt.Text__4IGK_g_2("Часть параметров задана сервером", null, themeColors.onSurface, TextUnitKt.getSp(14), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
            LayoutHelpers.spacer(4, Modifier.Companion_2, composer, 6);
            String str = "read-only, приоритет бэкенда: " + CollectionUtils.joinToString((Iterable) CollectionUtils.toList((Iterable) this.backendPriorities), ", ", null, null, null, 62);
            long sp = TextUnitKt.getSp(12);
            TextKt.Text__4IGK_g_2(str, null, themeColors.primary, sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return ff0.a;
    }
}
