package com.ralrevel.aikan.bus.event

import android.os.Bundle
import com.ralrevel.aikan.bus.BusEvent

/** The short-drama SDK finished starting; [isSuccess] tells whether it started. */
class DJXStartEvent(val isSuccess: Boolean) : BusEvent()

/** Arguments for the page that [com.ralrevel.aikan.MainActivity.switchToFragment] selects. */
class FragmentArgsEvent(val args: Bundle?) : BusEvent()

/** The chase page was selected: its lists reload. */
class RefreshDataEvent : BusEvent()

/** Edit mode of the history lists turned on or off. */
class HistoryManageEvent(val isSelect: Boolean) : BusEvent()

/** Select all (or none) in the history lists' edit mode. */
class BoxSelectEvent(val isSelect: Boolean) : BusEvent()
