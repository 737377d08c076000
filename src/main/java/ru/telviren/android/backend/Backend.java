package ru.telviren.android.backend;

import com.wireguard.config.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public interface Backend {
    String[] OBFS_INFO_KEYS = {
            "obfs_version", "obfs_release", "obfuscation_mode", "mode_pool", "endpoint",
            "autoselect", "last_handshake_time_sec",
            "hop_count", "hop_last_reason", "hop_last_time_sec", "hop_mode_ok", "hop_mode_fail", "hop_first_handshake_ms",
            "ep_family", "v6_race", "v6_wins", "v6_losses", "v6_noroute"
    };
    Set<String> getRunningTunnelNames();

    default Map<String, String> getObfsInfo(Tunnel tunnel) {
        return Collections.emptyMap();
    }

    // Parses "key=value" lines, keeping only keys listed in OBFS_INFO_KEYS.
    static Map<String, String> parseObfsInfo(String raw) {
        // Example: "hop_count= 3 \nfoo=1\nbad" yields {hop_count=3}. The value is trimmed, foo is
        // not a known key, and bad has no '='.
        if (raw == null || raw.isEmpty()) return Collections.emptyMap();
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : raw.split("\\n")) {
            int eq = line.indexOf('=');
            // The check eq <= 0 skips lines that have no '=' or an empty key. Keys are not
            // trimmed, so a line such as " endpoint=x" is dropped.
            if (eq <= 0) continue;
            String k = line.substring(0, eq);
            for (String known : OBFS_INFO_KEYS) {
                // A repeated key keeps its last value but stays in the position where it was first
                // inserted in the map.
                if (known.equals(k)) { map.put(k, line.substring(eq + 1).trim()); break; }
            }
        }
        return map;
    }
    Tunnel.State getState(Tunnel tunnel) throws Exception;
    String getVersion() throws Exception;
    Statistics getStatistics(Tunnel tunnel) throws Exception;
    Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config wgConfig) throws Exception;
}
