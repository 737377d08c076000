/*
 * Immutable record of one network check. It holds the net and mccmnc strings, the ipv6, ipv6Route
 * and ipv4 flags, a nullable ipv6Addr Boolean and a list of CheckResult entries. equals and
 * hashCode compare and mix all seven fields. summary joins every field except checks with "|"
 * separators.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.ui.CheckResult;

public final class NetworkCheckResult {
   public final String net;
   public final String mccmnc;
   public final boolean ipv6;
   public final boolean ipv6Route;
   /**
    * Boxed and nullable, so it has three states: null prints as "null" in summary, hashes as 0 and
    * equals only another null.
    */
   public final Boolean ipv6Addr;
   public final boolean ipv4;
   public final List<CheckResult> checks;

   /**
    * Example: net "wifi", mccmnc null, ipv6 true, ipv6Route false, ipv6Addr null and ipv4 true
    * give "wifi|null|true|false|null|true". Because checks are left out, two results differing
    * only in checks share a summary.
    */
   public final String summary() {
      return this.net
         + "|"
         + this.mccmnc
         + "|"
         + this.ipv6
         + "|"
         + this.ipv6Route
         + "|"
         + this.ipv6Addr
         + "|"
         + this.ipv4;
   }

   public NetworkCheckResult(String net, String mccmnc, boolean ipv6, boolean ipv6Route, Boolean ipv6Addr, boolean ipv4, List<CheckResult> checks) {
      this.net = net;
      this.mccmnc = mccmnc;
      this.ipv6 = ipv6;
      this.ipv6Route = ipv6Route;
      this.ipv6Addr = ipv6Addr;
      this.ipv4 = ipv4;
      this.checks = checks;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof NetworkCheckResult)) {
         return false;
      }
      NetworkCheckResult result = (NetworkCheckResult)other;
      if (!Intrinsics.areEqual(this.net, result.net)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.mccmnc, result.mccmnc)) {
         return false;
      }
      if (this.ipv6 != result.ipv6) {
         return false;
      }
      if (this.ipv6Route != result.ipv6Route) {
         return false;
      }
      if (!Intrinsics.areEqual(this.ipv6Addr, result.ipv6Addr)) {
         return false;
      }
      if (this.ipv4 != result.ipv4) {
         return false;
      }
      // checks is compared with List.equals, so both element order and CheckResult equality
      // matter.
      if (!Intrinsics.areEqual(this.checks, result.checks)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Standard fold with multiplier 31 over the fields in declaration order; mccmnc, ipv6Addr
      // and checks each add 0 when null.
      int hash = (((((this.net.hashCode() * 31 + (this.mccmnc == null ? 0 : this.mccmnc.hashCode())) * 31)
         + Boolean.hashCode(this.ipv6)) * 31) + Boolean.hashCode(this.ipv6Route)) * 31;
      Boolean probe = this.ipv6Addr;
      int mixed = ((hash + (probe == null ? 0 : probe.hashCode())) * 31 + Boolean.hashCode(this.ipv4)) * 31;
      List<CheckResult> checks = this.checks;
      return mixed + (checks != null ? checks.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "Result(net="
         + this.net
         + ""
         + this.mccmnc
         + ""
         + this.ipv6
         + ", ipv6Route="
         + this.ipv6Route
         + ""
         + this.ipv6Addr
         + ", ipv4="
         + this.ipv4
         + ", checks="
         + this.checks
         + ")";
   }
}
