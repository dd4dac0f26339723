/*
 * Validates an identity-number string in stages and returns a decoded message string from the
 * first check that fails, or a final decoded string when every check passes. checkIdNumber accepts
 * only lengths 15 or 18 and builds a 17-character body from the input. It then runs isValidBody,
 * isValidBirthday, calendar range tests, a lookup in the table from regionCodes and a weighted-sum
 * check compared against the 18-character input. Each call rebuilds its arrays, patterns and
 * table, so no state is kept between calls.
 */
package app.account.net.report;

import app.common.common.text.text.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields, so calls do not depend on each other.
 */
public class IdCardValidator {

    /**
     * 校验身份证号码，返回校验结果
     */
    public static String checkIdNumber(String idNumber) {
        // 验证码
        String[] proving = {
                XorDecoder.decodeXor(new byte[]{}, 232),
                StringDecoder.decode(new byte[]{}, 159),
                XorDecoder.decodeXor(new byte[]{}, 118),
                StringDecoder.decode(new byte[]{}, 133),
                StringDecoder.decode(new byte[]{}, 23),
                StringDecoder.decode(new byte[]{}, 191),
                StringDecoder.decode(new byte[]{}, 117),
                StringDecoder.decode(new byte[]{}, 28),
                StringDecoder.decode(new byte[]{}, 160),
                StringDecoder.decode(new byte[]{}, 53),
                XorDecoder.decodeXor(new byte[]{}, 54)
        };
        // 加权因子
        String[] proving_fator = {
                StringDecoder.decode(new byte[]{}, 176),
                StringDecoder.decode(new byte[]{}, 100),
                StringDecoder.decode(new byte[]{}, 114),
                XorDecoder.decodeXor(new byte[]{}, 108),
                StringDecoder.decode(new byte[]{}, 2),
                XorDecoder.decodeXor(new byte[]{}, 216),
                XorDecoder.decodeXor(new byte[]{}, 26),
                XorDecoder.decodeXor(new byte[]{}, 18),
                StringDecoder.decode(new byte[]{}, 27),
                StringDecoder.decode(new byte[]{}, 170),
                StringDecoder.decode(new byte[]{}, 143),
                XorDecoder.decodeXor(new byte[]{}, 125),
                StringDecoder.decode(new byte[]{}, 217),
                XorDecoder.decodeXor(new byte[]{}, 242),
                XorDecoder.decodeXor(new byte[]{}, 15),
                XorDecoder.decodeXor(new byte[]{}, 148),
                StringDecoder.decode(new byte[]{}, 64)
        };
        // Everything that can throw sits inside this block, including idNumber.length() on a null
        // input, the substring slices, Integer.parseInt and sdf.parse. The catch below turns any
        // of them into a returned message instead of letting the exception out.
        try {
            /**
             * 1、校验位数是否为15或者18
             * 2、15位身份证号转18位
             * 3、校验前17位、出生日期、地区码和校验码
             */
            if (idNumber.length() != 15 && idNumber.length() != 18) {
                // Any other length returns here before any slicing, e.g. a 16-character input
                // never reaches the date or region checks.
                return XorDecoder.decodeXor(new byte[]{}, 225);
            }
            // The empty start value is never used past this point, because the length check above
            // guarantees one of the two branches runs.
            String newIdCard = "";
            // An 18-character input drops its last character here, and that character is compared
            // at the end. A 15-character input gets a decoded string inserted after its sixth
            // character; it has no trailing character to compare, so the final comparison is
            // skipped for it.
            if (idNumber.length() == 18) {
                // 18为身份证，取前17位 交验
                newIdCard = idNumber.substring(0, 17);
            } else if (idNumber.length() == 15) {
                // 15位身份证，转换为18位身份证并验证18位身份证
                newIdCard = idNumber.substring(0, 6) + XorDecoder.decodeXor(new byte[]{}, 171) + idNumber.substring(6, 15);
            }

            // 校验前17位的格式
            if (!isValidBody(newIdCard)) {
                // The same decode call is returned by the catch block, so a bad body and a thrown
                // exception give the caller the same result.
                return XorDecoder.decodeXor(new byte[]{}, 88);
            }

            // The date is read from fixed body positions: characters 6 to 9 for the year, 10 to 11
            // for the month and 12 to 13 for the day.
            String year = newIdCard.substring(6, 10);
            String month = newIdCard.substring(10, 12);
            String day = newIdCard.substring(12, 14);
            // The three parts are joined with decoded separators and checked against the birthday
            // pattern before any numeric parsing.
            String birthday = year +
                    StringDecoder.decode(new byte[]{}, 95) +
                    month +
                    XorDecoder.decodeXor(new byte[]{}, 46) +
                    day;
            if (!isValidBirthday(birthday)) {
                return StringDecoder.decode(new byte[]{}, 63);
            }
            // If the decoded format fails to parse the joined date, sdf.parse throws
            // ParseException, which the catch block handles.
            GregorianCalendar curDay = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 207));
            // 一般人不可能超过 150岁，出生日期也不能晚于今天
            if (curDay.get(Calendar.YEAR) - Integer.parseInt(year) > 150 ||
                    (curDay.getTime().getTime() - sdf.parse(year +
                            XorDecoder.decodeXor(new byte[]{}, 148) +
                            month + StringDecoder.decode(new byte[]{}, 56) +
                            day).getTime()) < 0) {
                // Reached when the current year minus the birth year exceeds 150 (a gap of 151
                // fails, 150 passes) or when the parsed birth instant is later than now, which
                // makes the difference negative.
                return StringDecoder.decode(new byte[]{}, 196);
            }
            // SimpleDateFormat is lenient by default, so an out-of-range month rolls into another
            // date during the parse above instead of throwing. This explicit test therefore still
            // rejects month 00 or any value above 12.
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringDecoder.decode(new byte[]{}, 213);
            }

            // Only the range 1 to 31 is tested here, so a day such as 31 in month 02 is not
            // rejected by this line.
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringDecoder.decode(new byte[]{}, 227);
            }

            // 判断是否为合法的地区码
            Hashtable h = regionCodes();
            // The key is the first two characters of the body. Any key missing from the table
            // makes get return null and ends validation here.
            if (h.get(newIdCard.substring(0, 2)) == null) {
                return StringDecoder.decode(new byte[]{}, 5);
            }

            // Each of the 17 body characters is parsed as one digit and multiplied by the weight
            // parsed from the same index of proving_fator. A non-digit character throws
            // NumberFormatException. theSum % 11 always falls in 0 to 10, matching the 11 entries
            // of proving, e.g. a sum of 145 gives 145 % 11 = 2 and selects proving[2].
            int theSum = 0;
            // idCard的前17位与加权因子相乘之和
            for (int i = 0; i < 17; i++) {
                theSum += Integer.parseInt(String.valueOf(newIdCard.charAt(i))) *
                        Integer.parseInt(proving_fator[i]);
            }
            // 获取验证码,与身份证最后一位验证码比较
            String id = newIdCard + proving[theSum % 11];
            // The whole rebuilt string is compared with equals, so the check character must match
            // exactly, including case. Only 18-character inputs take part in this comparison.
            if (idNumber.length() == 18 && !id.equals(idNumber)) {

                return XorDecoder.decodeXor(new byte[]{}, 56);
            }
        } catch (Exception ex) {
            // The stack trace goes to standard error, and the caller receives only the returned
            // string.
            ex.printStackTrace();
            return XorDecoder.decodeXor(new byte[]{}, 88);
        }
        // Reached when every check passes, including 15-character inputs, which never take part in
        // the final comparison.
        return XorDecoder.decodeXor(new byte[]{}, 44);
    }


    /**
     * A new pattern is compiled from the decoded string on each call. matches() requires the whole
     * body to match, not just a part of it.
     */
    public static boolean isValidBody(String body) {
        Pattern pattern =
                Pattern.compile(StringDecoder.decode(new byte[]{}, 99));
        Matcher matcher = pattern.matcher(body);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }


    /**
     * Works like isValidBody with a different decoded pattern. It is applied to the joined
     * birthday string, not to the body.
     */
    public static boolean isValidBirthday(String body) {
        Pattern pattern =
                Pattern.compile(StringDecoder.decode(new byte[]{}, 79));
        Matcher matcher = pattern.matcher(body);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 地区码表，以身份证号前两位为键
     */
    public static Hashtable regionCodes() {
        // A new table is built on every call and returned as a raw Hashtable; checkIdNumber only
        // tests whether get returns null for a key.
        Hashtable<String, String> region_codes = new Hashtable<String, String>();
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 253),
                XorDecoder.decodeXor(new byte[]{}, 1));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 80),
                StringDecoder.decode(new byte[]{}, 150));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 211),
                XorDecoder.decodeXor(new byte[]{}, 93));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 56),
                XorDecoder.decodeXor(new byte[]{}, 138));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 71),
                XorDecoder.decodeXor(new byte[]{}, 248));
        region_codes.put(StringDecoder.decode(new byte[]{}, 133),
                StringDecoder.decode(new byte[]{}, 13));
        region_codes.put(StringDecoder.decode(new byte[]{}, 110),
                StringDecoder.decode(new byte[]{}, 9));
        region_codes.put(StringDecoder.decode(new byte[]{}, 27),
                StringDecoder.decode(new byte[]{}, 106));
        region_codes.put(StringDecoder.decode(new byte[]{}, 142),
                StringDecoder.decode(new byte[]{}, 9));
        region_codes.put(StringDecoder.decode(new byte[]{}, 128),
                StringDecoder.decode(new byte[]{}, 215));
        region_codes.put(StringDecoder.decode(new byte[]{}, 211),
                XorDecoder.decodeXor(new byte[]{}, 97));
        region_codes.put(StringDecoder.decode(new byte[]{}, 70),
                StringDecoder.decode(new byte[]{}, 172));
        region_codes.put(StringDecoder.decode(new byte[]{}, 204),
                XorDecoder.decodeXor(new byte[]{}, 224));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 117),
                StringDecoder.decode(new byte[]{}, 198));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 141),
                XorDecoder.decodeXor(new byte[]{}, 188));
        region_codes.put(StringDecoder.decode(new byte[]{}, 146),
                StringDecoder.decode(new byte[]{}, 84));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 157),
                XorDecoder.decodeXor(new byte[]{}, 230));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 102),
                XorDecoder.decodeXor(new byte[]{}, 52));
        region_codes.put(StringDecoder.decode(new byte[]{}, 205),
                StringDecoder.decode(new byte[]{}, 38));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 58),
                StringDecoder.decode(new byte[]{}, 246));
        region_codes.put(StringDecoder.decode(new byte[]{}, 64),
                StringDecoder.decode(new byte[]{}, 16));
        region_codes.put(StringDecoder.decode(new byte[]{}, 82),
                XorDecoder.decodeXor(new byte[]{}, 34));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 248),
                XorDecoder.decodeXor(new byte[]{}, 175));
        region_codes.put(StringDecoder.decode(new byte[]{}, 251),
                XorDecoder.decodeXor(new byte[]{}, 202));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 197),
                XorDecoder.decodeXor(new byte[]{}, 66));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 199),
                XorDecoder.decodeXor(new byte[]{}, 69));
        region_codes.put(StringDecoder.decode(new byte[]{}, 92),
                XorDecoder.decodeXor(new byte[]{}, 73));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 255),
                XorDecoder.decodeXor(new byte[]{}, 22));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 222),
                XorDecoder.decodeXor(new byte[]{}, 198));
        region_codes.put(StringDecoder.decode(new byte[]{}, 126),
                XorDecoder.decodeXor(new byte[]{}, 66));
        region_codes.put(StringDecoder.decode(new byte[]{}, 247),
                XorDecoder.decodeXor(new byte[]{}, 104));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 9),
                StringDecoder.decode(new byte[]{}, 47));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 50),
                StringDecoder.decode(new byte[]{}, 228));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 180),
                XorDecoder.decodeXor(new byte[]{}, 239));
        region_codes.put(XorDecoder.decodeXor(new byte[]{}, 111),
                StringDecoder.decode(new byte[]{}, 227));
        return region_codes;
    }

}
