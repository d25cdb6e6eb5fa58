package com.dalnerel.peridownload;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnerel.peridownload.services.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Android's part that Robolectric leaves out: each service that the app starts is run, as Android runs it. */
final class Host {

    private Host() {
    }

    static void runServices() {
        // The body is empty on purpose: each call runs one service, and any service it starts is
        // queued and run in a later turn.
        while (runNextService()) {
        }
    }

    static boolean runNextService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        // handleIntent calls onHandleIntent on this thread, so the service's work is done when it
        // returns.
        Robolectric.buildIntentService(MyService.class, intent).handleIntent();
        // Runs what the service posted to the main thread before the next service starts.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Lets the clock run until done holds, for work on other threads (Picasso's), ten seconds at most. */
    static void idleUntil(BooleanSupplier done) {
        // 500 tries of 20 ms make the ten seconds. On timeout it returns quietly, so callers must
        // assert on the state themselves.
        for (int tries = 0; !done.getAsBoolean() && tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set. The loop goes on until done or out of tries.
                Thread.currentThread().interrupt();
            }
        }
    }
}
