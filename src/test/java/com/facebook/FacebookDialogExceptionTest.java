package com.facebook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookDialogExceptionTest {
    @Test
    public void carriesTheCodeAndUrlAndPrintsThem() {
        FacebookDialogException e = new FacebookDialogException("dialog failed", -2, "https://m.example/dialog");
        assertEquals(-2, e.getErrorCode());
        assertEquals("https://m.example/dialog", e.getUrl());
        assertEquals("{FacebookDialogException: errorCode: -2, message: dialog failed, url: https://m.example/dialog}", e.toString());
    }
}
