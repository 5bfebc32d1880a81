/*
 * Stops the view model's recording when the observed stream reports an error, so a failure still
 * ends the recording.
 */
package app.record;

import com.quavidex.magic.vm.RecordVm;

import io.reactivex.functions.Consumer;

public final class RecordErrorConsumer implements Consumer<Throwable> {
    public final RecordVm vm;

    @Override
    public final void accept(Throwable error) {
        this.vm.stopRecording();
    }

    public RecordErrorConsumer(RecordVm vm) {
        this.vm = vm;
    }
}
