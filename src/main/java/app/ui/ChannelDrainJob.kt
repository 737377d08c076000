/*
 * Yields j from a ye state, or from each ye node met while walking a JA state's list via f() back
 * to its head.
 */
package app.ui

suspend fun SequenceScope<Any?>.ChannelDrainJob(
    job: wD
) {
    val state = job.N()
    if (state is ye) {
        yield(state.j)
        return
    }
    if (state !is JA) return
    val list = state.b()
        ?: return
    var node = list.e() as GI
    while (node != list) {
        if (node is ye) {
            yield(node.j)
        }
        node = node.f()
    }
}
