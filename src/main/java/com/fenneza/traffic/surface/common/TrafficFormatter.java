/*
 * Static helpers that turn byte counts into FormattedSize value and unit pairs, and rate this
 * month's traffic use from the stored TrafficSnapshot for the current subscriber. The size helpers
 * share the same limits: below 1000 MiB uses M, below 1000 GiB uses G, otherwise T, so 1000 MiB
 * shows as 0.98 G. They differ in sign handling, an extra K tier, the DecimalFormat used and long
 * unit names. getUsageState and getUsagePercent both fall back when the snapshot is missing or its
 * RxStart is not positive.
 */
package com.fenneza.traffic.surface.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.PhoneIdentity;

public final class TrafficFormatter
{
    /**
     * All callers share these formatters, and DecimalFormat instances are not synchronized.
     */
    public static final DecimalFormat twoDecimalFormat;
    public static final DecimalFormat twoDecimalFormat2;
    public static final DecimalFormat integerFormat;
    public static final DecimalFormat oneDecimalFormat;

    static {
        // "0.00" always shows two decimals (1.5 gives "1.50"); "0" rounds to a whole number with
        // DecimalFormat's default HALF_EVEN (2.5 gives "2").
        twoDecimalFormat = new DecimalFormat("0.00");
        twoDecimalFormat2 = new DecimalFormat("0.00");
        integerFormat = new DecimalFormat("0");
        oneDecimalFormat = new DecimalFormat("0.0");
    }

    /**
     * Returns 3 with no usable snapshot. Comparing RxStart (held in totalTx) with TxStart (held in
     * totalRx), it returns 2 when the first is smaller and 1 when they are equal. Otherwise it
     * compares the daily use so far with the daily amount left and returns 1 when the ratio is at
     * least 1 and 0 when it is below 1.
     */
    public static int getUsageState() {


        PushManager.getInstance();


        TrafficSnapshot snapshot = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());

        int rtn;


        long totalTx;
        long totalRx;

