package observers;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of a bus stream (a Flowable) that can be disposed; subclasses handle its items,
 * error and end.
 */
public abstract class DisposableObserver<T> extends DisposableSubscriber<T> {
}
