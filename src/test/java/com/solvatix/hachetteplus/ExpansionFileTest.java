/*
 * Follows the expansion file's path. Without the file, the splash binds to and starts the
 * downloader, and the licence refusal leaves it waiting. A completed download then opens the file
 * and goes on to the main screen. The alarm receiver starts the service only when the file is
 * missing, and a corrupt entry fails the splash's CRC check.
 */
package com.solvatix.hachetteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The expansion file: its download behind the licence check, its opening, its CRC check. */
public class ExpansionFileTest extends Host {

    @Test
    public void withoutTheFileTheSplashStartsTheDownloadAndGetsTheRefusal() throws Exception {
        // Robolectric runs no service by itself, so the test builds this instance and registers
        // its binder; the splash's bind then reaches it.
        HachetteDownloaderService service = Robolectric.setupService(HachetteDownloaderService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HachetteDownloaderService.class), service.onBind(null));
        SplashScreenActivity splash = launch();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The intent is kept so the test can deliver it to the service by hand below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HachetteDownloaderService.class.getName(), started.getComponent().getClassName());

        // The host runs the started service; the splash hears its state through the stub.
        shadowOf(Looper.getMainLooper()).idle();
        // Set to true first, so the false checked below shows that the refusal path reset it.
        HachetteApp.obbLoaded = true;
        service.onStartCommand(started, 0, 1);
        // Three seconds is longer than the splash's two-second delay, so the absence of a started
        // activity shows that the splash keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(HachetteApp.obbLoaded);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // A completed download opens the file and moves on.
        writeExpansionFile(app, false);
        // The completed state goes straight to the splash's IDownloaderClient callback, and only
        // after the file is in place, because the callback opens the file.
        splash.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNotNull(HachetteApp.expansionFile);
        assertTrue(HachetteApp.obbLoaded);
        assertFalse(progress.isShowing());
    }

    @Test
    public void alarmReceiverStartsTheServiceOnlyWhenTheFileIsMissing() throws Exception {
        new HachetteAlarmReceiver().onReceive(app, new Intent());
        assertEquals(HachetteDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        writeExpansionFile(app, false);
        new HachetteAlarmReceiver().onReceive(app, new Intent());
        // getNextStartedService removes the intent it returns, so null means the second receive
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void validationFindsACorruptEntry() throws Exception {
        writeExpansionFile(app, true);
        SplashScreenActivity splash = launch();
        splash.validateXAPKZipFiles();
        // Validation can log after the call returns, so the test keeps polling the LVLDL log until
        // the entry named in writeZip shows up.
        waitFor(() -> ShadowLog.getLogsForTag("LVLDL").stream().anyMatch(log -> log.msg.equals("CRC does not match for entry: data.bin")));
    }
}
