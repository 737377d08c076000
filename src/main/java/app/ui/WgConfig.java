/*
 * Parses wg-quick style text into one interface section plus peer sections, and writes it back
 * either as wg-quick text or as UAPI key=value lines. Parsing makes one pass that sorts lines by
 * section, handing each peer block to the builder as soon as it ends and holding interface lines
 * until the stream is done. Those lines are then checked one attribute at a time into a collector
 * that becomes the interface section. Instances are immutable after construction, and equality
 * covers the interface and the ordered peer list.
 */
package app.ui;

import static app.ui.ParseErrorReason.INVALID_KEY;
import static app.ui.ParseErrorReason.INVALID_VALUE;
import static app.ui.ParseErrorReason.MISSING_ATTRIBUTE;
import static app.ui.ParseErrorReason.MISSING_SECTION;
import static app.ui.ParseErrorReason.UNKNOWN_ATTRIBUTE;
import static app.ui.ParseErrorReason.UNKNOWN_SECTION;
import static java.util.Arrays.asList;
import static java.util.Collections.unmodifiableList;
import static java.util.Locale.ENGLISH;
import static java.util.Objects.requireNonNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Describes a fully parsed WireGuard configuration file and provides methods to write it in
 * different serialization formats.
 */
public final class WgConfig
{
	public final InterfaceSection interfaceSection;
	/**
	 * Unmodifiable copy of the builder's peers, so later changes to the builder do not reach this
	 * config.
	 */
	public final List<PeerSection> peers;

	public WgConfig(final ConfigBuilder builder)
	{
		// Fails with a NullPointerException carrying this message when no interface section was
		// set.
		interfaceSection = requireNonNull((InterfaceSection) builder.interfaceSection, "An [Interface] section is required");
		peers = unmodifiableList(new ArrayList<>((ArrayList<PeerSection>) builder.peers));
	}

