package com.ralrevel.aikan.constants

import com.ralrevel.aikan.dto.res.Tab

/**
 * Built-in tab definitions. Several opData values are fully qualified class names held as plain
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
     * Every bottom tab uses opType 7 with a fragment class name as opData.
     */
    val bottomTabs = listOf(
        Tab(
            name = SWITCH_FRAGMENT_THEATER_TAB_NAME,
            img = "http://203.0.113.10/app_h5/icon/dj_icon_tab_theater_unselect.png",
            select = "http://203.0.113.10/app_h5/icon/dj_icon_tab_theater_selected.png",
            opType = 7,
            opData = "com.ralrevel.aikan.main.TheaterStyleFragment"
        ),
        Tab(
            name = SWITCH_FRAGMENT_CHASE_TAB_NAME,
            img = "http://203.0.113.10/app_h5/icon/dj_icon_tab_chase_unselect.png",
            select = "http://203.0.113.10/app_h5/icon/dj_icon_tab_chase_selected.png",
            opType = 7,
            opData = "com.ralrevel.aikan.main.ChaseFragment"
        ),
        Tab(
            name = "书城",
            img = "http://203.0.113.10/app_h5/icon/dj_icon_tab_chase_unselect.png",
            select = "http://203.0.113.10/app_h5/icon/dj_icon_tab_chase_selected.png",
            opType = 7,
            opData = "com.ralrevel.aikan.main.MyStoryHomeFragment"
        ),
        Tab(
            name = "我的",
            img = "http://203.0.113.10/app_h5/icon/dj_icon_tab_mine_unselect.png",
            select = "http://203.0.113.10/app_h5/icon/dj_icon_tab_mine_selected.png",
            opType = 7,
            opData = "com.ralrevel.aikan.main.MyHomeFragment"
        ),
    )
    /**
     * The opType decides what opData holds. Types 8 and 9 carry numeric ID strings, and type 1
     * carries a fragment class name. Image fields are empty here.
     */
    val TopTabs = listOf(
        Tab(
            name = "发现",
            img = "",
            select = "",
            opType = 9,
            opData = "15899000025"
        ),
        Tab(
            name = "影视",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000116"
        ),
        Tab(
            name = "星座",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000088"
        ),
        Tab(
            name = "亲子",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000109"
        ),
        Tab(
            name = "游戏",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000102"
        ),
        Tab(
            name = "音乐",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000095"
        ),
        Tab(
            name = "生活",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000081"
        ),
        Tab(
            name = "颜值",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000074"
        ),
        Tab(
            name = "搞笑",
            img = "",
            select = "",
            opType = 8,
            opData = "15899000060"
        ),
        Tab(
            name = "抖音",
            img = "",
            select = "",
            opType = 1,
            opData = "com.ralrevel.aikan.main.MyVideoDrawFragment"
        ),
        Tab(
            name = "看剧",
            img = "",
            select = "",
            opType = 1,
            opData = "com.ralrevel.aikan.main.DrawDramaFragment"
        ),
        Tab(
            name = "剧场",
            img = "",
            select = "",
            opType = 1,
            opData = "com.ralrevel.aikan.main.TheaterStyleFragment"
        ),
    )
    /**
     * Types 3 and 4 leave opData empty, while type 1 points at an activity class name. The select
     * icon is empty for every entry in this list.
     */
    val MyHomeTabs = listOf(
        Tab(
            name = "我的历史",
            img = "http://203.0.113.10/app_h5/icon/dj_icon_my_history.png",
            select = "",
            opType = 3,
            opData = ""
        ),
        Tab(
            name = "我的收藏",
            img = "http://203.0.113.10/app_h5/icon/dj_icon_my_collect.png",
            select = "",
            opType = 4,
            opData = ""
        ),
        Tab(
            name = "设置",
            img = "http://203.0.113.10/app_h5/icon/dj_icon_my_setting.png",
            select = "",
            opType = 1,
            opData = "com.ralrevel.aikan.drama.SettingActivity"
        ),
        Tab(
            name = "用户反馈",
            img = "http://203.0.113.10/app_h5/icon/dj_icon_my_report.png",
            select = "",
            opType = 1,
            opData = "com.ralrevel.aikan.drama.ReportActivity"
        ),
    )
    /**
     * Type 0 pairs with a web address in opData. Type 1 pairs with an activity class name. Type 6
     * leaves opData empty.
     */
    val MySettingTabs = listOf(
        Tab(
            name = "隐私协议",
            img = "",
            select = "",
            opType = 0,
            opData = "https://docs.example/privacy-policy"
        ),
        Tab(
            name = "用户协议",
            img = "",
            select = "",
            opType = 0,
            opData = "https://docs.example/user-agreement"
        ),
        Tab(
            name = "系统版本",
            img = "",
            select = "",
            opType = 1,
            opData = "com.ralrevel.aikan.drama.VersionActivity"
        ),
        Tab(
            name = "清理缓存",
            img = "",
            select = "",
            opType = 6,
            opData = ""
        ),
    )
}
