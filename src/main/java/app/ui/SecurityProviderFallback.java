/*
 * Runs a ProviderOperation against a java.security Provider, with the fallback policy chosen by
 * kind. The preferred provider names are looked up through Security.getProvider and any that are
 * missing are skipped, so the candidate list can be empty. The operation is then tried on each
 * candidate in order, and the first result is returned.
 */
package app.ui;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;

public final class SecurityProviderFallback {
    public final int kind;
    public final ProviderOperation delegate;

    public SecurityProviderFallback(ProviderOperation providerOperation, int i) {
        this.kind = i;
        this.delegate = providerOperation;
    }

    // Kind 0 tries the preferred providers and falls back to the default one, kind 1 always uses
    // the default one, other kinds fail when none of the preferred providers works.
    public final Object getInstance(String s) throws GeneralSecurityException {
        switch (kind) {
            case 0:
                {
                    String[] names = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        Provider provider = Security.getProvider(names[i]);
                        if (provider != null) {
                            list.add(provider);
                        }
                    }
                    // A failure on one candidate moves on to the next. Once the list is exhausted,
                    // including when it was empty, perform runs with a null provider, and that
                    // call's result or exception is what the caller sees.
                    Iterator iterator = list.iterator();
                    Exception e = null;
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        ProviderOperation delegate = this.delegate;
                        Object o;
                        if (!hasNext) {
                            o = delegate.perform(s, null);
                            return o;
                        }
                        Provider provider = (Provider) iterator.next();
                        try {
                            o = delegate.perform(s, provider);
                        } catch (Exception e1) {
                            if (e == null) {
                                e = e1;
                            }
                            continue;
                        }
                        return o;
                    }
                }
            case 1:
                // The null provider is passed straight to the delegate, whose handling decides
                // which provider ends up being used.
                return this.delegate.perform(s, null);
            default:
                {
                    // This mode adds a third name to the candidates and has no fallback to a null
                    // provider.
                    String[] names = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        Provider provider = Security.getProvider(names[i]);
                        if (provider != null) {
                            list.add(provider);
                        }
                    }
                    Exception e = null;
                    for (Provider provider : (ArrayList<Provider>) list) {
                        try {
                            return this.delegate.perform(s, provider);
                        } catch (Exception e1) {
                            if (e == null) {
                                e = e1;
                            }
                        }
                    }
                    // Reached when no candidate exists or every candidate failed. The first
                    // recorded failure becomes the cause, so with an empty list the cause is null.
                    throw new GeneralSecurityException("No good Provider found.", e);
                }
        }
    }
}
