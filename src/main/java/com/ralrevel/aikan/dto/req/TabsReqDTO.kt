package com.ralrevel.aikan.dto.req

/**
 * type picks the list: 1 bottom tabs, 2 "我的" functions, 3 settings entries, 4 top tabs.
 */
data class TabsReqDTO(
    val type: Int
)
