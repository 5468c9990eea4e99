/*
 * Checks that Md5Util.hash of an empty string yields a fixed 32-digit lowercase hex digest.
 */
package com.altaren.sharkpick.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Md5UtilTest {

    @Test
    public void hashesToTheStandardThirtyTwoHexDigits() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.hash(""));
    }
}
