package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describes a transfer error and how it can be retried.
 */
public final class TransferErrorInfo {
  public final String title;
  public final String message;
  public final FailureKind icon;
  /**
   * May be null. equals compares it null-safely and hashCode counts null as 0.
   */
  public final Long waitUntilMs;
  public final RetryAction retry;
  public final String retryTitle;

  public TransferErrorInfo(String title, String message, FailureKind icon, Long waitUntilMs,
      RetryAction retry, String retryTitle) {
    // Only icon, retry and retryTitle are checked for null. title and message are stored as given.
    Intrinsics.checkNotNullParameter(icon, "icon");
    Intrinsics.checkNotNullParameter(retry, "retry");
    Intrinsics.checkNotNullParameter(retryTitle, "retryTitle");
    this.title = title;
    this.message = message;
    this.icon = icon;
    this.waitUntilMs = waitUntilMs;
    this.retry = retry;
    this.retryTitle = retryTitle;
  }

  /** Kotlin-style default-argument bridge. */
  public TransferErrorInfo(String title, String message, FailureKind icon, RetryAction retry,
      String retryTitle, int mask) {
    // Mask bits pick defaults: 4 replaces icon with WARNING, 16 replaces retry with NONE, and 32
    // replaces retryTitle with the built-in label. waitUntilMs is always null here. Mask 36
    // defaults icon and retryTitle.
    this(title, message, (mask & 4) != 0 ? FailureKind.WARNING : icon, null,
        (mask & 16) != 0 ? RetryAction.NONE : retry,
        (mask & 32) != 0 ? "Попробовать снова" : retryTitle);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof TransferErrorInfo)) return false;
    TransferErrorInfo that = (TransferErrorInfo) other;
    if (!Intrinsics.areEqual(this.title, that.title)) return false;
    if (!Intrinsics.areEqual(this.message, that.message)) return false;
    // Enum fields compare by identity. The others go through Intrinsics.areEqual, which accepts
    // nulls.
    if (this.icon != that.icon) return false;
    if (!Intrinsics.areEqual(this.waitUntilMs, that.waitUntilMs)) return false;
    if (this.retry != that.retry) return false;
    if (!Intrinsics.areEqual(this.retryTitle, that.retryTitle)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Fields combine in declaration order with multiplier 31, covering the same fields equals
    // compares.
    int result = this.title.hashCode();
    result = (result * 31) + this.message.hashCode();
    result = (result * 31) + this.icon.hashCode();
    result = (result * 31) + (this.waitUntilMs == null ? 0 : this.waitUntilMs.hashCode());
    result = (result * 31) + this.retry.hashCode();
    result = (result * 31) + this.retryTitle.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "TransferErrorInfo(title=" + this.title + ", message=" + this.message
        + ", icon=" + this.icon + ", waitUntilMs=" + this.waitUntilMs
        + ", retry=" + this.retry + ", retryTitle=" + this.retryTitle + ")";
  }
}
