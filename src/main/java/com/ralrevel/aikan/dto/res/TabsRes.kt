/*
 * Holds the entries the backend returns for one requested list type.
 */
package com.ralrevel.aikan.dto.res

data class TabsRes(
    val list: List<Tab> = emptyList()
)
