/*
 * Reads the app name string from the application's resources once, when the class is first loaded.
 */
package app.media;

import com.quavidex.magic.MagicApplication;
import com.quavidex.magic.R;

public class AppConfig {
    public static final String APP_NAME = MagicApplication.instance.getString(R.string.app_name);

    static {
        MagicApplication.instance.getString(R.string.app_name);
    }
}
