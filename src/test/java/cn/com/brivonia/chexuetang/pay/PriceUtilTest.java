/*
 * Checks PriceUtil's conversions between yuan and fen: rounding to two decimals going in, plain
 * strings without trailing zeros going out, independence from the default locale, and an exception
 * for non-numeric text.
 */
package cn.com.brivonia.chexuetang.pay;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Prices travel in fen (the order's total_fee) and are shown in yuan.
 */
public class PriceUtilTest {

    @Test
    public void yuanToFenRoundsToTwoDecimalsFirst() {
        assertEquals(29, PriceUtil.changeY2F(0.29));
        assertEquals(1250, PriceUtil.changeY2F(12.5));
        assertEquals(1999, PriceUtil.changeY2F(19.994));
    }

    @Test
    public void yuanToFenWorksWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // German formatting writes 12.5 as "12,5", so a conversion that formats and re-parses
        // through the default locale would break. finally restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1250, PriceUtil.changeY2F(12.5));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void fenToYuanIsExactWithoutTrailingZeros() {
        assertEquals("19.9", PriceUtil.changeF2Y("1990"));
        // Both the String and int overloads are covered. 100 fen gives "1", not "1.00".
        assertEquals("1", PriceUtil.changeF2Y(100));
        assertEquals("0.01", PriceUtil.changeF2Y(1));
    }

    @Test(expected = NumberFormatException.class)
    public void fenToYuanRejectsText() {
        PriceUtil.changeF2Y("免费");
    }
}
