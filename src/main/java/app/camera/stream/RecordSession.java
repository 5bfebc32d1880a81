/*
 * Keeps the current recording's recorder and its final and temporary file paths in one lazily
 * created static shared instance.
 */
package app.camera.stream;

import encoder.FileRecorder;

public class RecordSession {
    public FileRecorder recorder;
    public String filePath;
    public String tempFilePath;

    public static RecordSession INSTANCE;

    public static RecordSession getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RecordSession();
        }
        return INSTANCE;
    }
}
