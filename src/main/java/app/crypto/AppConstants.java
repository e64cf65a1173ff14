/*
 * Shared constants. hexPlaceValues lists the seven one-digit hex places that
 * Alarm.daysUntilMaskDay tests after shifting daysMask.
 */
package app.crypto;

public class AppConstants {

    public static final int[] hexPlaceValues = {0x1000000, 0x100000, 0x10000, 0x1000, 0x100, 0x10, 0x1};

    public static long dayMillis = 24 * 3600 * 1000;

    public static long halfHourMillis = 1800 * 1000;

    public static long sixMinuteMillis = 360 * 1000;

    public static String tempDirName = "temp";
}
