/*
 * Maps bracketed emoji text tokens such as "[看涨]" to name strings and answers lookups against that
 * table. A static initializer fills the shared public map once, when the class is initialized.
 * lookupEmojiName then reads the map with an exact, case-sensitive key match. The final group of
 * entries points retired tokens at names that current tokens already use. Because the map is
 * public and mutable, entries added or replaced elsewhere are seen by every later lookup.
 */
package ui.emoji;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EmojiLookup {

    /**
     * Keys include the square brackets, so a token without them, such as "看涨", finds nothing.
     * Several keys can share one value, and lookupEmojiName treats an empty stored value as
     * missing.
     */
    public static Map<String, String> emojiCodes = new HashMap<>();

    static {
        // 行情
        emojiCodes.put("[看涨]", "c_a001kanzhang");
        emojiCodes.put("[看跌]", "c_a002kandie");

        //一般表情
        emojiCodes.put("[微笑]", "d_a001weixiao");
        // HashMap.put keeps one entry per key. Putting "[微笑]" a second time with the same value
        // leaves the map exactly as before.
        emojiCodes.put("[微笑]", "d_a001weixiao");
        emojiCodes.put("[可爱]", "d_a002keai");
        emojiCodes.put("[太开心]", "d_a003taikaixin");
        emojiCodes.put("[鼓掌]", "d_a004guzhang");
        emojiCodes.put("[嘻嘻]", "d_a005xixi");
        emojiCodes.put("[哈哈]", "d_a006haha");
        emojiCodes.put("[笑cry]", "d_a007xiaoku");
        emojiCodes.put("[挤眼]", "d_a008jiyan");
        emojiCodes.put("[馋嘴]", "d_a009chanzui");
        emojiCodes.put("[黑线]", "d_a010heixian");
        emojiCodes.put("[汗]", "d_a011han");
        emojiCodes.put("[挖鼻]", "d_a012wabishi");
        emojiCodes.put("[哼]", "d_a013heng");
        emojiCodes.put("[怒]", "d_a014nu");
        emojiCodes.put("[委屈]", "d_a015weiqu");
        emojiCodes.put("[可怜]", "d_a016kelian");
        // "[可怜]" and "[失望]" share the a016 part of their values, and "[泪]" and "[允悲]" share a018.
        // Lookups never read that numbering; they match only the whole key string.
        emojiCodes.put("[失望]", "d_a016shiwang");
        emojiCodes.put("[悲伤]", "d_a017beishang");
        emojiCodes.put("[泪]", "d_a018lei");
        emojiCodes.put("[允悲]", "d_a018yunbei");
        emojiCodes.put("[污]", "d_a019awu_org");

        emojiCodes.put("[害羞]", "d_a019haixiu");
        emojiCodes.put("[舔屏]", "d_a019i_tian_org");
        emojiCodes.put("[爱你]", "d_a020aini");
        emojiCodes.put("[亲亲]", "d_a021qinqin");
        emojiCodes.put("[花心]", "d_a022huaxin");
        emojiCodes.put("[憧憬]", "d_a023chongjing");

        // Latin letters in keys are compared exactly, so "[doge]" is found but "[Doge]" or
        // "[DOGE]" returns null.
        emojiCodes.put("[doge]", "d_a025doge");

        emojiCodes.put("[喵喵]", "d_a026miao");
        emojiCodes.put("[二哈]", "d_a027_hashiqi_org"); // 二哈
        emojiCodes.put("[坏笑]", "d_a028_huaixiao_org"); // 坏笑
        emojiCodes.put("[阴险]", "d_a029yinxian"); // 阴险
        emojiCodes.put("[笑而不语]", "d_a030xiaoerbuyu"); // 笑而不语
        emojiCodes.put("[偷笑]", "d_a031atouxiao");
        emojiCodes.put("[酷]", "d_a031ku");
        emojiCodes.put("[并不简单]", "d_a032bbjd");
        emojiCodes.put("[思考]", "d_a033sikao");
        emojiCodes.put("[疑问]", "d_a034yiwen");
        emojiCodes.put("[费解]", "d_a035feijie");
        emojiCodes.put("[晕]", "d_a036yun");
        emojiCodes.put("[衰]", "d_a037shuai");
        emojiCodes.put("[骷髅]", "d_a038kl");
        emojiCodes.put("[嘘]", "d_a039xu");
        emojiCodes.put("[闭嘴]", "d_a040bizui");
        emojiCodes.put("[傻眼]", "d_a041shayan");
        emojiCodes.put("[吃惊]", "d_a042chijing");
        emojiCodes.put("[吐]", "d_a043tu");
        emojiCodes.put("[感冒]", "d_a044ganmao");
        emojiCodes.put("[生病]", "d_a045shengbing");
        emojiCodes.put("[拜拜]", "d_a046baibai");
        emojiCodes.put("[鄙视]", "d_a047bishi");
        emojiCodes.put("[左哼哼]", "d_a048zuohengheng");
        emojiCodes.put("[右哼哼]", "d_a049youhengheng");
        emojiCodes.put("[抓狂]", "d_a050zhuakuang");
        emojiCodes.put("[怒骂]", "d_a051numa");
        emojiCodes.put("[打脸]", "d_a052dalian");
        emojiCodes.put("[顶]", "d_a053ding");
        emojiCodes.put("[互粉]", "d_a054hufen");
        emojiCodes.put("[钱]", "d_a055qian");
        emojiCodes.put("[哈欠]", "d_a056dahaqi");
        emojiCodes.put("[困]", "d_a057kun");
        emojiCodes.put("[睡]", "d_a058shuijiao");
        emojiCodes.put("[吃瓜]", "d_a059chigua");
        emojiCodes.put("[白眼]", "d_a060_baiyan");
        emojiCodes.put("[抱抱]", "d_b001_baobao_org"); // 抱抱
        emojiCodes.put("[跪了]", "d_b002_guile_org");
        emojiCodes.put("[摊手]", "d_b003_tanshou_org");
        emojiCodes.put("[心]", "d_b004_l_xin"); // 心
        emojiCodes.put("[伤心]", "d_b005_l_shangxin"); // 伤心
        emojiCodes.put("[鲜花]", "d_b006_l_xianhua"); // 鲜花
        emojiCodes.put("[男孩儿]", "d_b008_nanhaier"); // 男孩儿
        emojiCodes.put("[女孩儿]", "d_b009_nvhaier"); // 女孩儿
        // 手势
        emojiCodes.put("[ok]", "h_ok");
        emojiCodes.put("[赞]", "h_zan");
        emojiCodes.put("[good]", "h_good");
        emojiCodes.put("[威武]", "h_weiwu");
        // "[NO]" is stored in uppercase, while "[ok]", "[good]" and "[haha]" are stored in
        // lowercase. A lookup must use the stored case to match.
        emojiCodes.put("[NO]", "h_buyao");
        emojiCodes.put("[来]", "h_guolai");
        emojiCodes.put("[握手]", "h_woshou");
        emojiCodes.put("[haha]", "h_haha");
        emojiCodes.put("[弱]", "h_ruo");
        emojiCodes.put("[加油]", "h_jiayou");
        // The gesture group also holds d_ values such as the one for "[猪头]". The group comments
        // only order the source and have no effect on the map.
        emojiCodes.put("[猪头]", "d_zhutou");
        emojiCodes.put("[最右]", "d_zuiyou");
        emojiCodes.put("[草泥马]", "d_shenshou");
        emojiCodes.put("[奥特曼]", "d_waoteman");
        emojiCodes.put("[肥皂]", "d_feizao");
        emojiCodes.put("[浪]", "d_lang");
        emojiCodes.put("[愤怒]", "d_nu");
        emojiCodes.put("[兔子]", "d_tuzi");
        emojiCodes.put("[熊猫]", "d_xiongmao");

        emojiCodes.put("[羞嗒嗒]", "lxh_xiudada");
        emojiCodes.put("[好爱哦]", "lxh_haoaio");
        emojiCodes.put("[偷乐]", "lxh_toule");
        emojiCodes.put("[赞啊]", "lxh_zana");
        emojiCodes.put("[求关注]", "lxh_qiuguanzhu");
        emojiCodes.put("[好喜欢]", "lxh_haoxihuan");
        emojiCodes.put("[笑哈哈]", "lxh_xiaohaha");
        emojiCodes.put("[悲催]", "lxh_beicui");
        emojiCodes.put("[被电]", "lxh_beidian");
        emojiCodes.put("[崩溃]", "lxh_bengkui");
        emojiCodes.put("[别烦我]", "lxh_biefanwo");
        emojiCodes.put("[不好意思]", "lxh_buhaoyisi");
        emojiCodes.put("[不想上班]", "lxh_buxiangshangban");
        emojiCodes.put("[得意地笑]", "lxh_deyidexiao");
        emojiCodes.put("[给劲]", "lxh_feijin");
        emojiCodes.put("[好棒]", "lxh_haobang");
        emojiCodes.put("[好囧]", "lxh_haojiong");
        emojiCodes.put("[hold住]", "lxh_holdzhu");
        emojiCodes.put("[杰克逊]", "lxh_jiekexun");
        emojiCodes.put("[纠结]", "lxh_jiujie");
        emojiCodes.put("[巨汗]", "lxh_juhan");
        emojiCodes.put("[抠鼻屎]", "lxh_koubishi");
        emojiCodes.put("[困死了]", "lxh_kunsile");
        emojiCodes.put("[雷锋]", "lxh_leifeng");
        emojiCodes.put("[泪流满面]", "lxh_leiliumanmian");
        emojiCodes.put("[玫瑰]", "lxh_meigui");
        emojiCodes.put("[噢耶]", "lxh_oye");
        emojiCodes.put("[霹雳]", "lxh_pili");
        emojiCodes.put("[瞧瞧]", "lxh_qiaoqiao");
        emojiCodes.put("[丘比特]", "lxh_qiubite");
        emojiCodes.put("[群体围观]", "lxh_quntiweiguan");
        emojiCodes.put("[甩甩手]", "lxh_shuaishuaishou");
        emojiCodes.put("[推荐]", "lxh_tuijian");
        emojiCodes.put("[互相膜拜]", "lxh_xianghumobai");
        emojiCodes.put("[想一想]", "lxh_xiangyixiang");
        emojiCodes.put("[许愿]", "lxh_xuyuan");
        emojiCodes.put("[有鸭梨]", "lxh_youyali");
        emojiCodes.put("[震惊]", "lxh_zhenjing");
        emojiCodes.put("[转发]", "lxh_zhuanfa");
        emojiCodes.put("[躁狂症]", "lxh_zaokuangzheng");
        emojiCodes.put("[蛋糕]", "o_dangao");
        emojiCodes.put("[飞机]", "o_feiji");
        emojiCodes.put("[干杯]", "o_ganbei");
        emojiCodes.put("[话筒]", "o_huatong");
        emojiCodes.put("[蜡烛]", "o_lazhu");
        emojiCodes.put("[礼物]", "o_liwu");
        emojiCodes.put("[围观]", "o_weiguan");
        emojiCodes.put("[咖啡]", "o_kafei");
        emojiCodes.put("[足球]", "o_zuqiu");
        emojiCodes.put("[哆啦A梦吃惊]", "g_a01mobile");
        emojiCodes.put("[哆啦A梦微笑]", "g_a02weixiao");
        emojiCodes.put("[哆啦A梦花心]", "g_a03huaxin");
        emojiCodes.put("[哆啦A梦汗]", "g_a04han");
        emojiCodes.put("[哆啦A梦美味]", "g_a05meiwei");
        emojiCodes.put("[月亮]", "w_yueliang");
        emojiCodes.put("[太阳]", "w_taiyang");
        emojiCodes.put("[浮云]", "w_fuyun");
        // Some values, such as "shenma", "jiong" and "weibo", have no letter prefix. Lookup
        // returns them unchanged, like any other value.
        emojiCodes.put("[神马]", "shenma");
        emojiCodes.put("[微风]", "w_weifeng");
        emojiCodes.put("[下雨]", "w_xiayu");
        emojiCodes.put("[沙尘暴]", "w_shachenbao");
        emojiCodes.put("[落叶]", "w_luoye");
        emojiCodes.put("[雪人]", "w_xueren");
        emojiCodes.put("[炸鸡啤酒]", "d_zhajipijiu");
        emojiCodes.put("[囧]", "jiong");
        emojiCodes.put("[织]", "zhi");
        emojiCodes.put("[萌]", "meng");
        emojiCodes.put("[钟]", "o_zhong");
        emojiCodes.put("[给力]", "l_geili");
        emojiCodes.put("[喜]", "xi");
        emojiCodes.put("[绿丝带]", "o_lvsidai");
        emojiCodes.put("[围脖]", "weibo");
        emojiCodes.put("[音乐]", "o_yinyue");
        emojiCodes.put("[照相机]", "o_zhaoxiangji");
        emojiCodes.put("[耶]", "h_ye");

        emojiCodes.put("[拍照]", "lxhpz_paizhao");
        emojiCodes.put("[作揖]", "zuoyi_org");
        emojiCodes.put("[拳头]", "quantou_org");
        emojiCodes.put("[X教授]", "xman_jiaoshou");
        emojiCodes.put("[天启]", "xman_tianqi");//天启

        emojiCodes.put("[抢到啦]", "hb_qiangdao_org");

        // 活动
        emojiCodes.put("[广告]", "x_001_ad");
        emojiCodes.put("[带着微博去旅行]", "x_002_eventtravel");
        emojiCodes.put("[蝙蝠侠]", "yunying_zylmbianfuxia_org");
        emojiCodes.put("[钢骨]", "yunying_zylmganggu_org");
        emojiCodes.put("[闪电侠]", "yunying_zylmshandianxia_org");
        emojiCodes.put("[神奇女侠]", "yunying_zylmshenqi_org");
        // "[钢骨]" is already put above with this same value, so this put leaves the entry
        // unchanged.
        emojiCodes.put("[钢骨]", "yunying_zylmganggu_org");
        emojiCodes.put("[海王]", "yunying_zylmhaiwang_org");
        emojiCodes.put("[正义联盟logo]", "yunying_zylmlogo_org");
        emojiCodes.put("[小黄人得意]", "xiaohuangren_deyi_org");
        emojiCodes.put("[小黄人坏笑]", "xiaohuangren_huaixiao_org");
        emojiCodes.put("[小黄人剪刀手]", "xiaohuangren_jiandaoshou_org");
        emojiCodes.put("[小黄人惊讶]", "xiaohuangren_jingya_org");
        emojiCodes.put("[小黄人委屈]", "xiaohuangren_weiqu_org");
        emojiCodes.put("[小黄人无奈]", "xiaohuangren_wunai_org");


        //旧表情，自动匹配到现行新版表情
        emojiCodes.put("[睡觉]", "d_a058shuijiao");
        emojiCodes.put("[色]", "d_a022huaxin");
        emojiCodes.put("[神兽]", "d_shenshou");
        emojiCodes.put("[呵呵]", "d_hehe");
        emojiCodes.put("[懒得理你]", "d_landelini");
    }

    /**
     * Returns the stored name for an exact key match. It returns null when the key is absent or
     * its stored value is empty, because TextUtils.isEmpty treats null and "" alike. For example,
     * "[看涨]" returns "c_a001kanzhang", while "[看涨 ]" with a trailing space returns null. A null
     * key also gives null, since HashMap.get accepts null and the static block puts no null key.
     */
    public static String lookupEmojiName(final String keyCode) {
        String emojiName = emojiCodes.get(keyCode);
        return !TextUtils.isEmpty(emojiName) ? emojiName : null;
    }

}
