/*
 * Caches, per topic id, the parameter set each subscribing target holds, in a static SparseArray
 * of weak-keyed maps. addRelatedParam merges into a target's set and putParam replaces it.
 * removeOtherParams subtracts from a given set what each other target of the topic holds.
 * removeParam subtracts a set and drops the target once its set is empty and it appears under no
 * other topic. All state is static and shared, and no method takes a lock.
 */
package common;

import android.util.SparseArray;

import com.dordevo.push.PushLog;
import com.dordevo.push.bean.SecurityCodesBean;
import com.dordevo.push.biz.Topic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TopicCache {
    //topicId 对应的各 target 缓存参数
    private static final SparseArray<Map<Object, ParamSet>> topicParams = new SparseArray<>();

    public static void addRelatedParam(Object target, Topic topic) {
        int topicId = topic.getTopicId();
        Map<Object, ParamSet> map = topicParams.get(topicId);
        if (map == null) {
            // WeakHashMap keys let the entry of a target that is no longer strongly referenced
            // disappear without a call to removeParam.
            map = new WeakHashMap<>();
            topicParams.put(topicId, map);
        }
        ParamSet param = map.get(target);
        // The first param for a target is stored as given; later ones are merged into it through
        // ParamSet.add, whereas putParam replaces.
        if (param == null) {
            map.put(target, topic.getRelatedParam());
        } else {
            param.add(topic.getRelatedParam());
        }
    }

    public static boolean containsParam(Object target, Topic topic) {
        int topicId = topic.getTopicId();
        Map<Object, ParamSet> values = topicParams.get(topicId);
        // True as soon as the target has an entry, even one whose set is empty; hasNoParams is the
        // check on contents.
        return values != null && values.containsKey(target);
    }

    /*
     * 获取指定 topicId 下指定
     * key 的配置
     * */
    public static ParamSet getParam(int topic, Object key) {
        Map<Object, ParamSet> values = topicParams.get(topic);
        if (values != null) {
            return values.get(key);
        }
        return null;
    }

    /*
     * 获取所有的topic
     * */

    public static List<Topic> getAllTopics() {
        // Builds one new Topic per target entry, so a topic id held by three targets appears three
        // times, each with that target's set; the targets themselves are not returned.
        List list = new ArrayList();
        for (int i = 0; i < topicParams.size(); i++) {
            int topicId = topicParams.keyAt(i);
            Map<Object, ParamSet> values = topicParams.valueAt(i);
            Set<Map.Entry<Object, ParamSet>> entrys = values.entrySet();
            for (Map.Entry<Object, ParamSet> entry : entrys) {
                Topic topic = new Topic(topicId);
                topic.setRelatedParam(entry.getValue());
                list.add(topic);
            }
        }
        return list;
    }

    /*
     * topic 下指定缓存参数是否为空
     * */
    public static boolean hasNoParams(Object target, int topicId) {
        Map<Object, ParamSet> values = topicParams.get(topicId);
        if (values == null) {
            return true;
        }
        ParamSet params = values.get(target);
        // A missing topic, a missing target and an empty set all count as having no params.
        return params == null || params.empty();
    }

    /*
     * 从 params 中删除topicId下，其他非 target 目标已持有的参数
     * */
    public static ParamSet removeOtherParams(int topicId, ParamSet params, Object target) {
        //没有该 target 对应参数 不做处理
        if (params != null) {
            Map<Object, ParamSet> values = topicParams.get(topicId);
            if (values != null) {
                Set<Map.Entry<Object, ParamSet>> entrys = values.entrySet();
                for (Map.Entry<Object, ParamSet> entry : entrys) {
                    // Targets are compared by reference here, while the WeakHashMap lookups
                    // elsewhere match keys with equals.
                    if (entry.getKey() == target) {
                        continue;
                    }
                    ParamSet param = entry.getValue();
                    // The params argument is changed in place and also returned, so the caller's
                    // own set shrinks; null params is passed back untouched.
                    boolean res = params.remove(param);
                    if (param instanceof SecurityCodesBean && res) {
                        PushLog.debug("socket remove hold"
                                + ((SecurityCodesBean) param).getSecurityCodes() + " "
                                + entry.getKey());
                    }
                }
            }
        }
        return params;
    }

    /*
     * 删除指定参数信息removeParam
     * */
    public static void removeParam(Object target, Topic topic) {
        int topicId = topic.getTopicId();
        Map<Object, ParamSet> values = topicParams.get(topicId);
        if (values != null) {
            ParamSet param = values.get(target);
            if (param != null) {
                ParamSet params = topic.getRelatedParam();
                // 去掉与当前参数相等的值，最后如果剩余参数为空说明无需其他订阅
                if (!params.empty()) {
                    param.remove(params);
                }
                if (param.empty()) {
                    boolean hasTarget = false;
                    //判断其他topicId 是否存在该 target，存在打标记
                    for (int i = 0; i < topicParams.size(); i++) {
                        int cacheTopicId = topicParams.keyAt(i);
                        if (topicId == cacheTopicId) {
                            continue;
                        }
                        Map<Object, ParamSet> cacheParams = topicParams.valueAt(i);
                        if (cacheParams != null) {
                            for (Map.Entry<Object, ParamSet> entry : cacheParams.entrySet()) {
                                if (target == entry.getKey()) {
                                    hasTarget = true;
                                    break;
                                }
                            }
                        }
                    }
                    //若其他订阅不存在该重叠部分，需要移除
                    if (!hasTarget) {
                        values.remove(target);
                    }
                }
            }
        }
    }

    /*
     * 新增或者更新topicId下，指定target的缓存信息
     * */
    public static void putParam(Object target, Topic topic) {
        int topicId = topic.getTopicId();
        Map<Object, ParamSet> values = topicParams.get(topicId);
        if (values == null) {
            values = new WeakHashMap<>();
            topicParams.put(topicId, values);
        }
        // Replaces any earlier set for the target outright, creating the topic's map on first use.
        values.put(target, topic.getRelatedParam());
    }

}
