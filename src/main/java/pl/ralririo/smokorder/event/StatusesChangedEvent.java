package pl.ralririo.smokorder.event;

/**
 * The status dictionary has changed; subscribers reload it.
 */
public class StatusesChangedEvent {
}
