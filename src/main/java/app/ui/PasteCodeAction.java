/*
 * Paste handler for an email verification code. After haptic feedback it reads the first clipboard
 * item as text, trims it and checks that every character is a digit, space, hyphen or non-breaking
 * space. Only the digits are kept, and they become the code when their count matches the view
 * model's code length. A valid code goes to onCodeChanged, while any other outcome clears the
 * success flag and raises the error flag.
 */
package app.ui;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import ru.telviren.android.email.EmailLinkViewModel;

/**
 * Действие "Вставить код": берёт текст из буфера обмена и, если он состоит
 * только из цифр, пробелов и дефисов и даёт ровно нужное число цифр,
 * передаёт код в модель; иначе включает показ ошибки.
 */
public final class PasteCodeAction extends Lambda implements Function0 {
    public final ClipboardManager clipboard;
    public final Context context;
    public final EmailLinkViewModel viewModel;
    public final BoxScope boxScope;
    public final HapticHelper dismissAction;
    public final MutableState pasteErrorState;
    public final MutableState pasteSuccessState;
    public PasteCodeAction(HapticHelper dismissAction, BoxScope boxScope, EmailLinkViewModel viewModel, ClipboardManager clipboardManager, Context context, MutableState pasteSuccessState, MutableState pasteErrorState) {
        super(0);
        this.dismissAction = dismissAction;
        this.boxScope = boxScope;
        this.viewModel = viewModel;
        this.clipboard = clipboardManager;
        this.context = context;
        this.pasteSuccessState = pasteSuccessState;
        this.pasteErrorState = pasteErrorState;
    }

    @Override
    public final Object invoke() {
        // Haptic feedback comes first, so the user gets it even when the paste is rejected.
        this.dismissAction.performHeavyClick();
        Context context = this.context;
        String code = null;
        int index = 0;
        ClipboardManager clipboardManager = this.clipboard;
        Object clip;
        if (clipboardManager != null) {
            // Clipboard access can throw, so any error is caught and stored as a Result failure,
            // which later counts as no text.
            try {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null) {
                    // Only the first clip item is used; coerceToText also turns non-text items
                    // such as URIs into text.
                    ClipData.Item itemAt = primaryClip.getItemAt(0);
                    if (itemAt != null) {
                        CharSequence charSequence = itemAt.coerceToText(context);
                        if (charSequence != null) {
                            clip = charSequence.toString();
                        } else {
                            clip = null;
                        }
                    } else {
                        clip = null;
                    }
                } else {
                    clip = null;
                }
            } catch (Throwable e) {
                clip = ResultKt.createFailure(e);
            }
        } else {
            clip = null;
        }
        String data = (String) (clip instanceof Result.Failure ? null : clip);
        EmailLinkViewModel emailLinkViewModel = this.viewModel;
        // The expected length is read once, before parsing, and every check below compares against
        // it.
        int codeLength = emailLinkViewModel.getCodeLength().getValue();
        if (data != null) {
            String text = StringsKt.trim((CharSequence) data).toString();
            if (text != null) {
                // Trimmed text that is empty is treated like no clipboard text and leads to the
                // error path.
                if (text.length() <= 0) {
                    text = null;
                }
                if (text != null) {
                    int i = 0;
                    // The first pass only validates; the first disallowed character breaks out
                    // with code still null. For example "12a456" stops at 'a' and is rejected.
                    while (true) {
                        if (i >= text.length()) {
                            // Все символы допустимы: собираем только цифры
                            ArrayList list = new ArrayList<>();
                            // Character.isDigit also accepts non-ASCII decimal digits, and adding
                            // 48 to Character.digit rewrites each one as its ASCII digit, so the
                            // code that reaches the model holds only characters 0 to 9.
                            for (; index < text.length(); index++) {
                                char charAt = text.charAt(index);
                                int digit = Character.digit(charAt, 10);
                                Number number = digit;
                                if (!Character.isDigit(charAt) || digit < 0 || digit >= 10) {
                                    number = null;
                                }
                                Character character;
                                if (number != null) {
                                    character = (char) (number.intValue() + 48);
                                } else {
                                    character = null;
                                }
                                if (character != null) {
                                    list.add(character);
                                }
                            }
                            String digits = TextUtils.join("", list);
                            // Only an exact count is accepted: with length 6, "123 456" and
                            // "12-34-56" both give "123456", while "12-34" gives four digits and
                            // is rejected.
                            if (digits.length() == codeLength) {
                                code = digits;
                            }
                            break;
                        }
                        char charAt = text.charAt(i);
                        if (!Character.isDigit(charAt) && charAt != ' ' && charAt != '-' && charAt != '\u00a0') {
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        // On success the success and error states are left unchanged; only the rejected path
        // changes them.
        if (code != null) {
            emailLinkViewModel.onCodeChanged(code);
        } else {
            Boolean falseR = Boolean.FALSE;
            this.pasteSuccessState.setValue(falseR);
            Boolean trueR = Boolean.TRUE;
            this.pasteErrorState.setValue(trueR);
        }
        return Unit.INSTANCE;
    }
}
