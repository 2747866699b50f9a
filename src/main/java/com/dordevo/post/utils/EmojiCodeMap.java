/*
 * Holds one shared lookup table from bracketed emoji text tokens to resource names, filled once by
 * a static initializer when the class is first loaded. Callers read the public map directly with a
 * token and get back the name, or null when the token is unknown; nothing here turns the name into
 * an actual resource.
 */
package com.dordevo.post.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared, so the class acts as a holder and instances carry no state of
 * their own.
 */
public class EmojiCodeMap {

    // Emoji codes mapped to their resource names
    public static Map<String, String> emojiCodes = new HashMap<>();

    static {
        // Keys include the square brackets and are matched exactly by HashMap equality, so a
        // lookup must pass the whole token: get("[看涨]") yields "c_a001kanzhang", while get("看涨")
        // yields null. Static initializers run in source order, so the field declaration must stay
        // above this block or these puts would hit a null map.
        emojiCodes.put("[看涨]","c_a001kanzhang");
        emojiCodes.put("[看跌]","c_a002kandie");
        emojiCodes.put("[微笑]","d_a001weixiao");
        emojiCodes.put("[可爱]","d_a002keai");
        emojiCodes.put("[太开心]","d_a003taikaixin");
        emojiCodes.put("[鼓掌]","d_a004guzhang");
        emojiCodes.put("[嘻嘻]","d_a005xixi");
        emojiCodes.put("[哈哈]","d_a006haha");
        emojiCodes.put("[笑cry]","d_a007xiaoku");
        emojiCodes.put("[挤眼]","d_a008jiyan");
        emojiCodes.put("[馋嘴]","d_a009chanzui");
        emojiCodes.put("[黑线]","d_a010heixian");
        emojiCodes.put("[汗]","d_a011han");
        emojiCodes.put("[挖鼻]","d_a012wabishi");
        emojiCodes.put("[哼]","d_a013heng");
        emojiCodes.put("[怒]","d_a014nu");
        emojiCodes.put("[委屈]","d_a015weiqu");
        emojiCodes.put("[可怜]","d_a016kelian");
        emojiCodes.put("[失望]","d_a016shiwang");
        emojiCodes.put("[悲伤]","d_a017beishang");
        emojiCodes.put("[泪]","d_a018lei");
        emojiCodes.put("[害羞]","d_a019haixiu");
        emojiCodes.put("[爱你]","d_a020aini");
        emojiCodes.put("[亲亲]","d_a021qinqin");
        emojiCodes.put("[花心]","d_a022huaxin");
        // Latin keys are case-sensitive as well: "[doge]" matches but "[Doge]" does not, and
        // "[NO]" below is uppercase while "[ok]" is lowercase.
        emojiCodes.put("[doge]","d_a025doge");
        emojiCodes.put("[喵喵]","d_a026miao");
        emojiCodes.put("[阴险]","d_a029yinxian");
        emojiCodes.put("[偷笑]","d_a031atouxiao");
        emojiCodes.put("[酷]","d_a031ku");
        emojiCodes.put("[思考]","d_a033sikao");
        emojiCodes.put("[疑问]","d_a034yiwen");
        emojiCodes.put("[晕]","d_a036yun");
        emojiCodes.put("[衰]","d_a037shuai");
        emojiCodes.put("[嘘]","d_a039xu");
        emojiCodes.put("[闭嘴]","d_a040bizui");
        emojiCodes.put("[傻眼]","d_a041shayan");
        emojiCodes.put("[吃惊]","d_a042chijing");
        emojiCodes.put("[吐]","d_a043tu");
        emojiCodes.put("[感冒]","d_a044ganmao");
        emojiCodes.put("[生病]","d_a045shengbing");
        emojiCodes.put("[拜拜]","d_a046baibai");
        emojiCodes.put("[鄙视]","d_a047bishi");
        emojiCodes.put("[左哼哼]","d_a048zuohengheng");
        emojiCodes.put("[右哼哼]","d_a049youhengheng");
        emojiCodes.put("[抓狂]","d_a050zhuakuang");
        emojiCodes.put("[怒骂]","d_a051numa");
        emojiCodes.put("[打脸]","d_a052dalian");
        emojiCodes.put("[顶]","d_a053ding");
        emojiCodes.put("[互粉]","d_a054hufen");
        emojiCodes.put("[钱]","d_a055qian");
        emojiCodes.put("[哈欠]","d_a056dahaqi");
        emojiCodes.put("[困]","d_a057kun");
        emojiCodes.put("[睡]","d_a058shuijiao");
        // Value prefixes are not uniform across entries, so a resource name cannot be derived from
        // the token; every supported token needs its own put here.
        emojiCodes.put("[心]","d_b004_l_xin");
        emojiCodes.put("[伤心]","d_b005_l_shangxin");
        emojiCodes.put("[ok]","h_ok");
        emojiCodes.put("[赞]","h_zan");
        emojiCodes.put("[good]","h_good");
        emojiCodes.put("[威武]","h_weiwu");
        emojiCodes.put("[NO]","h_buyao");
        emojiCodes.put("[来]","h_guolai");
        emojiCodes.put("[握手]","h_woshou");
        emojiCodes.put("[haha]","h_haha");
        emojiCodes.put("[弱]","h_ruo");
        // A second put with an existing key replaces the earlier value, so adding a token that is
        // already present changes its resource rather than adding another entry.
        emojiCodes.put("[草泥马]","d_shenshou");
        emojiCodes.put("[奥特曼]","d_waoteman");
        emojiCodes.put("[浪]","d_lang");
        emojiCodes.put("[愤怒]","d_nu");
        emojiCodes.put("[兔子]","d_tuzi");
        emojiCodes.put("[熊猫]","d_xiongmao");
        emojiCodes.put("[羞嗒嗒]","lxh_xiudada");
        emojiCodes.put("[好爱哦]","lxh_haoaio");
        emojiCodes.put("[偷乐]","lxh_toule");
        emojiCodes.put("[赞啊]","lxh_zana");
        emojiCodes.put("[求关注]","lxh_qiuguanzhu");
        emojiCodes.put("[好喜欢]","lxh_haoxihuan");
        emojiCodes.put("[笑哈哈]","lxh_xiaohaha");
        emojiCodes.put("[悲催]","lxh_beicui");
        emojiCodes.put("[被电]","lxh_beidian");
        emojiCodes.put("[崩溃]","lxh_bengkui");
        emojiCodes.put("[别烦我]","lxh_biefanwo");
        emojiCodes.put("[不好意思]","lxh_buhaoyisi");
        emojiCodes.put("[不想上班]","lxh_buxiangshangban");
        emojiCodes.put("[得意地笑]","lxh_deyidexiao");
        emojiCodes.put("[给劲]","lxh_feijin");
        emojiCodes.put("[好棒]","lxh_haobang");
        emojiCodes.put("[好囧]","lxh_haojiong");
        emojiCodes.put("[hold住]","lxh_holdzhu");
        emojiCodes.put("[杰克逊]","lxh_jiekexun");
        emojiCodes.put("[纠结]","lxh_jiujie");
        emojiCodes.put("[巨汗]","lxh_juhan");
        emojiCodes.put("[抠鼻屎]","lxh_koubishi");
        emojiCodes.put("[困死了]","lxh_kunsile");
        emojiCodes.put("[雷锋]","lxh_leifeng");
        emojiCodes.put("[泪流满面]","lxh_leiliumanmian");
        emojiCodes.put("[玫瑰]","lxh_meigui");
        emojiCodes.put("[噢耶]","lxh_oye");
        emojiCodes.put("[霹雳]","lxh_pili");
        emojiCodes.put("[瞧瞧]","lxh_qiaoqiao");
        emojiCodes.put("[丘比特]","lxh_qiubite");
        emojiCodes.put("[甩甩手]","lxh_shuaishuaishou");
        emojiCodes.put("[推荐]","lxh_tuijian");
        emojiCodes.put("[互相膜拜]","lxh_xianghumobai");
        emojiCodes.put("[想一想]","lxh_xiangyixiang");
        emojiCodes.put("[许愿]","lxh_xuyuan");
        emojiCodes.put("[有鸭梨]","lxh_youyali");
        emojiCodes.put("[震惊]","lxh_zhenjing");
        emojiCodes.put("[转发]","lxh_zhuanfa");
        emojiCodes.put("[躁狂症]","lxh_zaokuangzheng");
        emojiCodes.put("[围观]","o_weiguan");
        // HashMap keeps no insertion order, so code that iterates this map, for example to lay out
        // a picker, sees entries in hash order rather than in the order written here.
        emojiCodes.put("[囧]","jiong");
        emojiCodes.put("[给力]","l_geili");
        emojiCodes.put("[耶]","h_ye");

    }

}
