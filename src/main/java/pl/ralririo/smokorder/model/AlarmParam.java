package pl.ralririo.smokorder.model;

/**
 * Body of POST alarms, which nothing sends yet.
 */
public class AlarmParam {
}
