/*
 * Provider whose kind, fixed at construction, decides which two static factories fill leftProvider
 * and rightProvider and what get builds from them. Kind 0 takes two clock factories, and get
 * returns a TimedContextFactory. Kind 1 takes AvatarParser.databaseNameFactory and
 * Checks.schemaVersionFactory, and get returns a LocalDatabaseHelper built from the name and
 * version.
 */
package app.ui;

import android.content.Context;

public final class ProviderFactory2 implements Provider2 {
    /**
     * Supplies the Context; get asks it again on every call, so nothing is cached here.
     */
    public final Provider2 contextProvider;
    public final Provider2 leftProvider;
    public final int kind;
    public ProviderFactory2(ResultEntry contextProvider, int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 1: {
                KeyFactory keyFactory = AvatarParser.databaseNameFactory;
                KeyFactory factory = Checks.schemaVersionFactory;
                this.contextProvider = contextProvider;
                this.leftProvider = keyFactory;
                this.rightProvider = factory;
            } break;
            default: {
                ClockFactory firstFactory = CoreSupport.firstClockFactory;
                ClockFactory secondFactory = CoreUtils.secondClockFactory;
                this.contextProvider = contextProvider;
                this.leftProvider = firstFactory;
                this.rightProvider = secondFactory;
            }
            break;

        }
    }
    public final Provider2 rightProvider;

    public Object get() {
        switch (this.kind) {
            case 0:
                // Each get queries all three providers afresh and returns a new object.
                Context context = (Context)this.contextProvider.get();
                ClockSource generatedBindings1 = (ClockSource)this.leftProvider.get();
                ClockSource helper1 = (ClockSource)this.rightProvider.get();
                return new TimedContextFactory(context, generatedBindings1, helper1);
            default:
                Context context2 = (Context)this.contextProvider.get();
                String databaseName = (String)this.leftProvider.get();
                // The right provider's value is unboxed to int, so a null value throws
                // NullPointerException.
                int newVersion = (Integer)this.rightProvider.get();
                return new LocalDatabaseHelper(context2, newVersion, databaseName);
        }
    }
}
