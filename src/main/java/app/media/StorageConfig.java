/*
 * Holds a zero DEFAULT_VALUE and, when the class loads, looks up the shared external Pictures and
 * Movies directory paths.
 */
package app.media;

import android.os.Environment;

public class StorageConfig {
    public static final int DEFAULT_VALUE = 0;

    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
    }
}
