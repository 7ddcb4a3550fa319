package helper;

import bus.RxProgressBus;
import io.reactivex.Flowable;

/**
 * The download progress bus under the name the download chain and the readers use; one instance
 * serves as both (see RxProgressBus).
 */
public class PdfHelper extends RxProgressBus {

    public Flowable<ProgressEvent> observeProgress() {
        return toObservable();
    }
}
