package app.ui;

/**
 * The outcome of sending a batch of client logs: acknowledged (AckOk), skipped because the
 * endpoint is absent (SkippedResult), or failed (SendError).
 */
public abstract class ChatResult {
}
