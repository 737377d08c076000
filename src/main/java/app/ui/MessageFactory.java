/*
 * Stateless singleton that reports ByteCipher as both its primitive and key class and builds a
 * MessageHolder around a given keyset; it also holds a class logger.
 */
package app.ui;

import java.util.logging.Logger;

public final class MessageFactory implements CipherWrapper {
    public static final Logger logger = Logger.getLogger(MessageFactory.class.getName());
    public static final MessageFactory INSTANCE = new MessageFactory();

    @Override
    public final Class getPrimitiveClass() {
        return ByteCipher.class;
    }

    @Override
    public final Class getKeyClass() {
        return ByteCipher.class;
    }

    @Override
    public final Object createPrimitive(KeysetWrapper keyset) {
        return new MessageHolder(keyset);
    }
}
