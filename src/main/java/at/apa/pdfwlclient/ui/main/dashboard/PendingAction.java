package at.apa.pdfwlclient.ui.main.dashboard;

/**
 * An action that waits for the user to log in: its target is run with its argument once the login
 * screen returns with a subscription.
 */
public class PendingAction<T> {

    public interface Target<T> {
        void handle(T argument);
    }

    private final Target<T> target;
    private final T argument;

    public PendingAction(Target<T> target, T argument) {
        this.target = target;
        this.argument = argument;
    }

    public Target<T> getTarget() {
        return target;
    }

    public T getArgument() {
        return argument;
    }
}
