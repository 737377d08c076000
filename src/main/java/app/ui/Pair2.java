/*
 * Holds two final, possibly null object references and is Serializable. equals compares both parts
 * with null-safe Intrinsics.areEqual. hashCode is 31 times first's hash plus second's hash, with
 * null counting as 0. toString prints (first, second).
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair2 implements Serializable {
	public final Object second;
	public final Object first;

	public Pair2(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof Pair2)) return false;
		Pair2 pair = (Pair2) other;
		return Intrinsics.areEqual(first, pair.first) && Intrinsics.areEqual(second, pair.second);
	}

	public final int hashCode() {
		int hash = first == null ? 0 : first.hashCode();
		return (hash * 31) + (second != null ? second.hashCode() : 0);
	}

	public final String toString() {
		return "(" + first + ", " + second + ")";
	}
}
