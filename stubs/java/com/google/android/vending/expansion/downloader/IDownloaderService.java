package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** Stand-in (see IDownloaderClient): the download service as its clients see it. */
public interface IDownloaderService {

    /** Gives the service the messenger that its state changes are sent to. */
    void onClientUpdated(Messenger clientMessenger);
}
