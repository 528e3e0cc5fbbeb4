/*
 * Reads everything at a URL into memory, returning null instead of throwing when the URL is
 * malformed or the read fails.
 */
package com.xr.common.utils;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class FileUtil {

    public static byte[] getFileStream(String url) {
        try {
            return IOUtils.toByteArray(new URL(url));
        } catch (IOException e) {
            return null;
        }
    }

}
