/*
 * Pins the input rules of CheckUserInfoUtil with accepted and rejected strings: an 18-character ID
 * number with its check character, a password mixing four kinds of character, and an 11-digit
 * phone number.
 */
package cn.com.brivonia.chexuetang.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckUserInfoUtilTest {

    @Test
    public void idCardNeedsItsCheckCharacter() {
        // Upper and lower case X are both accepted as the final character.
        assertTrue(CheckUserInfoUtil.checkIdCard("11010519491231002X"));
        assertTrue(CheckUserInfoUtil.checkIdCard("11010519491231002x"));
        // The same first 17 characters with another last one are rejected, and 17 characters alone
        // are too short.
        assertFalse(CheckUserInfoUtil.checkIdCard("110105194912310021"));
        assertFalse(CheckUserInfoUtil.checkIdCard("11010519491231002"));
    }

    @Test
    public void passwordNeedsAllFourKindsOfCharacter() {
        assertTrue(CheckUserInfoUtil.pwdIsTrue("Abcdef1!"));
        // Each rejected password lacks one kind: an upper-case letter, a digit, then a symbol.
        assertFalse(CheckUserInfoUtil.pwdIsTrue("abcdef1!"));
        assertFalse(CheckUserInfoUtil.pwdIsTrue("Abcdefg!"));
        assertFalse(CheckUserInfoUtil.pwdIsTrue("Abcdef12"));
    }

    @Test
    public void phoneNumberIsElevenDigitsFromOneThreeOn() {
        assertTrue(CheckUserInfoUtil.isPhoneNumber("13800138000"));
        // A second digit of 2 is rejected, and 10 digits are too short.
        assertFalse(CheckUserInfoUtil.isPhoneNumber("12800138000"));
        assertFalse(CheckUserInfoUtil.isPhoneNumber("1380013800"));
    }
}
