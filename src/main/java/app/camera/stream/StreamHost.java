package app.camera.stream;

public interface StreamHost {
}
