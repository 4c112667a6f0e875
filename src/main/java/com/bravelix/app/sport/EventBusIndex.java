/*
 * Builds a fixed subscriber index for greenrobot EventBus, mapping each subscriber class to its
 * event-handler methods, so EventBus can find them without scanning each class.
 * MApplication.onCreate adds this index before it installs the default bus. Every listed handler
 * is delivered on the main thread. The true flag passed to each SimpleSubscriberInfo lets EventBus
 * go on to check the class's superclasses as well.
 */
package com.bravelix.app.sport;

import com.bravelix.app.sport.model.event.QAUploadPhotoEvent;
import com.bravelix.app.sport.model.event.QAUploadResultEvent;
import com.bravelix.app.sport.model.event.QRCodeCheckResultEvent;
import com.bravelix.app.sport.model.event.QRCodeEvent;
import com.bravelix.app.sport.model.event.RegisterSuccessEvent;
import com.bravelix.app.sport.model.event.TakePhotoEvent;
import com.bravelix.app.sport.model.event.TakePhotoResultEvent;
import com.bravelix.app.sport.utils.event.LogoutEvent;
import com.bravelix.app.sport.utils.event.NoneLoginEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact Class, filled once in the static block and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each method name and event type must match a public method declared in the subscriber
        // class. EventBus resolves these by name and parameter type when the class registers, and
        // a mismatch fails there rather than at compile time.
        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.fragment.LogoLoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RegisterSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.qrcode.activity.CaptureActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSignResult", QRCodeCheckResultEvent.class, ThreadMode.MAIN),
        }));

        // Three handlers share one class. The two named onEvent are overloads that differ only by
        // event class, and EventBus dispatches by that event class.
        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.v2.activity.GameActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQRResult", QRCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", TakePhotoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", QAUploadPhotoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.activity.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.v2.view.QuestionPhotoUpload.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TakePhotoResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", QAUploadResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.v2.activity.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RegisterSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bravelix.app.sport.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", NoneLoginEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second entry for the same subscriber class would replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // For a class that is not listed, this returns null, and EventBus then falls back to
        // finding that class's handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
