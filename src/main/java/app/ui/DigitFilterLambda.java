/*
 * A one-argument Kotlin function that takes a String, strips every non-digit character when
 * digitsOnly is set, passes the result to delegate and returns Unit; a null argument is rejected
 * by the parameter check.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DigitFilterLambda extends Lambda implements Function1 {
	public final Function1 delegate;
	public final boolean digitsOnly;

	public DigitFilterLambda(Function1 delegate, boolean digitsOnly) {
		super(1);
		this.delegate = delegate;
		this.digitsOnly = digitsOnly;
	}

	@Override
	public final Object invoke(Object obj) {
		String filtered = (String) obj;
		Intrinsics.checkNotNullParameter(filtered, "it");

		if (digitsOnly) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < filtered.length(); i++) {
				char c = filtered.charAt(i);
				// Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones; with
				// digitsOnly set, "4a-2" becomes "42".
				if (Character.isDigit(c)) {
					sb.append(c);
				}
			}
			filtered = sb.toString();
			Intrinsics.checkNotNullExpressionValue(filtered, "toString(...)");
		}

		delegate.invoke(filtered);
		return Unit.INSTANCE;
	}
}
