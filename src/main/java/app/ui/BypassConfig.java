/*
 * Holds two constants: a JSON text of named strategies, each a list of steps, and a fixed list of
 * four host names. Nothing here parses or uses them; other code reads them as static fields.
 */
package app.ui;

import java.util.List;

public abstract class BypassConfig {
    public static final String strategyJson;

    static {
        // The order array names all eleven keys of the strategies object, so a reader that walks
        // order can look each one up. Only the last four carry a platforms list, which holds
        // android alone. A step's pos is sometimes a number such as 1 or 128 and sometimes the
        // word sni or midsld, so a parser must accept both types. Steps of kind fake carry ttl and
        // sni but no pos.
        strategyJson = "{\n  \"version\": 1,\n  \"order\": [\"tlsrec_sni\",\"disorder_1\",\"disorder_midsld\",\"disorder_sni\",\"tlsrec_disorder\",\"oob_sni\",\"split_midsld\",\"fake8_mid\",\"fake8_past\",\"fake3_mid\",\"fake5_past\"],\n  \"strategies\": {\n    \"tlsrec_sni\":      { \"name\": \"tlsrec_sni\",      \"steps\": [ { \"kind\": \"tlsrec\", \"pos\": \"sni\" }, { \"kind\": \"split\", \"pos\": 1 } ] },\n    \"disorder_1\":      { \"name\": \"disorder_1\",      \"steps\": [ { \"kind\": \"disorder\", \"pos\": 1, \"ttl\": 1 } ] },\n    \"disorder_midsld\": { \"name\": \"disorder_midsld\", \"steps\": [ { \"kind\": \"disorder\", \"pos\": \"midsld\", \"ttl\": 1 } ] },\n    \"disorder_sni\":    { \"name\": \"disorder_sni\",    \"steps\": [ { \"kind\": \"disorder\", \"pos\": \"sni\", \"ttl\": 1 } ] },\n    \"tlsrec_disorder\": { \"name\": \"tlsrec_disorder\", \"steps\": [ { \"kind\": \"tlsrec\", \"pos\": \"sni\" }, { \"kind\": \"disorder\", \"pos\": \"sni\", \"ttl\": 1 } ] },\n    \"oob_sni\":         { \"name\": \"oob_sni\",         \"steps\": [ { \"kind\": \"oob\", \"pos\": \"sni\" } ] },\n    \"split_midsld\":    { \"name\": \"split_midsld\",    \"steps\": [ { \"kind\": \"split\", \"pos\": \"midsld\" } ] },\n    \"fake8_mid\":       { \"name\": \"fake8_mid\",       \"platforms\": [\"android\"], \"steps\": [ { \"kind\": \"fake\", \"ttl\": 8, \"sni\": \"www.google.com\" }, { \"kind\": \"split\", \"pos\": \"midsld\" } ] },\n    \"fake8_past\":      { \"name\": \"fake8_past\",      \"platforms\": [\"android\"], \"steps\": [ { \"kind\": \"fake\", \"ttl\": 8, \"sni\": \"www.google.com\" }, { \"kind\": \"split\", \"pos\": 128 } ] },\n    \"fake3_mid\":       { \"name\": \"fake3_mid\",       \"platforms\": [\"android\"], \"steps\": [ { \"kind\": \"fake\", \"ttl\": 3, \"sni\": \"www.google.com\" }, { \"kind\": \"split\", \"pos\": \"midsld\" } ] },\n    \"fake5_past\":      { \"name\": \"fake5_past\",      \"platforms\": [\"android\"], \"steps\": [ { \"kind\": \"fake\", \"ttl\": 5, \"sni\": \"www.google.com\" }, { \"kind\": \"split\", \"pos\": 128 } ] }\n  }\n}";
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array: set works, but add or remove
     * throws UnsupportedOperationException. The list is raw, so callers cast each element to
     * String.
     */
    public static final List blockedHosts = java.util.Arrays.asList(new String[]{"www.youtube.com", "i.ytimg.com", "youtubei.googleapis.com", "redirector.googlevideo.com"});
}
