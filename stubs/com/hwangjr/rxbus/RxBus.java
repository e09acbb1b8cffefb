// Stand-in for com.hwangjr.rxbus:rxbus (RxBus.get().register/unregister/post): delivers a posted
// event, on the main thread, to the registered objects' @Subscribe methods of the event's tag.
package com.hwangjr.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus BUS = new RxBus();
    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static RxBus get() {
        return BUS;
    }

    public void register(Object subscriber) {
        mSubscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(String tag, Object event) {
        for (Object subscriber : mSubscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                for (Tag t : subscribe.tags()) {
                    if (t.value().equals(tag)) {
                        // Every delivery is queued to the main looper; the real RxBus picks each
                        // subscriber's thread from an attribute of @Subscribe, which this stub's
                        // annotation does not have.
                        mMain.post(() -> {
                            if (mSubscribers.contains(subscriber)) {
                                try {
                                    method.invoke(subscriber, event);
                                } catch (ReflectiveOperationException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
