/*
 * Delegates message-info lookup to the first provider in an ordered array that supports a class.
 * supportsType reports whether any provider does, and messageInfoFor throws when none does.
 */
package app.ui;

public final class CompositeMessageFactory implements MessageInfoProvider {
    /**
     * Must be assigned before either method runs. Order decides which provider wins when several
     * support the same class; an empty array makes every lookup fail.
     */
    public MessageInfoProvider[] factories;

    @Override // app.ui.MessageInfoProvider
    public final MessageInfo messageInfoFor(Class cls) {
        for (MessageInfoProvider messageInfoProvider : this.factories) {
            if (messageInfoProvider.supportsType(cls)) {
                return messageInfoProvider.messageInfoFor(cls);
            }
        }
        // Reached only when no provider matched, so a class that supportsType rejects always ends
        // here.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }

    @Override // app.ui.MessageInfoProvider
    public final boolean supportsType(Class cls) {
        MessageInfoProvider[] messageInfoProviderArr = this.factories;
        int i = 0;
        int length = messageInfoProviderArr.length;
        while (i < length) {
            MessageInfoProvider messageInfoProvider = messageInfoProviderArr[i];
            i++;
            if (messageInfoProvider.supportsType(cls)) {
                return true;
            }
        }
        return false;
    }
}
