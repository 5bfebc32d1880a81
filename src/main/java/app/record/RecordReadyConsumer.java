/*
 * Sets the view model's idle flag each time its timer fires, whatever the tick value.
 */
package app.record;

import com.quavidex.magic.vm.RecordVm;

import io.reactivex.functions.Consumer;

public final class RecordReadyConsumer implements Consumer<Long> {
    public final RecordVm vm;

    @Override
    public final void accept(Long tick) {
        this.vm.idle = true;
    }

    public RecordReadyConsumer(RecordVm vm) {
        this.vm = vm;
    }
}
