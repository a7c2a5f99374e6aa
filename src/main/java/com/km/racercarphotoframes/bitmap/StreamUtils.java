package com.km.racercarphotoframes.bitmap;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Closes the stream, ignoring null and any error on close.
     */
    public static void close(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }
}
