/*
 * Supplies the Play expansion downloader with this app's licence key, salt and alarm receiver;
 * DownloaderService calls these getters itself during its licence check and its retries, so
 * nothing else in the app needs to call them.
 */
package com.solvatix.hachetteplus;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * Service de téléchargement du fichier d'expansion (OBB), démarré par le splash et par
 * HachetteAlarmReceiver.
 */
public class HachetteDownloaderService extends DownloaderService {

	// Placeholders: the app's licence key from the Play Console and its own salt go here.
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_KEY";
	private static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	@Override
	public String getPublicKey() {

		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {

		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {

		// Given by class name so that the downloader's retry alarm reaches HachetteAlarmReceiver.
		return HachetteAlarmReceiver.class.getName();
	}
}
