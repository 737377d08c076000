/*
 * Runs one of three ProbeFragment actions: go back, open a dialog for pasting a probe profile, or
 * share the last probe result as plain text. The profile dialog opens only when no probe is
 * running and the VPN is not connected. It prefills from the clipboard only when the clip looks
 * like a profile JSON. Refusals and failures appear as DialogState messages through DialogStageHub
 * instead of throwing.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import ru.telviren.android.viewmodel.VPNViewModel;

/**
 * One class serves several fragment actions, picked by the action code given at construction.
 * Codes 0 to 2 run inline and return Unit; any other code runs nothing.
 */
public final class ProbeActionLambda extends Lambda<Object> implements Function0<Object> {
    public final int action;
    public final ProbeFragment fragment;

    public ProbeActionLambda(ProbeFragment probeFragment, int i) {
        super(0);
        this.action = i;
        this.fragment = probeFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // Leaves this screen by popping the activity's fragment back stack.
                this.fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return Unit.INSTANCE;
            case 1:
                ProbeFragment probeFragment = this.fragment;
                // A tap during a running probe does nothing. probing must hold a Boolean, or the
                // unboxing cast fails.
                if (!((Boolean) probeFragment.probing.getValue()).booleanValue()) {
                    // Only an exact TRUE from isConnected blocks the dialog, so null or false lets
                    // it open.
                    if (!Intrinsics.areEqual(((VPNViewModel) probeFragment.viewModel.getValue()).isConnected().getValue(), Boolean.TRUE)) {
                        ProbeFragment probeFragment2 = this.fragment;
                        Context requireContext = probeFragment2.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                        EditText editText = new EditText(requireContext);
                        // Multi-line text input capped at 10 visible lines, which wraps rather
                        // than scrolling sideways.
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        editText.setSingleLine(false);
                        editText.setHorizontallyScrolling(false);
                        editText.setMaxLines(10);
                        editText.setHint("Вставьте JSON профиля (пусто = профиль по умолчанию)");
                        // Defaults to empty, which the hint treats as the default profile.
                        String str = "";
                        // Any failure while reading the clipboard is swallowed and leaves the
                        // field empty.
                        try {
                            Object systemService = probeFragment2.requireContext().getSystemService("clipboard");
                            ClipboardManager clipboardManager = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
                            String clipText = null;
                            if (clipboardManager != null) {
                                ClipData primaryClip = clipboardManager.getPrimaryClip();
                                if (primaryClip != null) {
                                    // Only the first clip item is read; it is coerced to text and
                                    // trimmed.
                                    ClipData.Item itemAt = primaryClip.getItemAt(0);
                                    if (itemAt != null) {
                                        CharSequence coerceToText = itemAt.coerceToText(probeFragment2.requireContext());
                                        if (coerceToText != null) {
                                            String obj = coerceToText.toString();
                                            if (obj != null) {
                                                clipText = StringsKt.trim((CharSequence) obj).toString();
                                            }
                                        }
                                    }
                                }
                            }
                            // A missing clipboard, clip, item or text all end here as an empty
                            // string.
                            if (clipText == null) {
                                clipText = "";
                            }
                            // Prefill only when the clipboard looks like a profile JSON
                            if (StringsKt.startsWith(clipText, "{", false) && StringsKt.contains((CharSequence) clipText, (CharSequence) "\"domains\"", false)) {
                                // For example, a clip of {"domains":[...]} is prefilled, while
                                // plain text or a JSON array is not.
                                str = clipText;
                            }
                        } catch (Throwable unused) {
                        }
                        editText.setText(str);
                        // 16 dp in pixels; at density 2.0 this gives 32 px side padding and 16 px
                        // top padding.
                        int i = (int) (16 * probeFragment2.getResources().getDisplayMetrics().density);
                        FrameLayout frameLayout = new FrameLayout(requireContext);
                        frameLayout.setPadding(i, i / 2, i, 0);
                        frameLayout.addView(editText);
                        // Cancel only dismisses the dialog. OK hands the EditText and the fragment
                        // to DialogClickListener with code 4.
                        new AlertDialog.Builder(requireContext).setTitle("Профиль пробы десинка").setMessage("Вставьте профиль в поле и нажмите OK.\nПусто → профиль по умолчанию.").setView(frameLayout).setNegativeButton("Отмена", null).setPositiveButton("OK", new DialogClickListener(4, editText, probeFragment2)).show();
                    } else {
                        DialogStageHub.show(new DialogState("Выключите VPN: проба идёт напрямую через сеть оператора", null, null, null, null, 2200L));
                    }
                }
                return Unit.INSTANCE;
            case 2:
                ProbeFragment probeFragment3 = this.fragment;
                // probeHandle must hold a String or null; a null or blank value shows a not-yet
                // message instead of sharing.
                String str3 = (String) probeFragment3.probeHandle;
                if (str3 != null && !StringsKt.isBlank(str3)) {
                    try {
                        // Sends the result as plain text with a fixed subject through the system
                        // chooser.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", "desync probe");
                        intent.putExtra("android.intent.extra.TEXT", str3);
                        probeFragment3.startActivity(Intent.createChooser(intent, "Поделиться результатом пробы"));
                    } catch (Throwable unused2) {
                        DialogStageHub.show(new DialogState("Не удалось открыть «Поделиться»", null, null, null, null, 2200L));
                    }
                } else {
                    DialogStageHub.show(new DialogState("Результата ещё нет", null, null, null, null, 2200L));
                }
                return Unit.INSTANCE;
            default:
                // Any other action code runs nothing here.
                return Unit.INSTANCE;
        }
    }
}
