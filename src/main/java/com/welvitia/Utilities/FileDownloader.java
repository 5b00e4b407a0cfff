package com.welvitia.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Streams one URL's response body into the given file; every failure is printed and reported by a
 * false return, so callers can tell a partial or missing file from a complete one.
 */
public class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    public static boolean downloadFile(String fileUrl, File file){
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutputStream = null;
        try {

            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(file);

            // One 1 MiB buffer (1024 * 1024 = 1,048,576 bytes) is reused for every chunk.
            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream; a 0 return would also end the loop, which only a
            // blocking stream never gives for a non-empty buffer.
            while((bufferLength = inputStream.read(buffer))>0 ){
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.close();
            inputStream.close();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // releases the file and the connection whether or not the copy finished
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }
}
