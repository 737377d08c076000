/*
 * Singleton function reference that maps a match to the match returned by its next().
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MatchNextReference extends kotlin.jvm.internal.AdaptedFunctionReference implements KeyEventHandler {
  public static final MatchNextReference INSTANCE =
      new MatchNextReference(1, MatchResult.class, "next", "next()Lkotlin/text/MatchResult;", 0);

  public MatchNextReference(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object obj) {
    MatchResult match = (MatchResult) obj;
    Intrinsics.checkNotNullParameter(match, "p0");
    // Any MatchResult that is not a RegexMatchResult fails this cast with ClassCastException.
    return ((RegexMatchResult) match).next();
  }
}
