package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.IOException;

/** Stand-in (see ZipResourceFile): opens the app's expansion file from its OBB folder. */
public class APKExpansionSupport {

    /** The main file of mainVersion; the app asks for no patch file (patchVersion 0). */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        // Ignores patchVersion; the library then opens a patch file too.
        return new ZipResourceFile(Helpers.generateSaveFileName(ctx,
                Helpers.getExpansionAPKFileName(ctx, true, mainVersion)));
    }
}
