package com.dravelor.tq;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.Map;

import app.prayer.AdhanPlayer;

/**
 * Singletons that keep the application of the test that first used them: forgotten before a test, as a new process
 * would start without them.
 */
public final class Singletons {

    public static void reset() throws Exception {
        field(LocalBroadcastManager.class, "mInstance").set(null, null);
        field(AdhanPlayer.class, "instance").set(null, null);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
