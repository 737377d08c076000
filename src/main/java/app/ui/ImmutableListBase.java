package app.ui;

import java.util.RandomAccess;

/**
 * The RandomAccess marker tells callers that index-based access is fast.
 */
public abstract class ImmutableListBase extends AbstractList2 implements RandomAccess, ListInterface {
}
