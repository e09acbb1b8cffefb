/*
 * Checks that AppVersionChecker.isNewer compares dotted versions part by part as numbers, ignores
 * a leading v or V, and does not rank an equal or shorter prefix as newer.
 */
package com.talnemex.zhengwuapp.user.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppVersionCheckerTest {

    @Test
    public void versionsCompareByNumbersNotByText() {
        assertTrue(AppVersionChecker.isNewer("1.10", "1.9"));
        assertTrue(AppVersionChecker.isNewer("V2.0", "1.12.3"));
        assertFalse(AppVersionChecker.isNewer("v1.0", "1.0"));
        assertFalse(AppVersionChecker.isNewer("1.0", "1.0.1"));
    }
}
