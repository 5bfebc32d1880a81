/*
 * Feeds live frames from the StreamManager singleton to the UI. streamingLive starts from isOpen,
 * turns true on device info and false on disconnect. onConnected sets pausedLive until the next
 * frame clears it. onCleared stops the stream and detaches the listener.
 */
package com.quavidex.magic.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.camera.stream.StreamManager;

import com.quavidex.magic.bean.DeviceInfo;

public class StreamingVm extends ViewModel {

    public StreamManager deviceManager;
    public MutableLiveData<Boolean> streamingLive = new MutableLiveData<>();
    public MutableLiveData<byte[]> dataLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> pausedLive = new MutableLiveData<>();

    public StreamingVm() {
        super();

        this.deviceManager = StreamManager.getInstance();
        this.deviceManager.listeners.add(this.deviceListener);

        this.streamingLive.setValue(this.deviceManager.isOpen());
    }

    @Override
    public void onCleared() {
        this.deviceManager.stopStream();
        this.deviceManager.listeners.remove(this.deviceListener);
        this.deviceManager = null;
        super.onCleared();
    }

    public StreamManager.Listener deviceListener = new StreamManager.Listener() {
        @Override
        public void onFrame(byte[] jpegBytes) {
            pausedLive.postValue(false);
            // postValue keeps only the latest value before the main thread runs, so frames
            // arriving faster than that are dropped.
            dataLive.postValue(jpegBytes);
        }

        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            streamingLive.postValue(true);
        }

        @Override
        public void onDisconnected() {
            pausedLive.postValue(false);
            streamingLive.postValue(false);
        }

        @Override
        public void onConnected() {
            pausedLive.postValue(true);
        }

        @Override
        public void onSizeChanged(int w, int h) {
        }
    };


}
