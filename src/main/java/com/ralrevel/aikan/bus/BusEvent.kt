package com.ralrevel.aikan.bus

/** Base of every event sent on [Bus]. */
open class BusEvent
