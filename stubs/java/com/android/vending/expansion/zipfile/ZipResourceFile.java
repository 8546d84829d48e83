package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the expansion zip library (not served on Maven Central): an expansion file's
 * entries, read by java.util.zip.
 */
public class ZipResourceFile {

    public static final class ZipEntryRO {

        public final String mZipFileName;
        public final String mFileName;
        public final long mCompressedLength;
        public final long mUncompressedLength;
        /** -1 when the zip gives none. */
        public final long mCRC32;

        ZipEntryRO(String zipFileName, ZipEntry entry) {
            mZipFileName = zipFileName;
            mFileName = entry.getName();
            mCompressedLength = entry.getCompressedSize();
            mUncompressedLength = entry.getSize();
            mCRC32 = entry.getCrc();
        }

        public String getZipFileName() {
            return mZipFileName;
        }
    }

    private final ZipFile mZipFile;
    private final ZipEntryRO[] mEntries;

    public ZipResourceFile(String zipFileName) throws IOException {
        // Reads one zip only; the library's class can also add patch files whose entries override
        // the main file's.
        mZipFile = new ZipFile(zipFileName);
        ArrayList<ZipEntryRO> entries = new ArrayList<ZipEntryRO>();
        for (Enumeration<? extends ZipEntry> e = mZipFile.entries(); e.hasMoreElements(); ) {
            entries.add(new ZipEntryRO(zipFileName, e.nextElement()));
        }
        mEntries = entries.toArray(new ZipEntryRO[0]);
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries;
    }

    /** The entry's contents, or null when there is no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = mZipFile.getEntry(assetPath);
        return entry == null ? null : mZipFile.getInputStream(entry);
    }
}
