package app.record;

import com.quavidex.magic.vm.RecordVm;

/**
 * Runs when the timer completes: stop recording, then post state 3.
 */
public final class RecordFinishAction implements c.a.j.a_2 {
    public final RecordVm vm;

    @Override
    public final void run() {
        this.vm.stopRecording();
        this.vm.stateLive.postValue(3);
    }

    public RecordFinishAction(RecordVm vm) {
        this.vm = vm;
    }
}
