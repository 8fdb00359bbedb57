/*
 * Provides meetingday, which turns today's weekday on the device clock into a number.
 */
package id.co.ixvonex.mdismojava;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class function_mdismo {
    public Integer meetingday() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateformat;
        // Locale.ENGLISH keeps the day names matching the English literals below, whatever the
        // device language.
        simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String day = simpleDateformat.format(date.getTime());
        Integer idday = null;
        // Monday to Friday map to 2 to 6, Saturday to 0 and Sunday to 1; a Wednesday returns 4.
        // idday starts null, but every English day name sets it.
        if(day.equals("Monday")){
            idday = 2;
        }
        else if(day.equals("Tuesday")){
            idday = 3;
        }
        else if(day.equals("Wednesday")){
            idday = 4;
        }
        else if(day.equals("Thursday")){
            idday = 5;
        }
        else if(day.equals("Friday")){
            idday = 6;
        }
        else if(day.equals("Saturday")){
            idday = 0;
        }
        else if(day.equals("Sunday")){
            idday = 1;
        }
        return idday;
    }

}
