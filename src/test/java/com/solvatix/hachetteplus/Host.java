/*
 * Base of every test class. Before each test it resets the app's static state and starts a new
 * local collections server, with HachetteApp.url pointing at it; after each test it stops the
 * server and the image loader. Its helpers launch the splash as the launcher would, turn the main
 * looper until a condition holds, refresh the Scan screen and return the toast, and write an
 * expansion file of the exact size the app checks.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import collections.CollectionsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of each run: the collections server stand-in on this machine with
 * HachetteApp.url pointed at it, the start from the launcher, and the main looper turned while
 * background work goes on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /**
     * Total byte size of the zip that writeExpansionFile writes; the entry's data is padded to
     * reach it.
     */
    static final long EXPANSION_FILE_SIZE = 24248850L;

    HachetteApp app;
    CollectionsServer server;

    @Before
    public void startServer() throws Exception {
        // The cast holds only while the manifest names HachetteApp as the application class.
        app = (HachetteApp) RuntimeEnvironment.getApplication();
        // Each test is a new start of the app, whose static fields outlive a test here.
        for (Field field : HachetteApp.class.getDeclaredFields()) {
            // The exact modifier match picks fields that are private and static and nothing else,
            // so private static final constants are left alone; each match is reset to an empty
            // string.
            if (field.getModifiers() == (Modifier.PRIVATE | Modifier.STATIC) && field.getType() == String.class) {
                field.setAccessible(true);
                field.set(null, "");
            }
        }
        // These public fields fall outside the loop, so they are reset here one by one.
        HachetteApp.expansionFile = null;
        HachetteApp.obbLoaded = false;
        // A new server for each test, serving CollectionsServer.DATA; a test that replaces it must
        // point HachetteApp.url at the replacement.
        server = new CollectionsServer(CollectionsServer.DATA);
        HachetteApp.url = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
        // ImageLoader is a process-wide singleton, and destroying it lets the next test initialise
        // it again.
        ImageLoader.getInstance().destroy();
    }

    /** Starts the app as its launcher does. */
    SplashScreenActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher activity is not the splash.
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** Turns the main looper until done holds; fails after 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit. Each round idles first, so results that
        // background threads posted to the main looper run before the check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        // A lambda cannot assign a local variable, so a one-element array carries the polled
        // intent out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one must be
        // kept.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Pulls the Scan screen to refresh and returns the toast's text. */
    static String refresh(CollectionsListActivity scan) throws InterruptedException {
        // The count is taken first so that only a toast shown after this refresh ends the wait.
        int shown = ShadowToast.shownToastCount();
        scan.onRefresh();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Puts the main expansion file in place, as Play delivers it: a zip of the expected name and
     * size with one stored entry, whose data is changed after its CRC when corrupt.
     */
    static void writeExpansionFile(Context context, boolean corrupt) throws IOException {
        // The name and path come from the downloader's Helpers, the same calls APKExpansionSupport
        // uses to open the file.
        String name = Helpers.getExpansionAPKFileName(context, true, SplashScreenActivity.obbMainVersion);
        File file = new File(Helpers.generateSaveFileName(context, name));
        file.getParentFile().mkdirs();
        // A zip holding an empty entry measures the zip's own overhead: if that is N bytes, the
        // real entry gets EXPANSION_FILE_SIZE - N bytes of zeros, so the whole file is exactly
        // EXPANSION_FILE_SIZE.
        ByteArrayOutputStream empty = new ByteArrayOutputStream();
        writeZip(empty, new byte[0]);
        writeZip(new FileOutputStream(file), new byte[(int) (EXPANSION_FILE_SIZE - empty.size())]);
        if (corrupt) {
            try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
                // The midpoint falls inside the entry's stored data, so one rewritten byte keeps
                // the size right but breaks the CRC recorded for data.bin.
                data.seek(EXPANSION_FILE_SIZE / 2);
                data.write(1);
            }
        }
    }

    private static void writeZip(OutputStream out, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry("data.bin");
        CRC32 crc = new CRC32();
        crc.update(data);
        // STORED keeps the data uncompressed, so the file size follows the data length.
        // ZipOutputStream throws for a STORED entry unless its size and CRC are set before
        // putNextEntry.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(entry);
            zip.write(data);
        }
    }
}
