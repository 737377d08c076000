/*
 * Coroutine body that turns the outcome of a key request into view-model updates: a successful
 * response with key data applies the configuration, and the other outcomes become an error message
 * or dialog. The view model is the shared state, receiving error events, loading and connection
 * state, key info, or calls to showErrorMessage and applyConfig. Each invocation builds a fresh
 * instance through create and then runs the body at once, and the body never suspends.
 */
package app.ui;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import ru.telviren.android.api.models.VPNKeyResponse;
import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

/**
 * Обрабатывает результат запроса ключа VPN к серверу:
 * разбирает успешные ответы, формирует сообщения об ошибках
 * и обновляет состояние соединения.
 */
public final class KeyRequestHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiResult result;
    public final VPNViewModel viewModel;

    public KeyRequestHandler(final ApiResult result, final VPNViewModel viewModel, final Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new KeyRequestHandler(result, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((KeyRequestHandler) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesigleton = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure; otherwise that value is ignored.
        ResultKt.throwOnFailure(obj);
        ApiResult result = this.result;
        VPNViewModel viewModel = this.viewModel;
        // A null result is treated as a timeout and reported with the TIMEOUT code.
        if (result == null) {
            viewModel.showErrorMessage(
                    "\u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d\u043e \u0432\u0440\u0435\u043c\u044f \u043e\u0436\u0438\u0434\u0430\u043d\u0438\u044f",
                    "TIMEOUT"
            );
        } else if (result instanceof ApiResult.Success) {
            VPNKeyResponse keyResponse = (VPNKeyResponse) ((ApiResult.Success) result).getResponse();
            Integer statusCode = keyResponse.getResult();
            // Only a result code of exactly 500 takes the dialog branch below; a missing code or
            // any other value falls through to the error and key-data checks.
            if (statusCode == null || statusCode.intValue() != 500) {
                String error = keyResponse.getError();
                // A non-empty server error wins over any key data sent in the same response.
                if (error != null && error.length() != 0) {
                    viewModel.showErrorMessage(error, "SERVER_ERROR");
                } else {
                    String config = keyResponse.getKeyData();
                    if (config != null && config.length() != 0) {
                        // On key data, the receipt is logged, the server name is published as key
                        // info, and the configuration text goes to applyConfig.
                        LogManager.logEvent(viewModel.getContext(), "key_received", null, null);
                        viewModel.getKeyInfo().setValue(keyResponse.getServerName());
                        viewModel.applyConfig(config);
                    } else {
                        viewModel.showErrorMessage(
                                "\u0421\u0435\u0440\u0432\u0435\u0440 \u043d\u0435 \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u0438\u043b \u043a\u043e\u043d\u0444\u0438\u0433\u0443\u0440\u0430\u0446\u0438\u044e VPN",
                                "NO_KEY_DATA"
                        );
                    }
                }
            } else {
                // A blank or missing title or message is replaced by a fixed fallback text before
                // the dialog event is posted and loading is cleared.
                String title = keyResponse.getTitle();
                if (title == null || StringsKt.isBlank(title)) {
                    title = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f \u043a\u043b\u044e\u0447\u0430";
                }
                String message = keyResponse.getMessage();
                if (message == null || StringsKt.isBlank(message)) {
                    message = "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043a\u043b\u044e\u0447";
                }
                viewModel.getErrorEvent().setValue(new ShowTextLink(title, message));
                viewModel.getLoading().setValue(false);
            }
        } else if (result instanceof ApiResult.ApiFailure) {
            ApiResult.ApiFailure failure = (ApiResult.ApiFailure) result;
            String errorCode = VPNViewModel.errorCodeName(viewModel, failure);
            String rawMessage = failure.getError().getMessage();
            // A failure without a message falls back to a fixed server-error text.
            if (rawMessage == null) {
                rawMessage = "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430";
            }
            String message = rawMessage;
            Pair analyticsParam = VPNViewModel.parseCredentials(viewModel, failure);
            // When a pair comes back, its two strings fill the dialog, the error is logged under
            // the derived code, and the connection is forced to DISCONNECTED; with no pair, a
            // plain message is shown under that code.
            if (analyticsParam != null) {
                final String link = (String) analyticsParam.getFirst();
                final String hyperlink = (String) analyticsParam.getSecond();

                LogManager.logEvent(viewModel.getContext(), "vpn_error", errorCode, null);

                ShowTextLink showTextLinkWithId = new ShowTextLink(link, hyperlink);

                viewModel.getErrorEvent().setValue(showTextLinkWithId);
                viewModel.getLoading().setValue(false);
                viewModel.getVpnState().setValue(VPNState.DISCONNECTED);
            } else {
                viewModel.showErrorMessage(message, errorCode);
            }
        } else if (result instanceof ApiResult.ErrorResult) {
            // String.valueOf turns a missing exception message into the text "null" rather than
            // throwing.
            viewModel.showErrorMessage(String.valueOf(((ApiResult.ErrorResult) result).getError().getMessage()), "NETWORK_ERROR");
        } else if (result instanceof ApiResult.ApiParseError) {
            viewModel.showErrorMessage(
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 \u043e\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430",
                    "PARSE_ERROR"
            );
        }
        // Result subtypes not matched above fall through with no state change.
        return Unit.INSTANCE;
    }
}
