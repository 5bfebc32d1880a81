package app.record;

import com.quavidex.magic.vm.RecordVm;

import io.reactivex.functions.Consumer;

public final class RecordStartedConsumer implements Consumer<Long> {
    public final RecordVm vm;

    @Override
    public final void accept(Long tick) {
        // Marks the view model idle once recording starts emitting.
        this.vm.idle = true;
    }

    public RecordStartedConsumer(RecordVm vm) {
        this.vm = vm;
    }
}
