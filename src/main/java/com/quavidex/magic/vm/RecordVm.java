/*
 * Holds recording state and force-stops the RecordSession's FileRecorder. stopRecording does
 * nothing unless running; it disposes recordTask, sets the recorder's stop flags, wakes and
 * interrupts its threads, then marks the vm idle and posts state 2.
 */
package com.quavidex.magic.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.camera.stream.RecordSession;

import encoder.FileRecorder;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.locks.LockSupport;

public class RecordVm extends ViewModel {

    public boolean idle = true;
    public boolean running = false;

    public Disposable recordTask;

    public MutableLiveData<Integer> stateLive = new MutableLiveData<>();
    public MutableLiveData<String> messageLive = new MutableLiveData<>();

    public RecordVm() {
        super();
    }

    public void stopRecording() {
        if (!running) {
            return;
        }

        if (recordTask != null) {
            recordTask.dispose();
        }
        RecordSession session = RecordSession.getInstance();

        //强制停止录像
        FileRecorder muxer = session.recorder;
        if (muxer != null) {
            muxer.stopped = true;
            muxer.videoRecording = false;
            muxer.audioRecording = false;
            muxer.forceStop = true;
            // A parked mux thread would not see the stop flags, so waiting is cleared and the
            // thread unparked.
            if (muxer.waiting) {
                muxer.waiting = false;
                LockSupport.unpark(muxer.muxThread);
            }

            Thread thread = muxer.videoThread;
            if (thread != null) {
                thread.interrupt();
            }
            thread = muxer.muxThread;
            if (thread != null) {
                thread.interrupt();
            }
        }


        // The vm flags change only after the recorder has been signalled.
        running = false;
        idle = true;
        stateLive.postValue(2);
    }


    @Override
    public void onCleared() {
        super.onCleared();
    }
}
