package com.prirenix.app000005.comic.event

/**
 * Asks the comic reader to buy the chapter shown; autoBuy is the state of the auto-buy checkbox.
 */
class ComicPayEvent(@JvmField val autoBuy: Boolean)
