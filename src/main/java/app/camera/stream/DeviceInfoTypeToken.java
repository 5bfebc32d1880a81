/*
 * Carries the DeviceInfo type so that Gson's fromJson builds that class.
 */
package app.camera.stream;

import com.google.gson.reflect.TypeToken;
import com.quavidex.magic.bean.DeviceInfo;

public class DeviceInfoTypeToken extends TypeToken<DeviceInfo> {
    public DeviceInfoTypeToken(StreamManager streamManager) {
    }
}
