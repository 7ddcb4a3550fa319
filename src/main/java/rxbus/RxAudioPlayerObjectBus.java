package rxbus;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * Hands the playlist to the audio player. It keeps the last one, since the player subscribes
 * after it is sent.
 */
public class RxAudioPlayerObjectBus {

    private final FlowableProcessor<AudioPlayerObject> bus = BehaviorProcessor.<AudioPlayerObject>create().toSerialized();

    public void send(AudioPlayerObject audioPlayerObject) {
        bus.onNext(audioPlayerObject);
    }

    public Flowable<AudioPlayerObject> toObservable() {
        return bus;
    }
}
