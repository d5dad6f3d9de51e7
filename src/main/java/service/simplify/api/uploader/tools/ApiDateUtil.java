package service.simplify.api.uploader.tools;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ApiDateUtil {

	/**
	 * Returns the current local year and month as "yyyy-MM", e.g. March 2009 gives "2009-03";
	 * Calendar.MONTH is zero-based, hence the +1.
	 */
	public static String getMonth() {
		int nMonth, nYear;

		//Get Current Month
		GregorianCalendar calendar = new GregorianCalendar(); // one instant for month and year
		nMonth = calendar.get(Calendar.MONTH) + 1;
		nYear = calendar.get(Calendar.YEAR);
		String sDate = nYear + "";
		if (nMonth < 10) {
			sDate += "-0" + nMonth;
		} else {
			sDate += "-" + nMonth;
		}
		return sDate;
	}


	public static String getDateReverse() {
		int nDay, nMonth, nYear;

		//Get Current Month and Year
		GregorianCalendar calendar = new GregorianCalendar(); // one instant for day, month and year
		nDay = calendar.get(Calendar.DAY_OF_MONTH);
		nMonth = calendar.get(Calendar.MONTH) + 1;
		nYear = calendar.get(Calendar.YEAR);

		String sDate = nYear + "";
		if (nMonth < 10) {
			sDate += "-0" + nMonth;
		} else {
			sDate += "-" + nMonth;
		}
		if (nDay < 10) {
			sDate += "-0" + nDay;
		} else {
			sDate += "-" + nDay;
		}
		return sDate;
	}
}
