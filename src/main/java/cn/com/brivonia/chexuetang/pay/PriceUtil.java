/*
 * Converts money between yuan and fen: a double in yuan becomes whole fen, and fen given as text
 * or int become a yuan string.
 */
package cn.com.brivonia.chexuetang.pay;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceUtil {

    public static int changeY2F(double str) {
        int total;
        //先保留两位小数，再四舍五入换算成分，避免如 0.29*100 得到 28.999999 的误差
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String format =   df.format(str);
        str = Double.valueOf(format);
        total = (int) Math.round(str * 100);
        return total;
    }

    /**
     * 金额转换，将分为单位转换为元为单位
     */
    public static String changeF2Y(String str) {
        // Divides exactly by 100, so 1999 gives "19.99" and 100 gives "1"; text that is not a
        // whole number throws NumberFormatException.
        return BigDecimal.valueOf(Long.valueOf(str)).divide(new BigDecimal(100)).toString();
    }

    public static String changeF2Y(int str) {
        return BigDecimal.valueOf(Long.valueOf(str)).divide(new BigDecimal(100)).toString();
    }
}
