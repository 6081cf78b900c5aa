// Stand-in for the closed video SDK (com.bytedance.sdk.dp), served by no registry.
// The video feed's source: hands out batches of videos with ids that keep counting up, made
// from a few channels' authors and topics, as an endless recommendation stream does.
package com.bytedance.sdk.dp.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoFeed {
    private static final String[][] CHANNELS = {
            {"小厨房日记", "家常菜"},
            {"旅行的阿远", "城市漫步"},
            {"橘猫一家", "萌宠日常"},
            {"晨跑俱乐部", "运动打卡"},
            {"数码老李", "开箱测评"},
            {"街头吉他手", "音乐现场"},
    };
    private static long nextId = 1;

    private VideoFeed() {
    }

    /** The next count videos of the stream. */
    public static synchronized List<Map<String, Object>> next(int count) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long id = nextId++;
            String[] channel = CHANNELS[(int) ((id - 1) % CHANNELS.length)];
            Map<String, Object> video = new HashMap<>();
            video.put("group_id", id);
            video.put("author_name", channel[0]);
            video.put("title", channel[1] + " 第" + ((id - 1) / CHANNELS.length + 1) + "期");
            video.put("cover_image", "/video/" + id + ".png");
            video.put("video_duration", 15 + (int) (id * 7 % 45));
            out.add(video);
        }
        return out;
    }

    public static synchronized void reset() {
        nextId = 1;
    }
}
