/*
 * Checks that ApkPatchRunnable.run calls the target's a with the given argument exactly once and
 * that run still returns normally although that call throws.
 */
package com.tencent.yybsdk.apkpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ApkPatchRunnableTest {
    @Test
    public void runCallsTheStepOnceAndSwallowsItsFailure() {
        // A one-element array lets the anonymous subclass count calls, since it can only read
        // effectively final locals.
        final int[] calls = {0};
        final n argument = new n();
        j target = new j() {
            @Override
            void a(n arg) {
                calls[0]++;
                assertSame(argument, arg);
                throw new IllegalStateException("patch step failed");
            }
        };
        new ApkPatchRunnable(target, argument).run();
        assertEquals(1, calls[0]);
    }
}
