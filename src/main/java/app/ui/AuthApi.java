package app.ui;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style calls. Each takes a Continuation and returns its result as an Object.
 */
public interface AuthApi {
    Object fetchConfig(String token, ClientInfo client, Continuation continuation);
    Object register(String serverUrl, String tags, Continuation continuation);
    Object registerWithFlag(String session, String code, ClientInfo client, boolean verified, Continuation continuation);
}
