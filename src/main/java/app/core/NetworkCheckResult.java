package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NetworkCheckResult {
   public final String network;
   public final String networkType;
   public final boolean connected;
   public final boolean ipv6Route;
   public final Boolean ipv6Probe;
   public final boolean ipv4;
   public final List<String> checks;

   public final String summary() {
      return this.network
         + "|"
         + this.networkType
         + "|"
         + this.connected
         + "|"
         + this.ipv6Route
         + "|"
         + this.ipv6Probe
         + "|"
         + this.ipv4;
   }

   public NetworkCheckResult(String network, String networkType, boolean connected, boolean ipv6Route, Boolean ipv6Probe, boolean ipv4, List<String> checks) {
      this.network = network;
      this.networkType = networkType;
      this.connected = connected;
      this.ipv6Route = ipv6Route;
      this.ipv6Probe = ipv6Probe;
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
      if (!Intrinsics.areEqual(this.network, result.network)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.networkType, result.networkType)) {
         return false;
      }
      if (this.connected != result.connected) {
         return false;
      }
      if (this.ipv6Route != result.ipv6Route) {
         return false;
      }
      if (!Intrinsics.areEqual(this.ipv6Probe, result.ipv6Probe)) {
         return false;
      }
      if (this.ipv4 != result.ipv4) {
         return false;
      }
      if (!Intrinsics.areEqual(this.checks, result.checks)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int hash = (((((this.network.hashCode() * 31 + (this.networkType == null ? 0 : this.networkType.hashCode())) * 31)
         + Boolean.hashCode(this.connected)) * 31) + Boolean.hashCode(this.ipv6Route)) * 31;
      Boolean probe = this.ipv6Probe;
      int mixed = ((hash + (probe == null ? 0 : probe.hashCode())) * 31 + Boolean.hashCode(this.ipv4)) * 31;
      List<String> checks = this.checks;
      return mixed + (checks != null ? checks.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "Result(net="
         + this.network
         + ""
         + this.networkType
         + ""
         + this.connected
         + ", ipv6Route="
         + this.ipv6Route
         + ""
         + this.ipv6Probe
         + ", ipv4="
         + this.ipv4
         + ", checks="
         + this.checks
         + ")";
   }
}
