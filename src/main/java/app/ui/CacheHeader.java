/*
 * Holds four numeric fields and stores them as a fixed 24-byte big-endian record: version and
 * entryCount as ints, then lastModified and size as longs. read takes the fields in the same order
 * write emits them, so a written header reads back equal under equals, which compares all four. A
 * file shorter than 24 bytes makes read throw EOFException.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
	public final int version;
	public final long size;
	public final long lastModified;
	public final int entryCount;

	/**
	 * Parameters run version, entryCount, lastModified, size, which is the file order rather than
	 * the order the fields are declared in.
	 */
	public CacheHeader(int version, int entryCount, long lastModified, long size) {
		this.version = version;
		this.entryCount = entryCount;
		this.lastModified = lastModified;
		this.size = size;
	}

	public final boolean equals(Object that) {
		if (this == that)
			return true;
		if (that == null || !(that instanceof CacheHeader))
			return false;
		CacheHeader otherHeader = (CacheHeader) that;
		return entryCount == otherHeader.entryCount && lastModified == otherHeader.lastModified
				&& version == otherHeader.version && size == otherHeader.size;
	}

	public final int hashCode() {
		return Objects.hash(entryCount, lastModified, version, size);
	}

	/**
	 * Reads a {@link CacheHeader} from the given file.
	 */
	public static CacheHeader read(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			return new CacheHeader(in.readInt(), in.readInt(), in.readLong(), in.readLong());
		}
	}

	/**
	 * Writes this {@link CacheHeader} to the given file, replacing any previous contents.
	 */
	public final void write(File file) throws IOException {
		// FileOutputStream below creates or truncates the file whether or not this delete
		// succeeded.
		file.delete();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(version);
			out.writeInt(entryCount);
			out.writeLong(lastModified);
			out.writeLong(size);
		}
	}
}
