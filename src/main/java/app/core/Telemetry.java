/*
 * Static helpers that build analytics events with Analytics.newEvent, fill in key-value fields and
 * send them. The endpoint-failure path shortens the endpoint to a host label and turns raw error
 * text into a fixed category through classifyError. Plan events carry the shared volatile source
 * field. The session event adds a first_session flag when Checks reports a first session.
 */
package app.core;

import java.util.Locale;
import java.util.Map;

public final class Telemetry {
   /**
    * Volatile, so a value set on one thread is seen by logPlanSelected on other threads; it starts
    * as "direct".
    */
   public static volatile String source = "direct";
   public static final TextValue EMPTY = new TextValue("");

   public static void logEndpointFailure(Integer code, String endpoint, String reason) {
      Checks.checkNotNullParameter(endpoint, "endpoint");
      EventMap event = Analytics.newEvent();
      String trimmed = StringOps.trim(endpoint).toString();
      String host;
      if (!StringOps.contains(trimmed, "://", false)) {
         host = StringOps.take(60, trimmed);
      } else {
         // Full URLs are reduced to their host part
         host = "url";
         try {
            String afterScheme = StringOps.substringAfter(trimmed, "://");
            String authority = StringOps.substringBefore(afterScheme, '/', afterScheme);
            host = "url:".concat(StringOps.take(60, StringOps.substringBefore(authority, '?', authority)));
         } catch (Throwable ignored) {
         }
      }

      event.put("endpoint", host);
      if (code != null) {
         // The code is sent as a decimal string; a null code leaves the field out.
         event.put("code", String.valueOf(code.intValue()));
      }

      if (reason != null) {
         // A reason that EMPTY does not match is replaced by its category from classifyError; a
         // reason it matches is sent unchanged.
         event.put("reason", !EMPTY.matches(reason) ? classifyError(reason) : reason);
      }

      event.send();
   }

   // Bits of mask clear the optional arguments: 2 for code, 4 for reason
   public static void logEndpointFailure$default(String endpoint, Integer code, String reason, int mask) {
      if ((mask & 2) != 0) {
         code = null;
      }

      if ((mask & 4) != 0) {
         reason = null;
      }

      // Example: mask 6 drops both optional values and logs only the endpoint, while mask 0
      // forwards both.
      logEndpointFailure(code, endpoint, reason);
   }

   // Maps a raw error message to a coarse failure category
   public static String classifyError(String message) {
      if (message != null) {
         // Matching uses the Locale.ROOT lowercase form, so case never matters. The first group
         // that matches wins, in this order: dns_fail, rate_limit, timeout, connect_fail,
         // tls_fail, conn_reset, parse_fail, net_unreachable, cancelled, then other. For example,
         // "SSL handshake timed out" returns timeout, because that check comes before the TLS
         // words.
         String lower = message.toLowerCase(Locale.ROOT);
         Checks.checkNotNullExpressionValue(lower, "toLowerCase(...)");
         String category;
         if (!StringOps.contains(lower, "unable to resolve host", false)
            && !StringOps.contains(lower, "unknownhost", false)
            && !StringOps.contains(lower, "no address associated", false)
            && !StringOps.contains(lower, "hostname", false)) {
            if (!StringOps.contains(lower, "too many requests", false)
               && !StringOps.contains(lower, " 429", false)) {
               boolean timedOut = StringOps.contains(lower, "timed out", false);
               // category is preset to timeout and is replaced only when neither timeout phrase is
               // present.
               category = "timeout";
               if (!timedOut && !StringOps.contains(lower, "timeout", false)) {
                  if (!StringOps.contains(lower, "failed to connect", false)
                     && !StringOps.contains(lower, "connection refused", false)
                     && !StringOps.contains(lower, "connect refused", false)
                     && !StringOps.contains(lower, "econnrefused", false)) {
                     if (!StringOps.contains(lower, "trust anchor", false)
                        && !StringOps.contains(lower, "ssl", false)
                        && !StringOps.contains(lower, "tls", false)
                        && !StringOps.contains(lower, "cert", false)
                        && !StringOps.contains(lower, "handshake", false)) {
                        if (!StringOps.contains(lower, "connection reset", false)
                           && !StringOps.contains(lower, "connection abort", false)
                           && !StringOps.contains(lower, "broken pipe", false)
                           && !StringOps.contains(lower, "connection closed", false)
                           && !StringOps.contains(lower, "socket closed", false)
                           && !StringOps.contains(lower, "econnreset", false)) {
                           if (!StringOps.contains(lower, "parse", false)
                              && !StringOps.contains(lower, "json", false)
                              && !StringOps.contains(lower, "serialization", false)) {
                              if (!StringOps.contains(lower, "unreachable", false)
                                 && !StringOps.contains(lower, "network is", false)) {
                                 boolean canceled = StringOps.contains(lower, "canceled", false);
                                 category = "cancelled";
                                 if (!canceled && !StringOps.contains(lower, "cancelled", false)) {
                                    category = "other";
                                 }
                              } else {
                                 category = "net_unreachable";
                              }
                           } else {
                              category = "parse_fail";
                           }
                        } else {
                           category = "conn_reset";
                        }
                     } else {
                        category = "tls_fail";
                     }
                  } else {
                     category = "connect_fail";
                  }
               }
            } else {
               category = "rate_limit";
            }
         } else {
            category = "dns_fail";
         }

         return category;
      }

      // A null message maps to "unknown", which is kept apart from the "other" category for
      // non-matching text.
      return "unknown";
   }

   public static void logEventParams(String name, Map params) {
      Checks.checkNotNullParameter(name, "name");
      Checks.checkNotNullParameter(params, "params");
   }

   public static void logScreen(String screen) {
      CommonParams params = CommonParams.DEFAULTS;
      EventMap event = Analytics.newEvent();
      event.put("screen", screen);
      event.putAll(params);
      event.send();
   }

   public static void logPlanSelected(String plan, String reason) {
      Checks.checkNotNullParameter(plan, "plan");
      EventMap event = Analytics.newEvent();
      event.put("plan", plan);
      // source is read when the event is built, so the latest value set by any thread is used.
      event.put("source", source);
      if (reason != null) {
         event.put("reason", reason);
      }

      event.send();
   }

   public static void logFailure(String where, Throwable error) {
      Checks.checkNotNullParameter(where, "where");
      error.getMessage();
   }

   public static void logProperty(String key, String value) {
      // Unlike the other helpers, this goes through Analytics.track with two key/value pairs
      // instead of filling an EventMap.
      Analytics.track(new ValuePair("key", key), new ValuePair("value", value));
   }

   public static void logLevel(String value) {
      EventMap event = Analytics.newEvent();
      event.put("level", value);
      event.send();
   }

   public static void logReasonWithSession(String reason) {
      Checks.checkNotNullParameter(reason, "reason");
      EventMap event = Analytics.newEvent();
      event.put("reason", reason);
      // first_session is only ever sent as "true"; otherwise the field is left out.
      if (Checks.isFirstSession) {
         event.put("first_session", "true");
      }

      event.send();
   }
}
