/*
 * Reads one element from the wrapped reader: token codes 6, 1, 0 and 8 go to their matching parse
 * calls, and any other code ends in the reader's fail call.
 */
package app.ui

public class JsonValueParser(private val reader: SuspendCollector) {
    // Dispatches on the token code of the next element.
    public suspend fun invoke(scope: Flow2<*>): CompanionHost {
        return when (this.reader.jsonReader.peek().toInt()) {
            6 -> this.reader.parseAny(scope)
            1 -> this.reader.parseBoolean(true)
            0 -> this.reader.parseBoolean(false)
            8 -> this.reader.parseNull()
            else -> this.reader.jsonReader.fail("Can't begin reading element, unexpected token")
        };
    }
}
