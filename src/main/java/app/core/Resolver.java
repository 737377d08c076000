/*
 * Single-method contract that turns a ResolveRequest into a Resolution.
 */
package app.core;

public interface Resolver {
    Resolution resolve(ResolveRequest request);
}
