/*
 * Single operation that takes a Continuation and returns an untyped result.
 */
package app.ui;

import kotlin.coroutines.Continuation;

public interface ResultMapper {
    Object map(Continuation continuation);
}
