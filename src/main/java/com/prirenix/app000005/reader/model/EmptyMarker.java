package com.prirenix.app000005.reader.model;

// Event without payload.
public class EmptyMarker {
}
