/*
 * Copies the body of an HTTP GET response into a local file through a 1 KB buffer. Any failure
 * along the way is caught and only printed, so the caller gets no error signal.
 */
package com.norletor.korisnik.myapplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader
    {

//Downloads the content of the given URL into the given file
public static void DownloadFile(String fileURL,File file)
{
    try {

        FileOutputStream f = new FileOutputStream(file);
        URL u = new URL(fileURL);
        HttpURLConnection c;

        c = (HttpURLConnection) u.openConnection();
        c.setRequestMethod("GET");
        c.setDoOutput(false);
        c.connect();

        InputStream in = c.getInputStream();

        byte[] buffer = new byte[1024];
        int len1 = 0;
        // read returns -1 at end of stream, which ends the loop.
        while ((len1 = in.read(buffer)) > 0) {
            f.write(buffer, 0, len1);
        }
        f.close();
    } catch (Exception e) {
        e.printStackTrace();

    }
}
}
