/*
 * Contract for dispatchers: manage subscribers, post an object, and clear state kept for a topic.
 */
package dispatch;

import com.dordevo.push.biz.Topic;

public interface Dispatcher {

    void clearTopic(Topic topic);

    void register(Object subscriber);

    boolean isRegistered(Object subscriber);

    void unregister(Object subscriber);

    void post2(Object object);
}
