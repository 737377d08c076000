package app.ui;

import java.io.Serializable;

public abstract class SerializedWrapper extends ImmutableBase implements Serializable {
    private static final long serialVersionUID = 0;
    public final transient ImmutableMapBase delegate;

    public SerializedWrapper(ImmutableMapImpl immutableMapImpl) {
        this.delegate = immutableMapImpl;
    }
}
