/*
 * Interface that joins Listener with a no-argument Kotlin function type and declares no members.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public interface CompositeListener extends Listener, Function0 {}
