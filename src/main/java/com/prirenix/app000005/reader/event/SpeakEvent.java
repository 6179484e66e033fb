package com.prirenix.app000005.reader.event;

/**
 * Posted when speech playback stops, so the reader returns to the page last spoken.
 */
public class SpeakEvent {
}
