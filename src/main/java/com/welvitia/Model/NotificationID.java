/*
 * Hands out ids from an atomic counter that starts at 0, so the first call returns 1.
 */
package com.welvitia.Model;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationID {
    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int getID() {
        return counter.incrementAndGet();
    }
}
