/*
 * Kinds of tracker a TrackingWorker can keep in trackerType.
 */
package app.tracking;

public enum TrackerType {
    Mapp,
    OEWA,
    REMOTE_LOG
}
