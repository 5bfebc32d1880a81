package app.camera.stream;

import com.quavidex.magic.bean.DeviceInfo;

public class DeviceInfoTypeToken extends b.e.b.b0.a_2<DeviceInfo> {
    public DeviceInfoTypeToken(StreamManager streamManager) {
    }
}
