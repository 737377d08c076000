/*
 * Abstract source that hands out a ProvidedResult on each get call; subclasses decide how it is
 * produced.
 */
package app.core;

public abstract class ResultProvider {

    public abstract ProvidedResult get();
}
