package repository;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * A bus of string events: what is posted goes to everyone subscribed at that moment. The app
 * holds one instance of each bus, so that posters and subscribers meet.
 */
public abstract class StringEventBus {

    private final FlowableProcessor<String> events = PublishProcessor.<String>create().toSerialized();

    public void post(String event) {
        events.onNext(event);
    }

    public Flowable<String> observeEvents() {
        return events;
    }
}
