package com.alviza.makeupschool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a JSON text from an address, from an internal file or from an asset. Each call gives ""
 * when it cannot.
 */
public class JSONParser {

    /**
     * Fetches url over HTTP and, when save is true, keeps the body in the internal file fileName.
     */
    public String getAndSaveJSONFromUrl(Context context, String url, boolean save, String fileName) {
        try {
            String json = read(new URL(url).openStream());
            if (save) {
                FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            return json;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Reads the internal file fileName, or the asset of that name when isAssets is true.
     */
    public String getJSONFromStorage(Context context, String fileName, boolean isAssets) {
        try {
            return read(isAssets ? context.getAssets().open(fileName) : context.openFileInput(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    private String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
