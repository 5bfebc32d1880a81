package app.record;

import com.quavidex.magic.vm.RecordVm;

public final class RecordStartedConsumer implements c.a.j.b_2 {
    public final RecordVm vm;

    @Override
    public final void accept(Object it) {
        // Marks the view model idle once recording starts emitting.
        this.vm.idle = true;
    }

    public RecordStartedConsumer(RecordVm vm) {
        this.vm = vm;
    }
}