        if ((snapshot != null) && (snapshot.getRxStart() > 0L)) {

            totalTx = snapshot.getRxStart();
            totalRx = snapshot.getTxStart();


            if (totalTx < totalRx)
            {
                rtn = 2;

            }
            else if (totalTx == totalRx)
            {

                rtn = 1;

            }
            else
            {
                long surplusTraffic = totalTx - totalRx;

                Calendar cal = new GregorianCalendar();

                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                //获取当前月一共有多少天
                int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);


                // The hour as a fraction of a day; 18:00 gives 0.75.
                float ms = cal.get(Calendar.HOUR_OF_DAY) / 24.0F;
                long lastTraffic = totalRx;


                // Share of the month already passed. For example, day 16 of a 30-day month at
                // 12:00 gives (15 + 0.5) / 30, about 0.517.
                float passRatio = ((float) (dayOfMonth - 1) + ms) / daysOfMonth;
                // At hour 0 on day 1 the share is 0, which would divide usedPerDay by zero; one
                // hour's share (1/24 of a day) is used instead.
                if (passRatio <= 0.0F) {
                    passRatio = ((float) (dayOfMonth - 1) + 0.041666668F) / daysOfMonth;
                }


                // A share of 1 would leave zero remaining days, and BigDecimal division by zero
                // throws; 23/24 of the last day is used instead.
                if (passRatio == 1.0F) {
                    passRatio = ((float) (daysOfMonth - 1) + 0.9583333F) / daysOfMonth;
                }


                if (passRatio <= 0.01D) {
                    passRatio = 0.01F;
                }

                // Average use per elapsed day: the TxStart value divided by the elapsed days.
                float usedPerDay = lastTraffic / (daysOfMonth * passRatio);


                // Amount left per remaining day, rounded HALF_UP to 2 decimals. For example, 3000
                // and 1500 with a share of 0.5 in a 30-day month give 1500/15 = 100 for both
                // rates, so the ratio is 1.00 and the result is 1.
                float remainPerDay = new BigDecimal(surplusTraffic).divide(new BigDecimal((1.0F - passRatio) *
                        daysOfMonth), 2, RoundingMode.HALF_UP).floatValue();


                // The 0.01 floor keeps the next divisor non-zero.
                if (remainPerDay <= 0.01D)
                    remainPerDay = 0.01F;

                double ratio = new BigDecimal(usedPerDay).divide(
                        new BigDecimal(remainPerDay), 2, RoundingMode.HALF_UP).doubleValue();

                if (ratio >= 1.0D) {
                    rtn = 1;
                } else if (ratio < 0.0D) {
                    rtn = 2;
                } else if (ratio < 1.0D) {
                    rtn = 0;
                } else {
                    rtn = 2;
                }

            }
        } else {
            rtn = 3;
        }


        return rtn;
    }

    /**
     * Formats the magnitude and puts back a leading "-" afterwards. For example, -1572864 gives
     * "-1.50" "M".
     */
    public static FormattedSize formatBytes(long bytes) {


        boolean hasNegativeSign = false;

        if (bytes < 0) {

            hasNegativeSign = true;

        }

        if (hasNegativeSign) {
            bytes = -bytes;
        }


        FormattedSize rtn = new FormattedSize();


        if (bytes < 1000L * 0x100000) {

            rtn.value = twoDecimalFormat.format(bytes / 1048576.0D);
            rtn.unit = "M";

        } else if (bytes < 1000L * 1024L * 0x100000) {

            rtn.value = twoDecimalFormat.format(bytes / 1073741824.0D);
            rtn.unit = "G";

        } else {

            rtn.value = twoDecimalFormat.format(bytes / 1099511627776.0D);
            rtn.unit = "T";
        }

        if (hasNegativeSign) {

            rtn.value = ("-" + rtn.value);

        }

        return rtn;
    }

    /**
     * Has no sign handling, so any negative count falls into the M tier and keeps its minus from
     * the formatter.
     */
    public static FormattedSize formatBytesWith(long bytes, DecimalFormat formatString) {


        FormattedSize rtn = new FormattedSize();


        if (bytes < 1000L * 0x100000) {

            rtn.value = formatString.format(bytes / 1048576.0D);
            rtn.unit = "M";

        } else if (bytes < 1000L * 1024L * 0x100000) {
            rtn.value = formatString.format(bytes / 1073741824.0D);

            rtn.unit = "G";

        } else {

            rtn.value = formatString.format(bytes / 1099511627776.0D);
            rtn.unit = "T";

        }


        return rtn;
    }

    /**
     * Integer percentage TxStart*100/RxStart, truncated; 250 of 1000 gives 25. The result is 100
     * when there is no usable snapshot.
     */
    public static int getUsagePercent() {

        PushManager.getInstance();


        TrafficSnapshot snapshot = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());

        int usage_percent;

        if ((snapshot != null) && (snapshot.getRxStart() > 0L)) {


            usage_percent = (int) (snapshot.getTxStart() * 100L / snapshot.getRxStart());

        } else {

            usage_percent = 100;
        }


        return usage_percent;
    }

    /**
     * The input is in KiB and is multiplied by 1024 before the byte limits apply. For example,
     * 1536 gives 1572864 bytes, shown as "1.50" "M".
     */
    public static FormattedSize formatKilobytes(long bytesKb) {


        long bytes = bytesKb * 1024L;


        boolean hasNegativeSign = false;

        if (bytes < 0) {

            hasNegativeSign = true;

        }


        if (hasNegativeSign) {

            bytes = -bytes;

        }


        FormattedSize rtn = new FormattedSize();


        if (bytes < 1000L * 0x100000) {

            rtn.value = twoDecimalFormat.format(bytes / 1048576.0D);

            rtn.unit = "M";

        } else if (bytes < 1000L * 1024L * 0x100000) {

            rtn.value = twoDecimalFormat.format(bytes / 1073741824.0D);

            rtn.unit = "G";

        } else {

            rtn.value = twoDecimalFormat.format(bytes / 1099511627776.0D);

            rtn.unit = "T";

        }


        if (hasNegativeSign) {
            rtn.value = ("-" + rtn.value);
        }


        return rtn;
    }

    /**
     * Same limits as formatBytesWith, but with the caller's format and the two-letter units MB, GB
     * and TB.
     */
    public static FormattedSize formatBytesWithLongUnits(long bytes, DecimalFormat formatString) {


        FormattedSize rtn = new FormattedSize();

        if (bytes < 1000L * 0x100000) {


            rtn.value = formatString.format(bytes / 1048576.0D);

            rtn.unit = "MB";

        } else if (bytes < 1000L * 1024L * 0x100000) {

            rtn.value = formatString.format(bytes / 1073741824.0D);

            rtn.unit = "GB";

        } else {

            rtn.value = formatString.format(bytes / 1099511627776.0D);

            rtn.unit = "TB";

        }


        return rtn;
    }

    /**
     * Adds a K tier below 1000 KiB, shown as a whole number. For example, 512000 bytes gives "500"
     * "K".
     */
    public static FormattedSize formatBytesIncludingKb(long bytes) {


        boolean hasNegativeSign = false;

        if (bytes < 0L) {

            hasNegativeSign = true;

        }

        if (hasNegativeSign) {
            bytes = -bytes;
        }

        FormattedSize rtn = new FormattedSize();


        if (bytes < 1000L * 1024L) {

            rtn.value = integerFormat.format(bytes / 1024.0D);

            rtn.unit = "K";

        } else if (bytes < 1000L * 0x100000) {

            rtn.value = twoDecimalFormat.format(bytes / 1048576.0D);

            rtn.unit = "M";

        } else if (bytes < 1000L * 1024L * 0x100000) {

            rtn.value = twoDecimalFormat.format(bytes / 1073741824.0D);

            rtn.unit = "G";

        } else {

            rtn.value = twoDecimalFormat.format(bytes / 1099511627776.0D);

            rtn.unit = "T";

        }


        if (hasNegativeSign) {

            rtn.value = ("-" + rtn.value);

        }


        return rtn;
    }

    /**
     * 以整数显示流量值(不显示小数)
     */
    public static FormattedSize formatBytesInteger(long bytes) {


        FormattedSize rtn = new FormattedSize();


        // Only the magnitude is formatted and no minus is put back, so -1572864 and 1572864 both
        // give "2" "M".
        boolean negative = bytes < 0;

        if (negative) {

            bytes = -bytes;

        }


        if (bytes < 1000L * 0x100000) {

            rtn.value = integerFormat.format(bytes / 1048576.0D);

            rtn.unit = "M";

        } else if (bytes < 1000L * 1024L * 0x100000) {

            rtn.value = integerFormat.format(bytes / 1073741824.0D);

            rtn.unit = "G";

        } else {

            rtn.value = integerFormat.format(bytes / 1099511627776.0D);

            rtn.unit = "T";

        }


        return rtn;
    }

    /**
     * 根据流量值能否整除, 用不同的格式显示成MB, GB或TB, 例如: 500MB, 2GB, 1.5GB
     *
     * @param bytes 流量值
     */
    public static FormattedSize formatBytesSmart(long bytes) {

        boolean hasDot;

        // The tier is chosen by the same limits, and the dot is kept only when bytes is not a
        // whole multiple of that tier's unit. For example, 2 GiB gives "2" "GB" and 1.5 GiB gives
        // "1.5" "GB", while 1 GiB plus one byte gives "1.0" "GB".
        if (bytes < 1000L * 0x100000) {

            // M
            hasDot = (bytes % 1048576L != 0L);

        } else if (bytes < 1000L * 1024L * 0x100000) {

            // G
            hasDot = (bytes % 1073741824L != 0L);

        } else {

            // T
            hasDot = (bytes % 1099511627776L != 0L);
        }

        return hasDot ? formatBytesWithLongUnits(bytes, oneDecimalFormat) : formatBytesWithLongUnits(bytes, integerFormat);
    }
}
