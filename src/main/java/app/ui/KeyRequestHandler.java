package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.telviren.android.api.models.VPNKeyResponse;
import ru.telviren.android.model.VPNState;
import ru.telviren.android.viewmodel.VPNViewModel;

/**
 * Обрабатывает результат запроса ключа VPN к серверу:
 * разбирает успешные ответы, формирует сообщения об ошибках
 * и обновляет состояние соединения.
 */
public final class KeyRequestHandler extends SuspendBlockBase implements CoroutineBlock {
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
        return ((KeyRequestHandler) create((CoroutineScope2) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingleton coroutinesigleton = CoroutineSingleton.COROUTINE_SUSPENDED;
        BaseDescriptor.throwOnFailure(obj);
        ApiResult result = this.result;
        VPNViewModel viewModel = this.viewModel;
        // A null result is treated as a timeout.
        if (result == null) {
            viewModel.showErrorMessage(
                    "\u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d\u043e \u0432\u0440\u0435\u043c\u044f \u043e\u0436\u0438\u0434\u0430\u043d\u0438\u044f",
                    "TIMEOUT"
            );
        } else if (result instanceof Success) {
            VPNKeyResponse keyResponse = (VPNKeyResponse) ((Success) result).data;
            Integer statusCode = keyResponse.statusCode;
            // Only status 500 takes the errorTitle and errorMessage path. For any other status,
            // including a missing one, a non-empty error wins over a config that is present.
            if (statusCode == null || statusCode.intValue() != 500) {
                String error = keyResponse.error;
                if (error != null && error.length() != 0) {
                    viewModel.showErrorMessage(error, "SERVER_ERROR");
                } else {
                    String config = keyResponse.config;
                    if (config != null && config.length() != 0) {
                        // Key info is stored before the config is applied.
                        AnalyticsEvents.log(viewModel.analytics, "key_received", null, 12);
                        viewModel.keyInfo.setValue(keyResponse.keyInfo);
                        viewModel.applyConfig(config);
                    } else {
                        viewModel.showErrorMessage(
                                "\u0421\u0435\u0440\u0432\u0435\u0440 \u043d\u0435 \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u0438\u043b \u043a\u043e\u043d\u0444\u0438\u0433\u0443\u0440\u0430\u0446\u0438\u044e VPN",
                                "NO_KEY_DATA"
                        );
                    }
                }
            } else {
                String title = keyResponse.errorTitle;
                // A missing or blank title or message falls back to fixed text. This path sets the
                // error event and clears loading directly.
                if (title == null || TextChecks.isBlank(title)) {
                    title = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f \u043a\u043b\u044e\u0447\u0430";
                }
                String message = keyResponse.errorMessage;
                if (message == null || TextChecks.isBlank(message)) {
                    message = "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043a\u043b\u044e\u0447";
                }
                viewModel.errorEvent.setValue(new ShowTextLink(title, message));
                viewModel.loading.setValue(false);
            }
        } else if (result instanceof ApiFailure) {
            ApiFailure failure = (ApiFailure) result;
            String errorCode = VPNViewModel.errorCodeName(viewModel, failure);
            String rawMessage = failure.error.message;
            // A failure without a message falls back to fixed text.
            if (rawMessage == null) {
                rawMessage = "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430";
            }
            String message = rawMessage;
            AnalyticsParam analyticsParam = VPNViewModel.parseCredentials(viewModel, failure);
            // When parseCredentials yields a pair, a text-and-link error is shown and the state
            // becomes DISCONNECTED. Otherwise the generic message is shown with its error code.
            if (analyticsParam != null) {
                final String link = (String) analyticsParam.first;
                final String hyperlink = (String) analyticsParam.second;

                Analytics.logError(errorCode);

                ShowTextLink showTextLinkWithId = new ShowTextLink(link, hyperlink);

                viewModel.errorEvent.setValue(showTextLinkWithId);
                viewModel.loading.setValue(false);
                viewModel.vpnState.setValue(VPNState.DISCONNECTED);
            } else {
                viewModel.showErrorMessage(message, errorCode);
            }
        } else if (result instanceof ErrorResult) {
            // The network error message is shown as it stands.
            viewModel.showErrorMessage(((ErrorResult) result).message, "NETWORK_ERROR");
        } else if (result instanceof ApiParseError) {
            viewModel.showErrorMessage(
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 \u043e\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430",
                    "PARSE_ERROR"
            );
        }
        return Unit.INSTANCE;
    }
}
