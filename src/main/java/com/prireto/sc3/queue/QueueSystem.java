/*
 * Runs queued work items one at a time in priority order and signals completion of each through a
 * shared notifier. Items are added to queueObjects, which keeps itself sorted on insert. run()
 * drains that list from the head, drops keyed items from keyedQueueObjects, calls process(), then
 * signals either directly or by posting to the handler's looper, depending on the item's
 * threadType. After each signal the loop calls waitForSignal on the same notifier before it takes
 * the next item.
 */
package com.prireto.sc3.queue;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.prireto.sc3.threading.WaitNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueueSystem implements Runnable {
    public final WaitNotifier waitNotifier;

    /**
     * Only the overridden add keeps this list sorted by descending priority, so items must be
     * queued with add(item); add(index, item) or set would skip the ordering.
     */
    public final List<QueueObject> queueObjects;
    public final Handler handler;
    public final Map<Object, QueueObject> keyedQueueObjects;


    public enum THREAD_TYPE{
        PROCESS_ONLY,
        PROCESS_AND_VIEW
    }
    public static abstract class QueueObject<ReturnType>
    {
        // Priority (bigger number goes first)
        public int priority = Integer.MIN_VALUE;
        // PROCESS_AND_VIEW signals completion on the handler's thread, PROCESS_ONLY on the processing thread
        public THREAD_TYPE threadType = THREAD_TYPE.PROCESS_AND_VIEW;

        public WaitNotifier notifier = null;

        public abstract ReturnType process();
    }

    public static abstract class KeyedQueueObject<ReturnType, KeyType> extends QueueObject<ReturnType>
    {
        KeyType key;
    }


    public QueueSystem()
    {
        this(Looper.getMainLooper());
    }

    public QueueSystem(Looper looper)
    {
        waitNotifier = new WaitNotifier();
        handler = new Handler(looper);
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setDaemon(false)
                .setPriority(5)
                .setNameFormat("QueueSystem-pool-%d")
                .build();
        // The pool is built but never kept
        new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1),
                threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        keyedQueueObjects = new HashMap<>();
        queueObjects = Collections.synchronizedList(new ArrayList<QueueObject>()
        {
            @Override
            public boolean add(QueueObject queueObject) {
                // Inserts before the first element with strictly lower priority, so equal
                // priorities stay in arrival order. With priorities [5, 3, 3], a new 3 goes last
                // and a new 4 lands at index 1. An item left at the Integer.MIN_VALUE default is
                // never greater than any other, so it is appended.
                for(int i = 0; i < size(); ++i)
                {
                    QueueObject current = get(i);
                    if (queueObject.priority > current.priority)
                    {
                        super.add(i, queueObject);
                        return true;
                    }
                }
                return super.add(queueObject);
            }
        });
    }

    @Override
    public void run() {
        while (!queueObjects.isEmpty()) {
            QueueObject queueObject = queueObjects.remove(0);
            if (queueObject instanceof KeyedQueueObject)
            {
                // Removes the key once the item leaves the queue, so the key no longer maps to an
                // item that has already been taken.
                keyedQueueObjects.remove(((KeyedQueueObject)queueObject).key);
            }
            queueObject.notifier = waitNotifier;
            final Handler _handler = handler;
            final QueueObject object = queueObject;
            Object result = queueObject.process();
            final THREAD_TYPE threadType = queueObject.threadType;
            if (threadType == THREAD_TYPE.PROCESS_AND_VIEW) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        object.notifier.signal();
                    }
                });
            } else
            {
                object.notifier.signal();
            }
            waitNotifier.waitForSignal();
        }
    }
}
