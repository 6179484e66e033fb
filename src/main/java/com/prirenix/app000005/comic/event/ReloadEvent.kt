package com.prirenix.app000005.comic.event

/**
 * Asks the comic reader to load the chapter shown again.
 */
class ReloadEvent