	/**
	 * Create a configuration using data from the passed stream.
	 * @param input a stream containing text data which can be parsed as a configuration file
	 * @throws ConfigParseException if the stream does not contain a valid configuration file
	 * @return a constructed configuration
	 */
	public static WgConfig parse(final InputStream input)
	{
		try
		{
			final BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			final ConfigBuilder builder = new ConfigBuilder(12);

			String line;
			// inInterface and inPeer track the current section; hasInterface records that an
			// [Interface] header appeared at least once.
			boolean inInterface = false, inPeer = false, hasInterface = false;
			final List<String> interfaceLines = new ArrayList<>();
			final List<String> peerLines = new ArrayList<>();
			while ((line = reader.readLine()) != null)
			{
				// Remove comment
				final int commentIndex = line.indexOf('#');
				if (commentIndex != -1)
					line = line.substring(0, commentIndex);
				// Trimming after the cut turns a line holding only a comment or whitespace into an
				// empty line, which is skipped.
				line = line.trim();
				if (line.isEmpty())
					continue;

				// Any line starting with [ is a header; one other than [Interface] or [Peer],
				// compared case-insensitively, is rejected.
				if (line.startsWith("["))
				{
					// Handle section headers
					if (inPeer)
					{
						// The open peer block is closed before switching, and clearing the list
						// keeps its lines out of the next [Peer] block.
						builder.addPeer(peerLines);
						peerLines.clear();
					}
					if ("[Interface]".equalsIgnoreCase(line))
					{
						// A repeated [Interface] header appends to the same line list, so
						// attributes from both blocks are merged.
						inInterface = true;
						inPeer = false;
						hasInterface = true;
					}
					else if ("[Peer]".equalsIgnoreCase(line))
					{
						inInterface = false;
						inPeer = true;
					}
					else
						throw new ConfigParseException(1, 1, UNKNOWN_SECTION, line, null);
					continue;
				}

				// A key line before any section header is rejected as an unknown section.
				if (inInterface)
					interfaceLines.add(line);
				else if (inPeer)
					peerLines.add(line);
				else
					throw new ConfigParseException(1, 1, UNKNOWN_SECTION, line, null);
			}
			// The last peer block has no following header, so it is flushed here.
			if (inPeer)
				builder.addPeer(peerLines);
			if (!hasInterface)
				throw new ConfigParseException(1, 1, MISSING_SECTION, null, null);

			final ConfigCollector collector = new ConfigCollector();
			// Interface lines are checked only after the whole stream is read, so a missing
			// [Interface] is reported before any attribute error.
			for (final CharSequence sequence : interfaceLines)
			{
				// Handle attributes
				final ConfigAttribute configAttribute = (ConfigAttribute) ConfigAttribute.parse(sequence).orElseThrow(new ParseErrorFactory(sequence, 0));
				// Keys are matched in lower case, so "ListenPort" and "listenport" are the same;
				// any key not listed here is rejected.
				switch (configAttribute.key.toLowerCase(ENGLISH))
				{
					case "address":
						try
						{
							// Addresses accumulate across repeated Address lines, and the first
							// entry that fails to parse aborts the whole parse.
							for (final String addressString : ConfigAttribute.LIST_SEPARATOR.split(configAttribute.value))
								collector.addresses.add(AllowedIp.parse(addressString));
						}
						catch (final AddressParseException e)
						{
							throw new ConfigParseException(2, 2, INVALID_VALUE, e.input, e);
						}
						break;
					case "dns":
						try
						{
							for (final String dnsString : ConfigAttribute.LIST_SEPARATOR.split(configAttribute.value))
							{
								try
								{
									// dnsServers and dnsHosts keep separate order, so the writer
									// later lists all resolved servers before any host names.
									collector.dnsServers.add(EndpointResolver.resolve(dnsString));
								}
								catch (final AddressParseException e)
								{
									// Entries that are host names rather than addresses are kept as text
									if (e.type == InetAddress.class && EndpointResolver.HOSTNAME_PATTERN.matcher(dnsString).matches()) {
										collector.dnsHosts.add(dnsString);
									} else {
										throw e;
									}
								}
							}
						}
						catch (final AddressParseException e)
						{
							// A failure in any one entry rejects the whole DNS line.
							throw new ConfigParseException(2, 4, INVALID_VALUE, e.input, e);
						}
						break;
					case "listenport":
						final int listenPort;
						try
						{
							listenPort = Integer.parseInt(configAttribute.value);
							// Valid ports run from 0 to 65535, so 70000 is rejected here, while
							// non-numeric text goes through the NumberFormatException branch.
							if (listenPort < 0 || listenPort > 65535)
								throw new ConfigParseException(2, 8, INVALID_VALUE, String.valueOf(listenPort), null);
						}
						catch (final NumberFormatException e)
						{
							throw new ConfigParseException(2, 8, configAttribute.value, e);
						}
						// Port 0 becomes an empty Optional, so it counts as unset and is never
						// written back out; a later ListenPort line overwrites an earlier one.
						collector.listenPort = Optional.of(listenPort).filter(p -> p != 0);
						break;
					case "mtu":
						final int mtu;
						try
						{
							mtu = Integer.parseInt(configAttribute.value);
							// Only negative values are rejected; no upper bound is applied.
							if (mtu < 0)
								throw new ConfigParseException(2, 8, INVALID_VALUE, String.valueOf(mtu), null);
						}
						catch (final NumberFormatException e)
						{
							throw new ConfigParseException(2, 9, configAttribute.value, e);
						}
						// As with the port, an MTU of 0 is stored as absent.
						collector.mtu = Optional.of(mtu).filter(m -> m != 0);
						break;
					case "privatekey":
						try
						{
							// A later PrivateKey line replaces an earlier one, and a key that
							// fails to decode aborts parsing.
							collector.privateKey = new PrivateKeyHolder(KeyDecoder.decode(configAttribute.value));
						}
						catch (final KeyDecodeException e)
						{
							throw new ConfigParseException(2, 12, e);
						}
						break;
					case "excludedapplications":
						// Lists are split on the list separator and appended, so repeated lines
						// add up.
						collector.excludedApps.addAll(unmodifiableList(asList(ConfigAttribute.LIST_SEPARATOR.split(configAttribute.value))));
						break;
					case "includedapplications":
						collector.includedApps.addAll(unmodifiableList(asList(ConfigAttribute.LIST_SEPARATOR.split(configAttribute.value))));
						break;
					default:
						throw new ConfigParseException(2, 1, UNKNOWN_ATTRIBUTE, configAttribute.key, null);
				}
			}
			// PrivateKey is the only interface attribute that must be present.
			if (collector.privateKey == null)
				throw new ConfigParseException(2, 12, MISSING_ATTRIBUTE, null, null);
			// Included and excluded application lists may not both be non-empty.
			if (!collector.includedApps.isEmpty() && !collector.excludedApps.isEmpty())
				throw new ConfigParseException(2, 7, INVALID_KEY, null, null);

			builder.interfaceSection = new InterfaceSection(collector);

			return new WgConfig(builder);
		}
		catch (final Throwable e)
		{
			// Rethrows every caught throwable unchanged, including a checked IOException from
			// readLine, without declaring it.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Serialize this {@code WgConfig} to a {@code String} in the {@code wg-quick} file format.
	 * @return a {@code String} encoding of this {@code Config}
	 */
	public String toWgQuickString()
	{
		// Keys are written in a fixed order, empty lists and absent optional values are omitted,
		// and a blank line separates sections.
		final StringBuilder sb = new StringBuilder();

		sb.append("[Interface]\n");
		final StringBuilder interfaceSb = new StringBuilder();
		if (!interfaceSection.addresses.isEmpty())
			interfaceSb.append("Address = ").append(ConfigAttribute.join(interfaceSection.addresses)).append('\n');
		if (!interfaceSection.dnsServers.isEmpty() || !interfaceSection.dnsHosts.isEmpty()) {
			// Resolved servers are turned into text first and host names are added after them, so
			// a host name written before an address comes back after it.
			List<String> dnsList = (List<String>) interfaceSection.dnsServers.stream()
					.map(new ConfigMapper(0))
					.collect(Collectors.toList());
			dnsList.addAll(interfaceSection.dnsHosts);
			interfaceSb.append("DNS = ").append(ConfigAttribute.join(dnsList)).append('\n');
		}
		if (!interfaceSection.excludedApps.isEmpty())
			interfaceSb.append("ExcludedApplications = ").append(ConfigAttribute.join(interfaceSection.excludedApps)).append('\n');
		if (!interfaceSection.includedApps.isEmpty())
			interfaceSb.append("IncludedApplications = ").append(ConfigAttribute.join(interfaceSection.includedApps)).append('\n');
		interfaceSection.listenPort
				.ifPresent(new ConfigLineAppender(1, interfaceSb));
		interfaceSection.mtu
				.ifPresent(new ConfigLineAppender(2, interfaceSb));
		interfaceSb.append("PrivateKey = ").append(interfaceSection.privateKey.key.toBase64()).append('\n');
		sb.append(interfaceSb);

		for (final PeerSection peerSection : peers)
		{
			sb.append("\n[Peer]\n");
			final StringBuilder peerSb = new StringBuilder();
			if (!peerSection.allowedIps.isEmpty())
				peerSb.append("AllowedIPs = ").append(ConfigAttribute.join(peerSection.allowedIps)).append('\n');
			peerSection.endpoint
					.ifPresent(new ConfigLineAppender(7, peerSb));
			peerSection.persistentKeepalive
					.ifPresent(new ConfigLineAppender(8, peerSb));
			peerSection.presharedKey
					.ifPresent(new ConfigLineAppender(9, peerSb));
			peerSb.append("PublicKey = ").append(peerSection.publicKey.toBase64()).append('\n');
			sb.append(peerSb);
		}

		return sb.toString();
	}

	/**
	 * Serialize this {@code WgConfig} to a {@code String} of UAPI {@code key=value} lines,
	 * leaving out the address, DNS, MTU and application settings.
	 * @return a {@code String} encoding of the current configuration
	 */
	public String toUapiString()
	{
		// Keys are written in hex here, where toWgQuickString uses base64.
		final StringBuilder sb = new StringBuilder();

		final StringBuilder interfaceSb = new StringBuilder();
		interfaceSb.append("private_key=").append(interfaceSection.privateKey.key.toHex()).append('\n');
		interfaceSection.listenPort.ifPresent(new ConfigLineAppender(3, interfaceSb));
		sb.append(interfaceSb.toString());
		// replace_peers=true precedes the peer entries, so the receiving side drops any peers that
		// are not listed.
		sb.append("replace_peers=true\n");
		for (final PeerSection peerSection : peers)
		{
			final StringBuilder peerSb = new StringBuilder();
			// Each peer starts with its public_key line, and each allowed IP gets its own
			// allowed_ip line.
			peerSb.append("public_key=").append(peerSection.publicKey.toHex()).append('\n');
			for (final AllowedIp allowedIp : peerSection.allowedIps)
				peerSb.append("allowed_ip=").append(allowedIp).append('\n');
			// The endpoint passes through a mapping that may yield nothing, and then no endpoint
			// line is written.
			peerSection.endpoint.flatMap(new ConfigMapper(1)).ifPresent(new ConfigLineAppender(4, peerSb));
			peerSection.persistentKeepalive.ifPresent(new ConfigLineAppender(5, peerSb));
			peerSection.presharedKey.ifPresent(new ConfigLineAppender(6, peerSb));
			sb.append(peerSb.toString());
		}

		return sb.toString();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof WgConfig))
			return false;
		final WgConfig other = (WgConfig) obj;
		// Peer order matters, because list equality compares element by element.
		return interfaceSection.equals(other.interfaceSection) && peers.equals(other.peers);
	}

	@Override
	public int hashCode()
	{
		return (interfaceSection.hashCode() * 31) + peers.hashCode();
	}

	@Override
	public String toString()
	{
		return "(Config " + interfaceSection + " (" + peers.size() + " peers))";
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		// The unchecked cast lets T be inferred as an unchecked type at the call site, so a
		// checked exception escapes without a throws clause; the RuntimeException return type lets
		// callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
