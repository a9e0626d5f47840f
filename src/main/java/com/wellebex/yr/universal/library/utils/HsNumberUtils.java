package com.wellebex.yr.universal.library.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * String inputs to the DecimalFormat methods go through Double.parseDouble, so null or non-numeric
 * text throws. The BigDecimal methods keep the exact decimal value.
 */
public class HsNumberUtils {

    /**
     * double数据按保留小数点位数输出百分比
     *
     * @param value double
     * @param count 保留小数点位数
     * @return
     */
    public static String formartPercent(double value, int count) {
        // The percent format multiplies by 100. For example, 0.1234 with count 1 gives "12.3%",
        // and the sign layout follows the default locale.
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMaximumFractionDigits(count);
        nt.setMinimumFractionDigits(count);
        return nt.format(value);
    }

    /**
     * 数据按保留两位小数输出百分比
     *
     * @param value String
     * @return
     */
    public static String formartPercent(String value) {
        // 0.5 gives "50.00%".
        DecimalFormat df = new DecimalFormat("0.00%");
        return df.format(Double.parseDouble(value));
    }

    /**
     * 将String格式转换成金额两位小数显示
     *
     * @param value
     * @return
     */
    public static String moneyFormat(String value) {
        // "3" gives "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(Double.parseDouble(value));// format 返回的是字符串
    }

    /**
     * 将String格式转换成万位金额两位小数显示
     *
     * @param value
     * @return
     */
    public static String moneyTenThousandsFormat(String value) {
        // A value of 10000 or more is shown in units of ten thousand with no grouping. For
        // example, "123456" gives "12.35". Smaller values keep grouping, so "1234.5" gives
        // "1,234.5". Negative values always take the second branch.
        if (Math.floor(Double.parseDouble(value)) >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("###.##");
            return decimalFormat.format(Double.parseDouble(value) / 10000d);// format
            // 返回的是字符串
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
            return decimalFormat.format(Double.parseDouble(value));// format
            // 返回的是字符串
        }
    }

    /**
     * 将String格式转换成3位逗号分隔且2位小数金额格式
     *
     * @param value
     * @return
     */
    public static String moneyThousandsFormat(String value) {
        // No integer digit is forced, so values below 1 print without a leading zero: "0.5" gives
        // ".50".
        DecimalFormat decimalFormat = new DecimalFormat("###,###.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(Double.parseDouble(value));// format 返回的是字符串
    }

    /**
     * 将String格式转换成字符串
     *
     * @param pattern 格式
     * @param value   原始字符串
     * @return
     */
    public static String numberFormat(String pattern, String value) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(Double.parseDouble(value));// format 返回的是字符串
    }

    /**
     * 将long格式转换成字符串
     *
     * @param pattern 格式
     * @param value   原始long
     * @return 根据格式返回结果
     */
    public static String numberFormat(String pattern, long value) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // A long above 2^53 loses precision in the cast to double.
        return decimalFormat.format((double) value);// format 返回的是字符串
    }


    /**
     * 两个String求和保留指定位数小数
     *
     * @param value1  String
     * @param value2  String
     * @param pattern 保留位数 例如“###,###.00”
     * @return 返回字符串
     */
    public static String stringAddFormat(String value1, String value2,
                                         String pattern) {
        // Adding as BigDecimal keeps "0.1"+"0.2" at exactly 0.3 before formatting.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // format 返回的是字符串
        return decimalFormat.format(b1.add(b2));
    }

    /**
     * 两个字符串表示的大数进行比较
     *
     * @param value1
     * @param value2
     * @return -1,value1<value2||0,value1=value2||1,value1>value2
     */
    public static int stringCompare(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // compareTo ignores scale, so "1.0" and "1.00" compare as 0.
        return b1.compareTo(b2);//-1,value1<value2||0,value1=value2||1,value1>value2
    }

    /**
     * 两个String求差且保留指定位数小数
     *
     * @param value1  String
     * @param value2  String
     * @param pattern 保留位数 例如“###,###.00”
     * @return 返回字符串
     */
    public static String stringSubtractFormat(String value1, String value2,
                                              String pattern) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // format 返回的是字符串
        return decimalFormat.format(b1.subtract(b2));
    }
}
