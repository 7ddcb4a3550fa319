package helper;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The "section ready" bus: a section's articles have been unpacked and can be shown. Only
 * subscribers present at the time hear of it.
 */
public class ZipHelper {

    public static class SectionReadyEvent {
        private final String sectionId;

        public SectionReadyEvent(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getSectionId() {
            return sectionId;
        }

        @Override
        public String toString() {
            return "SectionReady{" + sectionId + "}";
        }
    }

    private final FlowableProcessor<SectionReadyEvent> bus = PublishProcessor.<SectionReadyEvent>create().toSerialized();

    public void post(String sectionId) {
        bus.onNext(new SectionReadyEvent(sectionId));
    }

    public Flowable<SectionReadyEvent> observeSectionReady() {
        return bus;
    }
}
