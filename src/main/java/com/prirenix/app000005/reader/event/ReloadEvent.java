package com.prirenix.app000005.reader.event;

/**
 * Makes the reader load the data of the current page again.
 */
public class ReloadEvent {
}
