/*
 * Wraps one process-wide EventBus that delivers posted objects to registered subscribers and hands
 * asynchronous deliveries to a bounded thread pool. The lazily created singleton's constructor
 * builds the pool, starts a low-priority monitor for it, then builds the bus, so every other
 * method only forwards to that bus.
 */
package dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.dordevo.push.biz.Topic;
import com.dordevo.push.PushLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前类的post方法仅仅提供分发功能
 */
public class EventDispatcher2 implements Dispatcher {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile EventDispatcher2 instance;
    /**
     * Static but assigned only in the private constructor, so it stays null until getInstance
     * first runs.
     */
    private static EventBus eventBus;

    public static EventDispatcher2 getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher2.class) {
                if (instance == null) {
                    instance = new EventDispatcher2();
                }
            }
        }
        return instance;
    }

    private EventDispatcher2() {
        // With zero core threads, submissions queue first and one worker drains them; extra
        // threads, up to 100, start only once 300 tasks wait, and further tasks reach the handler,
        // which logs them and does not run them.
        ExecutorService executorService = new ThreadPoolExecutor(0, 100, 60,
            TimeUnit.SECONDS, new ArrayBlockingQueue<>(300), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                PushLog.info("rejectedExecution");
            }
        });

        HandlerThread handlerThread = new HandlerThread("dispatch thread monitoring", Process.THREAD_PRIORITY_LOWEST);
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper());
        // Re-posts itself every 500 ms while the pool queue is non-empty, logging the pool
        // counters; once a check finds the queue empty it does not re-post.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executorService;
                int queueSize = poolExecutor.getQueue().size();
                if (queueSize > 0) {
                    PushLog.debug(String.format("ping queueSize：%s，activeCount：%s，taskCount：%s，completedCnt：%s，coreSize：%s", queueSize, poolExecutor.getActiveCount(), poolExecutor.getTaskCount(), poolExecutor.getCompletedTaskCount(), poolExecutor.getCorePoolSize()));
                    handler.postDelayed(this, 500);
                }
            }
        });

        // The executor serves EventBus background and async delivery.
        eventBus = EventBus.builder()
            .executorService(executorService)
            .logNoSubscriberMessages(false)
            .build();
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public boolean isRegistered(Object subscriber) {
        return eventBus.isRegistered(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    @Override
    public void post2(Object any) {
        eventBus.post(any);
    }

    @Override
    public void clearTopic(Topic topic) {

    }
}
