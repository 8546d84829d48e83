package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Stand-in (see IDownloaderClient): turns a client's calls into messages to the service. */
public class DownloaderServiceMarshaller {

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message msg = Message.obtain(null, DownloaderService.MSG_REQUEST_CLIENT_UPDATE);
                // The client messenger travels as replyTo here, while the library's proxy puts it
                // in the message's data Bundle.
                msg.replyTo = clientMessenger;
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
