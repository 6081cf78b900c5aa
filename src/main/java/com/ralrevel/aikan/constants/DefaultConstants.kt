package com.ralrevel.aikan.constants

import com.ralrevel.aikan.dto.res.Tab

/**
 * Built-in tab definitions. Several jump values are fully qualified class names held as plain
 * strings, so renaming or moving those classes will not update them.
 */
object DefaultConstants {
    const val ARGS_COLLECT = "collect"
    const val ARGS_HISTORY = "history"
    /**
     * These names are used in bottomTabs, so code comparing against the constant matches those
     * entries. The "剧场" entry in TopTabs is a separate literal and will not follow a change here.
     */
    const val SWITCH_FRAGMENT_THEATER_TAB_NAME = "剧场"
    const val SWITCH_FRAGMENT_CHASE_TAB_NAME = "追剧"

    /**
     * Host of the tab icons. A setting: the start and the tests point it at the stand-in server on
     * 127.0.0.1. The lists below are built on each read, so a change applies at once.
     */
    @JvmStatic
    var IMAGE_HOST = "http://203.0.113.10"

    private fun icon(name: String): String = IMAGE_HOST.trimEnd('/') + "/app_h5/icon/" + name

    /**
     * Every bottom tab uses optionType 7 with a fragment class name as jump.
     */
    val bottomTabs: List<Tab>
        get() = listOf(
        Tab(
            name = SWITCH_FRAGMENT_THEATER_TAB_NAME,
            icon = icon("dj_icon_tab_theater_unselect.png"),
            iconHover = icon("dj_icon_tab_theater_selected.png"),
            optionType = 7,
            jump = "com.ralrevel.aikan.main.TheaterStyleFragment"
        ),
        Tab(
            name = SWITCH_FRAGMENT_CHASE_TAB_NAME,
            icon = icon("dj_icon_tab_chase_unselect.png"),
            iconHover = icon("dj_icon_tab_chase_selected.png"),
            optionType = 7,
            jump = "com.ralrevel.aikan.main.ChaseFragment"
        ),
        Tab(
            name = "书城",
            icon = icon("dj_icon_tab_chase_unselect.png"),
            iconHover = icon("dj_icon_tab_chase_selected.png"),
            optionType = 7,
            jump = "com.ralrevel.aikan.main.MyStoryHomeFragment"
        ),
        Tab(
            name = "我的",
            icon = icon("dj_icon_tab_mine_unselect.png"),
            iconHover = icon("dj_icon_tab_mine_selected.png"),
            optionType = 7,
            jump = "com.ralrevel.aikan.main.MyHomeFragment"
        ),
    )
    /**
     * The optionType decides what jump holds. Types 8 and 9 carry numeric ID strings, and type 1
     * carries a fragment class name. Image fields are empty here.
     */
    val TopTabs: List<Tab>
        get() = listOf(
        Tab(
            name = "发现",
            icon = "",
            iconHover = "",
            optionType = 9,
            jump = "15899000025"
        ),
        Tab(
            name = "影视",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000116"
        ),
        Tab(
            name = "星座",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000088"
        ),
        Tab(
            name = "亲子",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000109"
        ),
        Tab(
            name = "游戏",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000102"
        ),
        Tab(
            name = "音乐",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000095"
        ),
        Tab(
            name = "生活",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000081"
        ),
        Tab(
            name = "颜值",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000074"
        ),
        Tab(
            name = "搞笑",
            icon = "",
            iconHover = "",
            optionType = 8,
            jump = "15899000060"
        ),
        Tab(
            name = "抖音",
            icon = "",
            iconHover = "",
            optionType = 1,
            jump = "com.ralrevel.aikan.main.MyVideoDrawFragment"
        ),
        Tab(
            name = "看剧",
            icon = "",
            iconHover = "",
            optionType = 1,
            jump = "com.ralrevel.aikan.main.DrawDramaFragment"
        ),
        Tab(
            name = "剧场",
            icon = "",
            iconHover = "",
            optionType = 1,
            jump = "com.ralrevel.aikan.main.TheaterStyleFragment"
        ),
    )
    /**
     * Types 3 and 4 leave jump empty, while type 1 points at an activity class name. The iconHover
     * icon is empty for every entry in this list.
     */
    val MyHomeTabs: List<Tab>
        get() = listOf(
        Tab(
            name = "我的历史",
            icon = icon("dj_icon_my_history.png"),
            iconHover = "",
            optionType = 3,
            jump = ""
        ),
        Tab(
            name = "我的收藏",
            icon = icon("dj_icon_my_collect.png"),
            iconHover = "",
            optionType = 4,
            jump = ""
        ),
        Tab(
            name = "设置",
            icon = icon("dj_icon_my_setting.png"),
            iconHover = "",
            optionType = 1,
            jump = "com.ralrevel.aikan.drama.SettingActivity"
        ),
        Tab(
            name = "用户反馈",
            icon = icon("dj_icon_my_report.png"),
            iconHover = "",
            optionType = 1,
            jump = "com.ralrevel.aikan.drama.ReportActivity"
        ),
    )
    /**
     * Type 0 pairs with a web address in jump. Type 1 pairs with an activity class name. Type 6
     * leaves jump empty.
     */
    val MySettingTabs: List<Tab>
        get() = listOf(
        Tab(
            name = "隐私协议",
            icon = "",
            iconHover = "",
            optionType = 0,
            jump = "https://docs.example/privacy-policy"
        ),
        Tab(
            name = "用户协议",
            icon = "",
            iconHover = "",
            optionType = 0,
            jump = "https://docs.example/user-agreement"
        ),
        Tab(
            name = "系统版本",
            icon = "",
            iconHover = "",
            optionType = 1,
            jump = "com.ralrevel.aikan.drama.VersionActivity"
        ),
        Tab(
            name = "清理缓存",
            icon = "",
            iconHover = "",
            optionType = 6,
            jump = ""
        ),
    )
}
