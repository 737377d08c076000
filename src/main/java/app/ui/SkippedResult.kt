package app.ui

/** The logs endpoint answered with a code meaning it is absent (or the path was not usable). */
class SkippedResult(val code: Int) : ChatResult()
