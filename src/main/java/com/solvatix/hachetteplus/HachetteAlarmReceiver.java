/*
 * When the alarm fires, starts HachetteDownloaderService through the expansion downloader library
 * if the expansion files still need downloading.
 */
package com.solvatix.hachetteplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Broadcast receiver for alarm triggering OBB download update.
 */
public class HachetteAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			DownloaderClientMarshaller.startDownloadServiceIfRequired(context,
					intent, HachetteDownloaderService.class);

		} catch (PackageManager.NameNotFoundException e) {

			// A missing package name is only printed; no download starts and nothing retries.
			e.printStackTrace();
		}
	}
}
