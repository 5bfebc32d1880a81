/*
 * When the observed stream completes, stops the recording and then posts state 3 to the view
 * model's state LiveData.
 */
package app.record;

import com.quavidex.magic.vm.RecordVm;

import io.reactivex.functions.Action;

public final class RecordFinishAction implements Action {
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
