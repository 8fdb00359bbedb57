package id.co.ixvonex.mdismojava.utils;

import id.co.ixvonex.mdismojava.MiscUtils;

public class MusicUtils {

    // Satuan dasar progress bar
    public static final int MAX_PROGRESS = 10000;

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Splits into units. For example, 125,000 ms gives 0 h, 2 min, 5 s and formats as "2:05".
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast binds before the division. The remainder is below 3,600,000, so it fits in an
        // int.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String finalTimerString = "";
        String secondsString = "";

        // Hours are only shown when non-zero
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = MiscUtils.concatInt("0", seconds);
        } else {
            secondsString = MiscUtils.concatInt("", seconds);
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Function to get the seek bar progress, scaled to MAX_PROGRESS
     * @param currentDuration current position in milliseconds
     * @param totalDuration   total duration in milliseconds
     * */
    public int getProgressSeekBar(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        // calculating percentage
        percentage = (((double)currentDuration) / totalDuration) * MAX_PROGRESS;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * @param progress      progress scaled to MAX_PROGRESS
     * @param totalDuration total duration in milliseconds
     * @return current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        // Truncates to whole seconds first, so the result is always a multiple of 1000. Example:
        // progress 2500 with 125,500 ms gives 125 s, then 31.25, then 31,000 ms.
        totalDuration = totalDuration / 1000;
        int currentDuration = 0;
        currentDuration = (int) ((((double)progress) / MAX_PROGRESS) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
