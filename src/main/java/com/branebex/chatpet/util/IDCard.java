/*
 * Validates a resident ID number in a fixed order: format, province prefix, a strict birth date
 * from the start of 1900 up to now, then the weighted checksum. It returns false at the first
 * failure.
 */
package com.branebex.chatpet.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks an 18-digit mainland resident ID number: 17 digits and a check character, a valid
 * province code, a real birth date and the ISO 7064 MOD 11-2 check character.
 */
public class IDCard {
    /**
     * The allowed two-digit codes for the first two characters.
     */
    private static final List<String> PROVINCES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    /**
     * The weight for each of the first 17 digits, by position.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11; for example, remainder 2 selects X.
     */
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * True when the number is valid. An impossible birth date gives false (nothing is thrown).
     */
    public static boolean IDCardValidate(String idStr) throws ParseException {
        if (idStr == null) {
            return false;
        }
        // Trimming and uppercasing accept surrounding spaces and a lowercase x as the check
        // character.
        String id = idStr.trim().toUpperCase(Locale.US);
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return false;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it over into a
        // later date.
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(birth, pos);
        // The parse must consume all eight characters, so a valid prefix followed by junk fails.
        if (date == null || pos.getIndex() != birth.length()) {
            return false;
        }
        Calendar min = Calendar.getInstance();
        // clear() zeroes every field first, so the bound is exactly midnight of the first day of
        // 1900 in the default time zone.
        min.clear();
        min.set(1900, Calendar.JANUARY, 1);
        if (date.before(min.getTime()) || date.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex guarantees that the first 17 characters are digits, so subtracting '0'
            // gives 0 to 9.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Compared against the uppercased input, so a typed x matches the X in the table.
        return CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
    }
}
