package app.record;

import com.quavidex.magic.vm.RecordVm;

import io.reactivex.functions.Consumer;

public final class RecordStartedConsumer implements Consumer<Long> {
    public final RecordVm vm;

    @Override
    public final void accept(Long tick) {
        // Marks the view model idle again one second after recording starts.
        this.vm.idle = true;
    }

    public RecordStartedConsumer(RecordVm vm) {
        this.vm = vm;
    }
}
