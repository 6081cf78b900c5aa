/*
 * A test screen that reads story ids, a page and a count from three fields and calls the story
 * SDK's requestStoryByIds. It writes either a summary of each story or the error code and message
 * into one TextView. Nothing is sent until all three inputs parse, and answers that arrive after
 * the screen closes are not shown.
 */
package com.ralrevel.aikan.story

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.model.NovStory
import com.ralrevel.aikan.R
import com.ralrevel.aikan.utils.DemoLog

/**
 * Calls the story SDK's API with the entered arguments and shows the answer as text.
 */
class StoryApiActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "StoryApiActivity"
    }

    private lateinit var resultView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.story_activity_api)
        resultView = findViewById(R.id.tv_story_api_result)

        findViewById<Button>(R.id.btn_request_story_by_ids).setOnClickListener {
            requestStoryByIds()
        }
    }

    private fun requestStoryByIds() {
        // The story SDK is set up together with the drama SDK (App.initSDK), so both must be there.
        val service = NovSdk.service()
        // service() can return null before set-up; both checks come before any input is read.
        if (!DJXSdk.isStartSuccess() || service == null) {
            resultView.text = "SDK 未完成初始化"
            return
        }
        val idsText = findViewById<EditText>(R.id.et_story_ids).text.toString()
        // Separators are the ASCII comma, the full-width comma and the space, and pieces that are
        // not integers are dropped. Example: "12，abc, 7" splits into "12", "abc", "", "7" and
        // yields [12, 7].
        val ids = idsText.split(',', '，', ' ').filter { it.isNotBlank() }.mapNotNull { it.trim().toIntOrNull() }
        val page = findViewById<EditText>(R.id.et_story_page).text.toString().toIntOrNull()
        val count = findViewById<EditText>(R.id.et_story_count).text.toString().toIntOrNull()
        // ids is also empty when every piece failed to parse.
        if (ids.isEmpty() || page == null || count == null) {
            resultView.text = "请输入短故事ID、页码和每页数量"
            return
        }
        // This placeholder stays until one of the callbacks replaces it.
        resultView.text = "请求中……"
        service.requestStoryByIds(ids, page, count, object : INovCallback<List<NovStory>> {
            override fun onSuccess(data: List<NovStory>, others: DJXOthers?) {
                // The answer may arrive after the screen has closed; it is then not shown.
                if (isFinishing || isDestroyed) return
                resultView.text = describe(data)
            }

            override fun onError(error: DJXError) {
                // The error is logged before the lifecycle check, so it is recorded even after the
                // screen has closed.
                DemoLog.e(TAG, "requestStoryByIds error code=${error.code}, msg=${error.msg}")
                if (isFinishing || isDestroyed) return
                resultView.text = "短故事请求失败，code=${error.code}\n${error.msg}"
            }
        })
    }

    private fun describe(stories: List<NovStory>): String {
        // An empty page counts as success, not as an error.
        if (stories.isEmpty()) {
            return "requestStoryByIds 成功：本页没有短故事"
        }
        val text = StringBuilder("requestStoryByIds 成功：共${stories.size}个\n")
        for (story in stories) {
            // Each story adds seven labelled lines, and a blank line separates the stories.
            text.append("\nID：").append(story.id)
                .append("\n标题：").append(story.title)
                .append("\n作者：").append(story.author)
                .append("\n分类：").append(story.category)
                .append("\n简介：").append(story.desc)
                .append("\n章节数：").append(story.total)
                .append("\n已在书架：").append(if (story.isFavorite) "是" else "否")
                .append('\n')
        }
        return text.toString()
    }
}
