package com.ralrevel.aikan.main.fragments

/** A page whose list the host reloads when it becomes current. */
interface DataLoadable {
    /**
     * ChaseFragment calls this on every page change, RefreshDataEvent and child update, so it may
     * run many times.
     */
    fun loadData()
}
