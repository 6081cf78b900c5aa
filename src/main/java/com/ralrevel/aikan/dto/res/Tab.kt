package com.ralrevel.aikan.dto.res

/**
 * One entry of a tab or function list. optionType says what jump holds: a fragment or activity
 * class name, a web address, or an ad position id (see DefaultConstants).
 */
data class Tab(
    val name: String = "",
    val icon: String = "",
    val iconHover: String = "",
    val optionType: Int = 0,
    val jump: String = ""
)
