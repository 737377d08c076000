/*
 * MessageInfoProvider with two behaviours chosen by variant. Variant 0, which is the shared
 * DEFAULT, serves message info for subclasses of Host by asking that type's default instance. Any
 * other variant supports no type and throws if asked.
 */
package app.ui;

public final class MessageInfoFactory implements MessageInfoProvider {
    public static final MessageInfoFactory DEFAULT = new MessageInfoFactory(0);

    public final int variant;

    public MessageInfoFactory(int i3) {
        this.variant = i3;
    }

    @Override
    public final MessageInfo messageInfoFor(Class cls) {
        switch (this.variant) {
            case 0:
                // An exception from the lookup is wrapped in a RuntimeException that names the
                // class; a class outside Host gets an IllegalArgumentException instead.
                if (Host.class.isAssignableFrom(cls)) {
                    try {
                        return (MessageInfo) Host.defaultInstanceFor(cls.asSubclass(Host.class)).invokeMethod(3);
                    } catch (Exception e5) {
                        throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e5);
                    }
                } else {
                    throw new IllegalArgumentException("Unsupported message type: ".concat(cls.getName()));
                }
            default:
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override
    public final boolean isSupported(Class cls) {
        switch (this.variant) {
            case 0:
                // This is the same check messageInfoFor uses, so callers can test a class first
                // and avoid its exceptions.
                return Host.class.isAssignableFrom(cls);
            default:
                return false;
        }
    }
}
