/*
 * Gives a detail screen one video and a generated comment list. The video first comes from the
 * saved-state entry "data". A request made at construction, keyed by the saved typeId and
 * position, then replaces it with the first item returned. The comment list is built once per
 * instance by drawing from four constant pools, so it lasts as long as the ViewModel and differs
 * for each new instance.
 */
package com.pelletec.watchvideo.module.video

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.CommnetBean
import com.pelletec.watchvideo.data.bean.VideoBean
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import com.pelletec.watchvideo.module.base.MYBaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class VideoDetailItemViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
    ringtoneHomeDataSource: RingtoneHomeDataSource
) : MYBaseViewModel(application) {
    /**
     * Missing arguments fall back to an empty type and position 0, and the request in init still
     * runs with these values.
     */
    private val typeId = savedStateHandle.get<String>("typeId") ?: ""
    private val position = savedStateHandle.get<Int>("position") ?: 0
    /**
     * This is backed by the saved-state handle, so the assignment in init is also written under
     * "data" and restored with it.
     */
    val videoData = savedStateHandle.getLiveData<VideoBean>("data")
    /**
     * This starts at 3, and nothing in this class writes it or loading afterwards.
     */
    var spanCount = MutableLiveData(3)
    val loading = MutableLiveData(false)
    val provinces = listOf(
        "安徽省",
        "广东省",
        "北京市",
        "天津市",
        "河北省",
        "山西省",
        "辽宁省",
        "江苏省",
        "浙江省",
        "上海市",
        "湖南省",
        "福建省",
        "四川省",
        "云南省",
        "海南省"
    )
    val avatarIds = listOf(
        R.drawable.ic_head1,
        R.drawable.ic_head2,
        R.drawable.ic_head3,
        R.drawable.ic_head4,
        R.drawable.ic_head5,
        R.drawable.ic_head6,
        R.drawable.ic_head7,
        R.drawable.ic_head8,
        R.drawable.ic_head9,
        R.drawable.ic_head10,
        R.drawable.ic_head11,
        R.drawable.ic_head12,
        R.drawable.ic_head13,
        R.drawable.ic_head14,
        R.drawable.ic_head15,
        R.drawable.ic_head16,
        R.drawable.ic_head17,
        R.drawable.ic_head18,
        R.drawable.ic_head19,
        R.drawable.ic_head20,
        R.drawable.ic_head21,
        R.drawable.ic_head22,
        R.drawable.ic_head23,
        R.drawable.ic_head24,
        R.drawable.ic_head25,
        R.drawable.ic_head26,
        R.drawable.ic_head27,
        R.drawable.ic_head28,
        R.drawable.ic_head29,
        R.drawable.ic_head30
    )

    val nicknames = listOf(
        "浮夢",
        "苏小夏",
        "四季樱花",
        "不奢望承诺",
        "蛋定得玩蛋",
        "甜了个蜜",
        "伪心",
        "顾晨兮",
        "昨天已太远",
        "风月客",
        "九狸",
        "颜尘依",
        "踢纸上燒寂寞",
        "半壶老酒",
        "把脸迎向阳光",
        "岁月静好",
        "桃子味女孩",
        "萌喵喵",
        "梓懿",
        "尾睛",
        "月幕几许",
        "讨喜冤家",
        "灵魂洁癖",
        "顾挽",
        "小鹿仙",
        "无话可说",
        "新人旧梦",
        "皆成旧梦",
        "火烧屁屁哦",
        "大白话"
    )

    val commentTexts = listOf(
        "看了你的视频，感觉很好看，点个赞支持一下!",
        "这个视频好有趣啊，看了好几遍都没有厌倦，太棒了",
        "你的视频真的太有创意了，总是能带给我很大的惊喜!",
        "我好喜欢你的微笑，让我觉得世界真的很美好，希望你永远开心!",
        "节奏感特别好，跟着视频一起摇起来，感觉自己也变成了主角!",
        "你的内心世界一定充满了阳光和正能量，愿你一直拥有最美好的生活!",
        "这个视频好有共鸣啊，看完之后决定去实践一下，谢谢你的启发!",
        "每次看到你的视频，总是让我快乐起来，你的精神状态真的很值得学习!",
        "细节处理得很好，让我自己也想学一下，能学到很多手艺真的是太棒了!",
        "你的视频让我感受到了家的温暖，谢谢你的分享!",
        "生活就像抖音，有时候你得快进，有时候得放慢，才能找到真正精彩的部分。",
        "“评论区的灵魂歌手在此，我的歌声无以轮比。”",
        "“生活不是赶路，是感受路，因为总有一些热爱藏在沿途的山海。”",
        "其实折磨你的，从来不是任何人的绝情，也不是糟糕的事，而是你心存幻想的期待。",
        "你的视频真是太棒了，每次看都能发现新的亮点。",
        "你的视频就像一道光，照亮了我平淡的生活，每个瞬间都让人心动不已。",
        "我看着你们面对面还依然陷在最里面我会祝福半天",
        "我就在这里不等风也不等你酒也不好喝猫也不好养路灯也时闪时亮我还是去找你吧",
        "你的视频作品，无论是从内容选取还是到剪辑制作，都显示出深厚的功底和独到的见解，令人赞赏。",
        "视频中的创意和想法新颖独特，让人眼前一亮，展现了你无限的创造力和才华。",
        "视频制作精良，画面清晰，色彩鲜艳，给人以视觉上的极大享受。",
        "视频中的音乐和画面完美融合，给人以极大的艺术享受，令人陶醉。",
        " 你的视频作品，无论是从内容到形式，都显示出你的独特风格和深厚的艺术修养。",
        "视频内容紧凑，情节跌宕起伏，让人一路观看下来，紧张刺激，欲罢不能。",
        "视频制作专业，从剧本到拍摄，每一个环节都体现了你的专业素养和对作品的热爱。",
        "你的视频内容丰富，制作精良，观看后让人印象深刻，实为佳作。",
        "视频中的每一个细节都处理得恰到好处，色彩的搭配、画面的流动，都展现出了极高的艺术水准",
        "你的视频制作专业，从剧本到拍摄，每一个环节都体现了你的用心和热情，是一部值得细细品味的作品。",
        "视频制作认真细致，每一个镜头都经过精心设计，让人印象深刻。"
    )

    // Randomly generated comments built from the avatar, nickname, text and province pools
    val comments = ArrayList<CommnetBean>().apply {
        // The range is inclusive, so the list holds between 2 and 200 entries. The count is drawn
        // once, when the instance is built.
        val randomCount = (2..200).random()
        repeat(randomCount) {
            add(
                CommnetBean(
                    avatarIds.random(),
                    nicknames.random(),
                    commentTexts.random(),
                    "${(1..9).random()}小时前·${provinces.random()}"
                )
            )
        }
    }

    /**
     * This runs after the property initializers above, so typeId and position are already read
     * when the request starts.
     */
    init {
        // A failed fetch or an empty page leaves the page without a video instead of crashing.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = ringtoneHomeDataSource.api.fetchPage(typeId, position, 1)
            val result = response.data
            // Only the first element is used. On an empty list the index error goes to the empty
            // handler, and the value taken from saved state stays.
            videoData.value = result.data[0]
        }
    }
}
