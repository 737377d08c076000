package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.TextStyle;

import java.util.ArrayList;

import ru.telviren.android.compose.TransferViewModel;
import ru.telviren.android.email.EmailLinkViewModel;

public final class ComposeLambdaWrapper2 extends Lambda implements Function2 {
    public final int changed;

    public final Object capturedSecond;
    // Selects which composable this lambda restarts.
    public final int caseIndex;

    public final Object capturedFirst;

    public final Object capturedThird;

    public ComposeLambdaWrapper2(ContentLambda contentLambda, ContentLambda contentLambda2, SettingsActionHandler settingsActionHandler, int i2) {
        super(2);
        this.caseIndex = 1;
        this.capturedFirst = contentLambda;
        this.capturedSecond = contentLambda2;
        this.capturedThird = settingsActionHandler;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int caseIndex = this.caseIndex;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (caseIndex) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsActionHandler handler = (SettingsActionHandler) (UiCallback) this.capturedFirst;
                BitmapActionHandler bitmapAction = (BitmapActionHandler) (UiHandler) this.capturedThird;
                BitmapViewer.content((Bitmap) this.capturedSecond, handler, bitmapAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreen.content((ContentLambda) (UiCallback) this.capturedFirst, (ContentLambda) (UiCallback) this.capturedSecond, (SettingsActionHandler) (UiCallback) this.capturedThird, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier = (Modifier) this.capturedThird;
                EmailLinkScreen.styledText((String) this.capturedSecond, (TextStyle) this.capturedFirst, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EmailLinkViewModel viewModel = (EmailLinkViewModel) this.capturedSecond;
                EmailLinkCallback callback = (EmailLinkCallback) (UiCallback) this.capturedFirst;
                EmailLinkScreen.linkForm(viewModel, (ScreenController) this.capturedThird, callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EmailLinkScreen.accountList((EmailLinkViewModel) this.capturedSecond, (ArrayList) this.capturedFirst, (ScreenController) this.capturedThird, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UiCallback firstCallback = (UiCallback) this.capturedFirst;
                UiCallback secondCallback = (UiCallback) this.capturedThird;
                EntryRows.entryRow((EntryItem) this.capturedSecond, firstCallback, secondCallback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UiCallback callback = (UiCallback) this.capturedFirst;
                LabeledRows.labeledRow((String) this.capturedSecond, (String) this.capturedThird, callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ScreenController controller = (ScreenController) this.capturedFirst;
                SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) this.capturedThird;
                TransferScreen.transferForm((TransferViewModel) this.capturedSecond, controller, keyboardController, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TransferViewModel viewModel = (TransferViewModel) this.capturedSecond;
                TransferCallback callback = (TransferCallback) (UiCallback) this.capturedFirst;
                TransferScreen.transferContent(viewModel, (ScreenController) this.capturedThird, callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 9: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String text = (String) this.capturedSecond;
                TransferCallback callback = (TransferCallback) (UiCallback) this.capturedFirst;
                TransferScreen.transferResult(text, (ScreenController) this.capturedThird, callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String text = (String) this.capturedThird;
                UiCallback callback = (UiCallback) this.capturedFirst;
                NoticeBar.content((NoticeBar) this.capturedSecond, text, callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    public ComposeLambdaWrapper2(Object obj, Object obj2, UiCallback callback, int i2, int i3) {
        super(2);
        this.caseIndex = i3;
        this.capturedSecond = obj;
        this.capturedThird = obj2;
        this.capturedFirst = callback;
        this.changed = i2;
    }

    public ComposeLambdaWrapper2(Object obj, Object obj2, Object obj3, int i2, int i3) {
        super(2);
        this.caseIndex = i3;
        this.capturedSecond = obj;
        this.capturedFirst = obj2;
        this.capturedThird = obj3;
        this.changed = i2;
    }
}
