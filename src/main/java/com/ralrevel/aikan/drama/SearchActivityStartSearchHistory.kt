/*
 * Suspend extension that shows the activity's search history by calling showHistory.
 */
package com.ralrevel.aikan.drama

/**
 * SearchActivity.startSearch 中搜索词为空时启动的协程体。
 */
suspend fun SearchActivity.startSearchHistory() {
    this.showHistory()
}
