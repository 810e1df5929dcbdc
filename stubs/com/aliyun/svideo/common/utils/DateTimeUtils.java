// Stand-in for the video SDK's date helper: a date-time text fit for a file name.
package com.aliyun.svideo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    public static String getDateTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(millisecond));
    }
}
