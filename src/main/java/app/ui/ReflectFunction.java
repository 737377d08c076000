/*
 * Reflective view of a callable, invoked by positional or named arguments, with its name,
 * signature, visibility and modifiers.
 */
package app.ui;

import java.util.List;
import java.util.Map;

public interface ReflectFunction extends ReflectElement {
    Object call(Object... args);

    Object callBy(Map args);

    String getName();

    List getParameters();

    ReflectType getReturnType();

    List getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
