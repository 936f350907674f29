/*
 * Checks that Constant.Message.init loads the message fields from the application's resources in
 * its default language, and that SDK_VERSION holds the expected value.
 */
package com.valrovan.official.common;

import static org.junit.Assert.assertEquals;

import com.raltara.andsdk.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Before
    public void setUp() {
        // Lets the application's own SDK start finish, so it is not left running for the next test.
        SdkTestSupport.reset();
    }

    @Test
    public void messageInitFillsFieldsFromResources() {
        // The message fields are read straight after init, so init fills them before it returns.
        Constant.Message.init();

        assertEquals("2.0.7", Constant.SDK_VERSION);
        assertEquals("The payment amount cannot be negative.", Constant.Message.PAY_AMOUNT_NEGATIVE);
        assertEquals("Network error.", Constant.Message.HTTP_ERROR);
        assertEquals("Decryption failed.", Constant.Message.MCRYPT_DECRYPT_ERROR);
    }
}
