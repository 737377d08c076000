package app.ui;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.MutableState;

import java.net.IDN;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class HostSubmitAction extends Lambda implements Function0 {
    public final boolean loading;
    public final Set hosts;
    public final Function0 onStart;
    public final Function1 onHostSelected;
    public final boolean showDialogOnSuccess;
    public final MutableState input;
    public final MutableState showError;
    public final MutableState showDialog;

    public HostSubmitAction(boolean loading, Set hosts, Function0 onStart,
                     Function1 onHostSelected, boolean showDialogOnSuccess,
                     MutableState input, MutableState showError, MutableState showDialog) {
        super(0);
        this.loading = loading;
        this.hosts = hosts;
        this.onStart = onStart;
        this.onHostSelected = onHostSelected;
        this.showDialogOnSuccess = showDialogOnSuccess;
        this.input = input;
        this.showError = showError;
        this.showDialog = showDialog;
    }

    @Override
    public final Object invoke() {
        String rawValue = (String) input.getValue();
        
        // Early exit: submitting blank input or while loading is a no-op
        if (StringsKt.isBlank(rawValue) || loading) {
            return Unit.INSTANCE;
        }

        // STEP 1: Normalize user input to extract a potential hostname
        
        String trimmed = StringsKt.trim((CharSequence) input.getValue()).toString();
        // Lowercasing with Locale.ROOT keeps the result independent of the device locale, so "I"
        // always becomes "i".
        String normalized = trimmed.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");

        String validatedHost = null;
        
        // Reject empty input or input longer than 600 characters
        if (normalized.length() != 0 && normalized.length() <= 600) {
            
            // Strip http/https schemes
            String withoutScheme = StringsKt.removePrefix(normalized, "https://");
            String stripped = StringsKt.removePrefix(withoutScheme, "http://");

            // Remove path component (e.g., "/login" from "example.com/login")
            String extractedHost = StringsKt.substringBefore(stripped, '/', stripped);

            // Remove query parameters (e.g., "?id=123")
            String withoutQuery = StringsKt.substringBefore(extractedHost, '?', extractedHost);

            // Remove URL fragments (e.g., "#section")
            String withoutFragment = StringsKt.substringBefore(withoutQuery, '#', withoutQuery);

            // Remove user-info / credentials (e.g., "user:pass@" → "")
            String withoutAuth = StringsKt.substringAfter(withoutFragment, '@', withoutFragment);

            // Remove port number (e.g., ":8080" from "host:8080")
            String withoutPort = StringsKt.substringBefore(withoutAuth, ':', withoutAuth);

            // Remove leading www. prefix
            String cleaned = StringsKt.removePrefix(withoutPort, "www.");

            // Trim whitespace and trailing dots
            String trimmedResult = StringsKt.trim((CharSequence) cleaned).toString();
            // A trailing root dot is dropped, so "example.com." becomes "example.com".
            String candidate = StringsKt.trimEnd(trimmedResult, new char[]{'.'});

            // STEP 2: Validate the extracted hostname

            // Reject empty hosts or hosts containing spaces/commas
            if (candidate.length() == 0
                    || StringsKt.contains(candidate, ' ', false)
                    || StringsKt.contains(candidate, ',', false)) {
            } else {

                // Convert internationalized domain name to ASCII (punycode)
                Object punycodeResult;
                try {
                    // Flag 0x1 is IDN.ALLOW_UNASSIGNED
                    punycodeResult = IDN.toASCII(candidate, 0x1);
                } catch (Throwable t) {
                    // Any conversion error becomes a Failure, which turns into null below and
                    // shows the input error.
                    punycodeResult = ResultKt.createFailure(t);
                }

                if (punycodeResult instanceof Result.Failure) {
                    punycodeResult = null;
                }
                String asciiHost = (String) punycodeResult;

                // Reject failed conversions or hostnames longer than 253 characters
                if (asciiHost == null || asciiHost.length() > 253) {
                } else {

                    // Hostname must have at least 2 labels (e.g., "example" + "com")
                    List labels = StringsKt.split(asciiHost, new char[]{'.'}, false, 0);
                    
                    // Single-label names such as "localhost" are rejected. Empty labels from
                    // "a..b" fail the label pattern.
                    if (labels.size() >= 2) {

                        // Validate each label: alphanumeric start/end, allows hyphen in middle
                        Pattern labelPattern = Pattern.compile("^[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?$");
                        // Each label is 1 to 63 characters with no leading or trailing hyphen.
                        // Digits are allowed here but not in a non-punycode TLD.
                        Intrinsics.checkNotNullExpressionValue(labelPattern, "compile(...)");

                        Iterable labelIterable = (Iterable) labels;
                        boolean allLabelsValid;
                        if ((labelIterable instanceof Collection) && ((Collection) labelIterable).isEmpty()) {
                            allLabelsValid = true;
                        } else {
                            allLabelsValid = true;
                            Iterator labelIterator = labelIterable.iterator();
                            while (labelIterator.hasNext()) {
                                String label = (String) labelIterator.next();
                                Intrinsics.checkNotNullParameter(label, "input");
                                if (!labelPattern.matcher(label).matches()) {
                                    allLabelsValid = false;
                                    break;
                                }
                            }
                        }

                        // Extract TLD from the last label for final validation
                        String tld = (String) CollectionsKt.last(labels);
                        boolean tldValid = false;
                        
                        // Accept punycode-encoded TLDs (prefixed with "xn--")
                        if (StringsKt.startsWith(tld, "xn--", false)) {
                            tldValid = true;
                        
                        // TLD must be at least 2 chars and contain only lowercase ASCII letters
                        } else if (tld.length() < 2) {
                            tldValid = false;
                        } else {
                            int i = 0;
                            while (true) {
                                if (i >= tld.length()) {
                                    tldValid = true;
                                    break;
                                }
                                char c = tld.charAt(i);
                                // '{' is the character after 'z', so this accepts only 'a' to 'z'.
                                // "example.c0m" is rejected.
                                if ('a' <= c && c < '{') {
                                    i++;
                                } else {
                                    break;
                                }
                            }
                        }

                        // If all validation passes, assign the cleaned host for use
                        if (allLabelsValid && tldValid) {
                            // The stored host is the ASCII form, so an internationalized name is
                            // passed on in its "xn--" form.
                            validatedHost = asciiHost;
                        }
                    }
                }
            }
        }

        // STEP 3: Act on validation result
        if (validatedHost == null) {
            // Invalid host: show error to user
            showError.setValue(true);
        } else {
            // Valid host: emit analytics, notify callbacks and reset input
            try {
                // The count is the set size plus one, e.g. 3 hosts give "4". hosts is not checked
                // for the new value.
                int newCount = hosts.size() + 1;
                AnalyticsLogger.logEvent("custom_domain_added", MapsKt.mapOf(new Pair("count", String.valueOf(newCount))));
            } catch (Exception e) {
                e.getMessage();
            }

            // onStart runs before the host is delivered.
            onStart.invoke();
            onHostSelected.invoke(validatedHost);
            // Input is cleared only on success. On failure it is kept so the user can correct it.
            input.setValue("");
            showError.setValue(false);
            
            if (showDialogOnSuccess) {
                showDialog.setValue(true);
            }
        }
        
        return Unit.INSTANCE;
    }
}
