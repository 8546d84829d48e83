/*
 * Launch screen that makes sure the expansion zip is on the device before the app moves on. When
 * the file is missing and the downloader service reports that a download is needed, it shows a
 * progress dialog and waits for the download callbacks; the completed state makes the application
 * open the zip, which then calls startMain. Otherwise it waits two seconds and asks the
 * application to load collections, whose task also ends in startMain. It registers itself as the
 * application's current activity so both paths can reach it, and it also holds a background CRC
 * check of the zip's entries.
 */
package com.solvatix.hachetteplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class SplashScreenActivity extends Activity implements ComponentCallbacks, IDownloaderClient{
	
	/**
	 * Application object, set in onCreate; the download callback checks it for null.
	 */
	HachetteApp app = null;
	private ProgressDialog progressDialog;
	
	// Zip file expansion
	public static final int obbMainVersion = 5;
	public static final int obbPathVersion = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Enleve la barre de titre de l'application
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is set, which is why the title bar is
		// removed first.
		setContentView(R.layout.splash_screen);
		
		// Set HachetteApp
		app = (HachetteApp)getApplication();
		// Registers this screen so that the application's collection task and zip loader can call
		// startMain on it.
		app.setCurrentActivity(this);
		
		// Sans fichier d'expansion, attend le téléchargement (onDownloadStateChanged)
		try {
			// Both conditions must hold: the file is missing or has the wrong size, and the
			// service reports that a download is required. Returning here skips the delayed
			// collection load, and the download callbacks take over.
			if (!expansionFilesDelivered() && DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
					getIntent(), HachetteDownloaderService.class) != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				// The stub receives messages from the download service; onResume and onStop
				// connect and disconnect it.
				mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, HachetteDownloaderService.class);
				progressDialog = ProgressDialog.show(this, null, null);
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the screen falls through to the normal delayed load.
			e.printStackTrace();
		}
		
		// Affiche le splashscreen 2 secondes puis charge les collections
		Handler handler = new Handler();
		// The splash stays visible for 2000 ms before loading starts.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				app.getCollections();
			}
		}, 2000);
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // The stub is set only on the download path, so the null check keeps the normal path from
	    // touching it.
	    if (null != mDownloaderClientStub) {
	        mDownloaderClientStub.connect(this);
	    }
	}
 
	@Override
	protected void onStop() {
	    super.onStop();
	    if (null != mDownloaderClientStub) {
	        mDownloaderClientStub.disconnect(this);
	    }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public void startMain() {
		
		// Démarrage de l'activité principal
		Intent i = new Intent(this, MainActivity.class);
		// finish() removes the splash screen, so pressing back from the main screen does not
		// return here.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		
	}
	
	// Zip file management
	private static class XAPKFile {
        /**
         * Describes one expected expansion file: whether it is the main or the patch file, its
         * version, and its exact size in bytes.
         */
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
    
    /**
     * Only the main file is expected, at the main version and with the size in bytes that the
     * existence checks compare against.
     */
    private static final XAPKFile[] xAPKS = {new XAPKFile(true, obbMainVersion, 24248850L)};
    
    /**
     * Checked after every chunk; when true, validation stops and reports success.
     */
    private boolean mCancelValidation;
    /**
     * Weight of the newest speed sample in the running average.
     */
    private static final float SMOOTHING_FACTOR = 0.005f;

    /**
     * Checks that each expected file exists with the right size, then reads every entry that
     * stores a CRC and compares the computed CRC32 with it. Returns false on a missing file, an IO
     * error or a CRC mismatch, and true when every entry matches or validation was cancelled.
     * Progress is published as bytes checked, estimated milliseconds left and average speed.
     */
    void validateXAPKZipFiles() {
        AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                for (XAPKFile xf : xAPKS) {
                    String fileName = Helpers.getExpansionAPKFileName(SplashScreenActivity.this, xf.mIsMain, xf.mFileVersion);
                    if (!Helpers.doesFileExist(SplashScreenActivity.this, fileName, xf.mFileSize, false))
                        return false;
                    fileName = Helpers.generateSaveFileName(SplashScreenActivity.this, fileName);
                    ZipResourceFile zrf;
                    byte[] buf = new byte[1024 * 256];
                    try {
                        zrf = new ZipResourceFile(fileName);
                        ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
                        /**
                         * First calculate the total compressed length
                         */
                        long totalCompressedLength = 0;
                        // The compressed total is the base for the progress figures.
                        for (ZipResourceFile.ZipEntryRO entry : entries) {
                            totalCompressedLength += entry.mCompressedLength;
                        }
                        float averageVerifySpeed = 0;
                        long totalBytesRemaining = totalCompressedLength;
                        long timeRemaining;
                        /**
                         * Then calculate a CRC for every file in the Zip file,
                         * comparing it to what is stored in the Zip directory.
                         * Note that for compressed Zip files we must extract
                         * the contents to do this comparison.
                         */
                        for (ZipResourceFile.ZipEntryRO entry : entries) {
                            // Entries whose stored CRC is -1 are skipped.
                            if (-1 != entry.mCRC32) {
                                long length = entry.mUncompressedLength;
                                CRC32 crc = new CRC32();
                                DataInputStream dis = null;
                                try {
                                    dis = new DataInputStream(zrf.getInputStream(entry.mFileName));

                                    long startTime = SystemClock.uptimeMillis();
                                    while (length > 0) {
                                        // Reads at most one buffer at a time: with 600000 bytes
                                        // left and the 262144-byte buffer, the reads are 262144,
                                        // 262144 and 75712 bytes.
                                        int seek = (int) (length > buf.length ? buf.length : length);
                                        dis.readFully(buf, 0, seek);
                                        crc.update(buf, 0, seek);
                                        length -= seek;
                                        long currentTime = SystemClock.uptimeMillis();
                                        long timePassed = currentTime - startTime;
                                        // A zero-length interval gives no speed sample, since it
                                        // would divide by zero.
                                        if (timePassed > 0) {
                                            float currentSpeedSample = (float) seek / (float) timePassed;
                                            if (0 != averageVerifySpeed) {
                                                // Exponential average: with an average of 100
                                                // bytes/ms and a sample of 300, the new average is
                                                // 0.005*300 + 0.995*100 = 101, so a single slow or
                                                // fast chunk barely moves the estimate.
                                                averageVerifySpeed =
                                                        SMOOTHING_FACTOR * currentSpeedSample + (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
                                            } else {
                                                averageVerifySpeed = currentSpeedSample;
                                            }
                                            totalBytesRemaining -= seek;
                                            // Bytes divided by bytes per millisecond gives
                                            // milliseconds.
                                            timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
                                            this.publishProgress(new DownloadProgressInfo(
                                                    totalCompressedLength,
                                                    totalCompressedLength - totalBytesRemaining,
                                                    timeRemaining,
                                                    averageVerifySpeed)
                                            );
                                        }
                                        // Resetting the start time makes each sample measure only
                                        // the latest chunk.
                                        startTime = currentTime;
                                        if (mCancelValidation)
                                            return true;
                                    }
                                    // The whole entry is read before the comparison, and a single
                                    // mismatch fails the validation.
                                    if (crc.getValue() != entry.mCRC32) {
                                        Log.e("LVLDL", "CRC does not match for entry: " + entry.mFileName);
                                        Log.e("LVLDL","In file: " + entry.getZipFileName());
                                        return false;
                                    }
                                } finally {
                                    // The stream is closed on every exit from the entry, including
                                    // the cancel and mismatch returns.
                                    if (null != dis) {
                                        dis.close();
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            }
        };
        validationTask.execute(new Object());
    }
    
    /**
     * Checks only that each expected file exists with its expected size; the contents are not
     * read.
     */
    boolean expansionFilesDelivered() {
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }
    
    private IStub mDownloaderClientStub;
    private IDownloaderService mRemoteService;
    
    @Override
    public void onServiceConnected(Messenger m) {
        // Registering the stub's messenger with the service lets the service send state and
        // progress back to this activity.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
    	// Any state other than completed marks the zip as not loaded and waits for the next
    	// change.
    	if (newState != IDownloaderClient.STATE_COMPLETED) { HachetteApp.obbLoaded = false; return; };
    	// Opening the zip on the application's thread leads to startMain once it succeeds; the
    	// flag below is set right away, before that thread finishes.
    	if (app != null) app.loadResources();
    	progressDialog.dismiss();
    	HachetteApp.obbLoaded = true;
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
    	
    }
    
}
