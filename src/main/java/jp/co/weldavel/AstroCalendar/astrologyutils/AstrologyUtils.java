/*
 * Static helpers derive calendar values for a Gregorian date: day stems and branches, solar-term
 * days and times, six-label days, lunar month tables, and yearly and monthly numbers from 1 to 9.
 * Most methods work only for years START_YEAR2 to END_YEAR2 and otherwise return 0, "" or the
 * blank index-0 name. getSetuDay computes the day a month's first solar term falls on, and several
 * monthly methods use it as the month boundary. getSixLabels builds on getOldTable, and
 * getDoyouDay calls getSetuDay and getChineseZodiac. The data comes from the static arrays here
 * and from AstrologyData, and no method keeps mutable state.
 */
package jp.co.weldavel.AstroCalendar.astrologyutils;

import java.util.Calendar;

public class AstrologyUtils {
    
	/**
	 * Year that is row 0 of AstrologyData.setu24_start_time in getTermsTime.
	 */
	protected final static int START_YEAR1 = 2001;
	protected final static int END_YEAR1   = 2030;

	/**
	 * Inclusive year range accepted by most of the date methods below.
	 */
	protected final static int START_YEAR2 = 2001;
	protected final static int END_YEAR2   = 2030;

	protected static final int[] kansi = {8,9,8,9,9,10,10,1,2,2,4,4};
	protected static final int[] eto =   {9,4,9,4,10,5,11,6,1,7,2,8};
	protected static final int[] astro = {3,2,4,8,2,6,9,6,2,8,4,1};
	/**
	 * Read only by getInyou for 2012: a per-month day threshold, where 0 means the whole month
	 * follows inyou_FLG.
	 */
	protected static final int[] inyou = {3,0,0,0,0,0,1,0,0,0,0,28};
	protected static final int[] inyou_FLG = {0,1,1,1,1,1,1,0,0,0,0,0};

	protected static final int[] setu = {6,4,5,4,5,5,7,7,7,8,7,7};
	
	protected static final String[] setuTime = {" 7:44","19:22","13:21","18:06","11:20","15:26"," 1:41","11:31","14:29"," 6:12"," 9:26"," 2:19"};
	
	protected static final int[] rokuyou = {1,4,4,1,1,3,4,1,3,5,2,3};
	protected static final int[] doyou = {18,0,0,16,0,0,19,0,0,20,0,0};


	protected static final String[] astro_name = {"","\u4e00\u767d\u6c34\u661f","\u4e8c\u9ed2\u571f\u661f","\u4e09\u78a7\u6728\u661f","\u56db\u7dd1\u6728\u661f","\u4e94\u9ec4\u571f\u661f","\u516d\u767d\u91d1\u661f","\u4e03\u8d64\u91d1\u661f","\u516b\u767d\u571f\u661f","\u4e5d\u7d2b\u706b\u661f"};
	protected static final String[] celes_name = {"","\u7532","\u4e59","\u4e19","\u4e01","\u620a","\u5df1","\u5e9a","\u8f9b","\u58ec","\u7678"};
	protected static final String[] chinzodiac_name = {"","\u4e11","\u5bc5","\u536f","\u8fb0","\u5df3","\u5348","\u672a","\u7533","\u9149","\u620c","\u4ea5","\u5b50"};
	/**
	 * Fixed month-boundary days used by getGetumei in place of the computed solar-term day.
	 */
	protected static final int[] month_start_day = {0x06,0x04,0x06,0x05,0x06,0x06,0x07,0x08,0x08,0x09,0x08,0x07};
	
	/**
	 * Row is (year index % 3) and column is month-1; values are numbers from 1 to 9.
	 */
	protected static final int[][] getumei_num = {
		{9,2,1,9,8,7,6,5,4,3,2,1},
		{6,8,7,6,5,4,3,2,1,9,8,7},
		{3,5,4,3,2,1,9,8,7,6,5,4},
	};

	
	
	
	/**
	 * 9x9 table indexed by two 1-based numbers through getKipou; the diagonal is blank.
	 */
	protected static final String[][] saidaikipou = {
		{"","67","4","3","67","7","6","67","34"},
		{"67","","9","9","9867","78","68","967","8"},
		{"4","9","","19","9","1","1","9","4"},
		{"3","9","19","","9","1","1","9","3"},
		{"67","9867","9","9","","287","286","9267","28"},
		{"7","87","1","1","287","","281","27","28"},
		{"6","86","1","1","286","281","","26","28"},
		{"67","967","9","9","9267","27","26","","2"},
		{"34","8","4","3","28","28","28","2",""},
		
	};

	/**
	 * Per-term constants for the formula D + A*(y-1900) - (y-1900)/4. Index = (month-1)*2, plus 1
	 * for the second half of the month.
	 */
	static final float setu24D[] = { 6.3811f, 21.1046f, 4.8693f, 19.7062f, 6.3968f, 21.4471f
	, 5.6280f, 20.9375f, 6.3771f, 21.9300f, 6.5733f, 22.2747f, 8.0091f, 23.7317f, 8.4102f, 24.0125f
	, 8.5186f, 23.8896f, 9.1414f, 24.2487f, 8.2396f, 23.1189f, 7.9152f, 22.6587f};
	static final float setu24A[] = { 0.242778f, 0.242765f, 0.242713f, 0.242627f, 0.242512f, 0.242377f
	, 0.242231f, 0.242083f, 0.241945f, 0.241825f, 0.241731f, 0.241669f, 0.241642f, 0.241654f, 0.241703f
	, 0.241786f, 0.241898f, 0.242032f, 0.242179f, 0.242328f, 0.242469f, 0.242592f, 0.242689f, 0.242752f};
	
	/**
	 * Same 24-entry indexing as setu24D and setu24A.
	 */
	static final String[] setu24_name = {"\u5c0f\u5bd2","\u5927\u5bd2","\u7acb\u6625","\u96e8\u6c34","\u5553\u87c4","\u6625\u5206","\u6e05\u660e","\u7a40\u96e8","\u7acb\u590f","\u5c0f\u6e80","\u8292\u7a2e","\u590f\u81f3","\u5c0f\u6691","\u5927\u6691","\u7acb\u79cb","\u51e6\u6691","\u767d\u9732","\u79cb\u5206","\u5bd2\u9732","\u971c\u964d","\u7acb\u51ac","\u5c0f\u96ea","\u5927\u96ea","\u51ac\u81f3"};

	/**
	 * Indexed by (lunar month + lunar day) % 6 in getSixLabels.
	 */
	static final String[] sixlabels_name = {"\u5927\u5b89","\u8d64\u53e3","\u5148\u52dd","\u53cb\u5f15","\u5148\u8ca0","\u4ecf\u6ec5"};

	
	
	public static String getAstro_Name(int i){
		return astro_name[i];
	}
	
	public static String getCeles_Name(int i){
		return celes_name[i];
	}

	// Only 2012 has a table; every other year returns 0.
	public static int getInyou(int year, int month, int day){
		
		int inyouFlg=0;

		if(year == 2012){
			// Example: in December the threshold is 28 and the flag is 0, so days 1 to 28 give 0
			// and 29 onward give 1. In July the threshold is 1 and the flag is 1, so day 1 gives 1
			// and later days stay 0.
			if((day <= inyou[month-1]) | (inyou[month-1] == 0)){
				inyouFlg = inyou_FLG[month - 1];
			}else if((day > inyou[month-1]) & (inyou_FLG[month - 1]!=1)){

				inyouFlg = 1;

			}
		}
		return inyouFlg;

		
	}

	

	/**
	 * Each AstrologyData.tenton row holds a start date as yyyymmdd, a start number, and a
	 * direction where 0 counts up. The result cycles through 1 to 9, one step per day from the
	 * row's start date.
	 */
	public static int getAstrology2(int year, int month, int day){

		int ret = 0;
		int diff_day;
		
		if(START_YEAR2<=year&&year<=END_YEAR2){

			String ymd = String.valueOf(year*10000+month*100+day);
			int i;
			// Find the turning-point entry whose range contains the date
			i=AstrologyData.tenton.length-2;
			while(true){
				if(Integer.parseInt(ymd) >= AstrologyData.tenton[i][0] && AstrologyData.tenton[i+1][0] > Integer.parseInt(ymd)){
					break;
				}
				if(AstrologyData.tenton[i+1][0] <= Integer.parseInt(ymd)){
					i++;
				}else{
					i--;
				}
			}

			String ymdtmp = String.valueOf(AstrologyData.tenton[i][0]);
			String calendarYear = ymdtmp.substring(0,4);
			String calendarMonth = ymdtmp.substring(4,6);
			String calendarDay = ymdtmp.substring(6,8);
			
			Calendar opt_date;
			Calendar chk_date;
			
			opt_date = Calendar.getInstance();
			chk_date = Calendar.getInstance();
			opt_date.set(Integer.parseInt(calendarYear),(Integer.parseInt(calendarMonth)-1),Integer.parseInt(calendarDay));
			chk_date.set(year,month-1,day);

			if (Integer.parseInt(calendarYear) == year) {				
				// Both Calendars keep the current time of day, so only the DAY_OF_YEAR difference
				// matters.
				diff_day = chk_date.get(Calendar.DAY_OF_YEAR) - opt_date.get(Calendar.DAY_OF_YEAR);				
			} else {
				// Days left in the start year plus days into the current year
				Calendar opt_date_tmp;
				opt_date_tmp = Calendar.getInstance();
				opt_date_tmp.set(Integer.parseInt(calendarYear), Calendar.DECEMBER, 31);
				diff_day = opt_date_tmp.get(Calendar.DAY_OF_YEAR) - opt_date.get(Calendar.DAY_OF_YEAR);
				// Example: a start on day 354 of a 365-day year gives 11, and Jan 2 adds 2, so the
				// difference is 13. This assumes the range crosses at most one year end.
				diff_day = diff_day + chk_date.get(Calendar.DAY_OF_YEAR);				
			}

			diff_day = diff_day%9;
			
			if(AstrologyData.tenton[i][2]==0){
				// Example: start 7 counting up with difference 13: 13 % 9 = 4, 7 + 4 = 11, wrapped
				// to 2.
				ret = (AstrologyData.tenton[i][1]+diff_day);
				if(ret > 9) ret -= 9;
			}else{
				ret = (AstrologyData.tenton[i][1]-diff_day);
				if(ret < 1) ret += 9;
			}
		}
		return ret;
	}

	public static String getCelestialStem(int year, int month, int day){
		
		Calendar opt_day = Calendar.getInstance();
		Calendar base_day = (Calendar) opt_day.clone();

		int jiki = 0	;
		
		if(START_YEAR2<=year&&year<=END_YEAR2){
			base_day.set(1900,Calendar.JANUARY,1);
			opt_day.set(year,month-1,day);
			// Whole days since 1900-01-01, taken mod 10 into 1..10. 1900-01-01 itself gives 1.
			jiki = (int) (((opt_day.getTimeInMillis() - base_day.getTimeInMillis()) / 1000 / 60 / 60 / 24)%10 + 1);
		}

		
		return celes_name[jiki];
	}

	public static String getChineseZodiac(int year, int month, int day){
		
		Calendar opt_day = Calendar.getInstance();
		Calendar base_day = (Calendar) opt_day.clone();

		int jiki = 0	;
		
		if(START_YEAR2<=year&&year<=END_YEAR2){
			base_day.set(1900,Calendar.JANUARY,1);
			opt_day.set(year,month-1,day);
			
			// Days mod 12 plus 10 gives 10..21, and the wrap folds this into 1..12. A difference
			// of 0 gives 10 and a difference of 3 gives 1.
			jiki = (int) (((opt_day.getTimeInMillis() - base_day.getTimeInMillis()) / 1000 / 60 / 60 / 24)%12 + 10);
			if(jiki > 12) jiki -= 12;
		}
		

		

		return chinzodiac_name[jiki];
	}
	
	public static String getChineseZodiac(int jiki){

		return chinzodiac_name[jiki];
	}


	// Name of the solar term falling on the given date, or "" if none
	public static String get24TermsName(int year, int month, int day){
		
		if(START_YEAR2<=year&&year<=END_YEAR2){
			int SetuD_h;
			// Only the term that falls in this half of the month is tested.
			SetuD_h = (month-1)*2;
			if(day>15) SetuD_h++;
			
			
			// Terms 0 to 3 (January and February) use the previous year in the formula.
			if(SetuD_h < 4) year--;
			float setuD = setu24D[SetuD_h];
			float setuA = setu24A[SetuD_h];

			year-=1900;
			// Example: 2012-03-05 uses index 4 and y=112, so 6.3968 + 27.1613 - 28 = 5.56,
			// truncated to 5, which matches the day.
			int date = (int)(setuD+setuA*year-(year/4));
			
			if(day==date) return setu24_name[SetuD_h];
		}
		return "";
	}
	

	// Day of the month on which the first solar term of the month falls
	public static int getSetuDay(int year, int month){
		
		int SetuD_h;

			// There is no year-range check here. The index is the month's first term, and January
			// and February shift the year as in get24TermsName.
			SetuD_h = (month-1)*2;
			if(SetuD_h < 4) year--;
			float setuD = setu24D[SetuD_h];
			float setuA = setu24A[SetuD_h];

			year-=1900;
			int date = (int)(setuD+setuA*year-(year/4));
			return date;
			
	}
	
	
	
	
	public static String getTermsTime(int year, int month, int day){

		if(START_YEAR2<=year&&year<=END_YEAR2){
			int SetuD_h;
			SetuD_h = (month-1)*2;
			if(day>15) SetuD_h++;
			
			// The unshifted year is kept to pick the row of setu24_start_time.
			int y_setu = year;
			
			if(SetuD_h < 4) y_setu--;
			float setuD = setu24D[SetuD_h];
			float setuA = setu24A[SetuD_h];
			

			y_setu-=1900;
			int date = (int)(setuD+setuA*y_setu-(y_setu/4));
			
			if(day==date) return AstrologyData.setu24_start_time[year-START_YEAR1][SetuD_h];
		}
		return "";
	}
	
	public static String getSixLabels(int year, int month, int day){
		int[][] old_table = new int[14][2];
		if(START_YEAR2<=year&&year<=END_YEAR2){
	        int rtn_month = 0;
	        int rtn_day = 0;
	        int mkindex = 0;
	        
	        Calendar opt_day = Calendar.getInstance();
			Calendar chk_day = Calendar.getInstance();

			int opt_jday = 0;
			
			opt_day.set(year,Calendar.JANUARY,1);
			chk_day.set(year,month-1,day);
			// Day of year, to compare against the lunar month starts in old_table.
			opt_jday = chk_day.get(Calendar.DAY_OF_YEAR);

			old_table = getOldTable(year);
			// If the date is before the first lunar month of this year, it counts in the previous
			// lunar year, offset by that year's length (365 or 366).
			if(opt_jday < old_table[0][0]){
				year--;
				chk_day.set(year,Calendar.DECEMBER,31);
				opt_jday += chk_day.get(Calendar.DAY_OF_YEAR);
				
				old_table = getOldTable(year);
			}
	        
	        // Scans from the last row down, and mkindex keeps only the first match: the latest
	        // month that started on or before the date. Rows with month 0 are end markers.
	        for(int i=12;i>=0;i--){
	        	if(old_table[i][1]!=0 && old_table[i][0]<=opt_jday && mkindex ==0){
	        		rtn_month = old_table[i][1];
	        		rtn_day = opt_jday - old_table[i][0] + 1;
	        		
	        		mkindex = 1;

	        	}

	        }
	        // A negative month marks the repeated month; its magnitude is used. Example: month 1,
	        // day 1 gives index (1+1)%6 = 2.
	        if(rtn_month < 0) rtn_month = -rtn_month;
	        
	        return sixlabels_name[(rtn_month + rtn_day) % 6];}
		
		
		return "";
	}
	
	// Rows of {starting day of year, month number}; a negative month number marks the repeated month
	public static int[][] getOldTable(int year){
		int[][] old_table = new int[14][2];
		// Row 0 of o2n_table is 1999. new_table packs the first month's start day (value / 13) and
		// the repeated-month position (value % 13, where 0 means none). firstdate is a bitmask of
		// month lengths.
		int new_table = AstrologyData.o2n_table[year - 1999][0];
		int firstdate = AstrologyData.o2n_table[year - 1999][1];
		
		int ed = 1;
		int lastpos = 0;
		int dec = 0;
		
		dec = new_table % 13;
		ed = 13;
		if(dec == 0){
			// With only 12 months the mask is shifted one place, so reading starts one bit lower.
			firstdate *= 2;
			ed = 12;
		}

		lastpos = (int)Math.floor(new_table / 13+0.001);
		old_table[0][0] = lastpos;
		old_table[0][1] = 1;
		
		for(int i=1;i<ed;i++){
			old_table[i][0] = old_table[i-1][0] + 29;
			old_table[i][1] = i + 1;

			// A set high bit means this month has 30 days
			if(firstdate>=0x1000){
				old_table[i][0] = old_table[i][0] + 1;
			}
			
			// Keeps the low 12 bits and shifts left, so the next month's bit moves to 0x1000.
			firstdate = (firstdate % 0x1000) * 2;
		}
		old_table[ed][1] = 0;

		if(ed>12){
			// Example with dec=4: rows 0-3 are months 1-4, row 4 becomes -4, and rows 5-12 are
			// relabelled 5-12.
			for(int i=dec+1;i<13;i++){
				old_table[i][1] = i;
			}
			old_table[dec][1] = -dec;
		}else{
			old_table[13][0] = 0;
			old_table[13][1] = 0;
		}

		return old_table;
	}

	
	public static String getDoyouDay(int year, int month, int day){
		String rtn_Ret = "";
		if(START_YEAR2<=year&&year<=END_YEAR2){
			int setuDay;
			if((month==1) | (month==4) | (month==7) | (month==10)){
				// Months 1, 4, 7 and 10 map to columns 0, 1, 2 and 3 of doyou_start_day.
				int cntr = month / 3;
				int doyou_start_day = AstrologyData.doyou_start_day[(year - START_YEAR2)][cntr];
				
				if(doyou_start_day <= day){
					rtn_Ret = "\u571f\u7528";
				}
			}else if((month==11) | (month==2) | (month==5) | (month==8)){
				// In the month after each start month, the period lasts until that month's first
				// solar term.
				setuDay = getSetuDay(year,month);
				if(day < setuDay){
					rtn_Ret = "\u571f\u7528";
				}
			}

			if(rtn_Ret == "\u571f\u7528"){
				// Marked days whose branch name is entry 1 of chinzodiac_name get the longer
				// label.
				if(getChineseZodiac(year,month,day) == "\u4e11"){
					rtn_Ret = "\u571f\u7528\u9c3b";
				}
			}
		}
		return rtn_Ret;
	}
	
	

	public static int getHonmei(int year, int month, int day){
		
		// Dates before the start of spring belong to the previous year
		if((month == 1) || ((month == 2) && (day <= 3)) ||
			((month == 2) && (day == 4) && (day < getSetuDay(year, month)))){

			year = year - 1;
		}
		

		// Sum the digits until a single digit remains
		while(true){

			// Digits are summed until one digit remains, and then 11 - sum is returned, with a sum
			// of 1 treated as 10. Example: 2012 gives 5, so the result is 6; 2009 gives 11, then
			// 2, so the result is 9.
			String tStr = String.valueOf(year);
			int tNums = 0;
			for(int i=0;i<tStr.length();i++){
			    tNums += Integer.parseInt(tStr.substring(i,i+1));
			}
			
			if(tNums < 10){
				return (11 - (tNums == 1 ? 10 : tNums));
			}else{
				year = tNums;
			}
		}
	}
	
	public static int getGetumei(int year, int month,int day,int target,String mode){
		int ret =0;
		// February's term day decides whether January or early February counts as the previous
		// year.
		int setuDay = getSetuDay(year,2);
		
		if(((month == 1 ) | ((month == 2) & (day < setuDay)))){
			year = year - 1;
		}

		year += 9;
		// Example: 2012-05-10 gives 2021 % 12 = 5, then 5 % 3 = 2, with month 5, so
		// getumei_num[2][4] = 2.
		int kanshi_index = year % 12;
		
		if(kanshi_index==0)kanshi_index=12;
		if(month==2){
			if(day < setuDay){
				month = month - 1;
			}
		}else if(month_start_day[month-1] > day){
			if(month==1){
				month = 12;
			}else{
				month = month - 1;
			}			
		}
		
		int kanshi_index_mod = kanshi_index % 3;
		
		ret = getumei_num[kanshi_index_mod][month-1];

		// When the result equals target, a fixed replacement is returned. For target 5 it depends
		// on mode, which must then be non-null.
		if(target==ret){
			switch(target){
				case 1:ret=9;break;
				case 2:ret=6;break;
				case 3:ret=4;break;
				case 4:ret=3;break;
				case 5:if(mode.equals("1")){
						ret=7;
					}else{
						ret=6;
					}break;
				case 6:ret=2;break;
				case 7:ret=8;break;
				case 8:ret=7;break;
				case 9:ret=1;break;
			}
		}
		return ret;
	}

	public static String getKipou(int honmei,int today){
		// Both arguments must be 1..9.
		return saidaikipou[(honmei - 1)][(today - 1)];
	}

	public static int getYearCelestialStem(int year,int month,int day){

		int ry = 0;
		int syou = 0;
		if(((month == 1 ) | ((month == 2) & (day <= 3)))){
			ry = year - 1;
		}else{
			ry = year;
		}

		// Example: 2012 gives 2 - 3 = -1, wrapped to 9. The result is in 1..10.
		syou = (ry % 10) - 3;
		if(syou <= 0) syou = syou + 10;
		
		return syou;
	}

	public static int getYearZodiac(int year,int month,int day){

		int rx = 0;
		int syou = 0;
		
		if(((month == 1 ) | ((month == 2) & (day <= 3)))){
			rx = year - 1;
		}else{
			rx = year;
		}

		// Example: 2012 % 12 = 8, and 8 - 4 = 4. The result is in 1..12.
		syou = (rx % 12) - 4;
		if(syou <= 0) syou = syou + 12;
		
		return syou;
	}	

	
	public static int getMonthAstrology(int year, int month, int day){
		
		int kanshi_index_mod = 0;
		int setuDay = getSetuDay(year, month);
		int etomonth = month;
		
		// For February, setuDay is February's own term, so this matches the year boundary used
		// elsewhere.
		if(((month == 1 ) | ((month == 2) & (day < setuDay)))){
			year = year - 1;
		}

		year += 9;
		int etoyear = year;

		
		
		int kanshi_index = etoyear % 12;
		
		if(kanshi_index==0)kanshi_index=12;
		// Before the month's term, the previous month's column is used, with January going to 12.
		if(setuDay > day){
			if(month==1){
				month = 12;
			}else{
				month = month - 1;
			}
			etomonth = month;
		}else{
			etomonth = month;
		}

		kanshi_index_mod = kanshi_index % 3;
		
		return getumei_num[kanshi_index_mod][etomonth-1];
	}	
	
	public static int getMonthCelestialStem(int year, int month, int day){
		
		int syou = 0;
		// Before the month's solar term the date counts as the previous month
		int setuDay = getSetuDay(year,month);
		if(setuDay > day){

			// Only January moves back into the previous year.
			if(month==1) year =year - 1;
			if(month==1){
				month = 12;
			}else{
				month = month - 1;
			}
		}

		// Example: 2012-05-10 is after the May 5 term: (24144 + 5) % 10 = 9, plus 3 gives 12,
		// wrapped to 2.
		syou = (year*12 + month) % 10 + 3;
		if(syou > 10) syou = syou - 10;

		return syou;
	}	
	
	public static int getMonthZodiac(int year, int month, int day){
		
		int setuDay = getSetuDay(year, month);
		
		if(setuDay > day){
			if(month==1){
				month = 12;
			}else{
				month = month - 1;
			}
		}

		// The result is the month number moved back before the term, with no year change.
		return month;
	}		
	
	public static int[] getTendou(int month,int year,int month2,int day2,int gogyo_tendou){
 		int rtn_Ret[] = new int[3];
 		
 		int memo_month = 0;
 		
 		int setuDay = getSetuDay(year, month2);
		
		if(setuDay > day2){
			if(month2==1){
				month2 = 12;
			}else{
				month2 = month2 - 1;
			}
			memo_month = month2;
		}else{
			memo_month = month2;
		}

		
		rtn_Ret[0] =  month;
		// The three entries are month, month+4 and month+8, each wrapped into 1..12. Example: 3
		// gives {3, 7, 11}.
		rtn_Ret[1] =  month + 4;
		if(rtn_Ret[1] > 12) rtn_Ret[1] = rtn_Ret[1] - 12;
		rtn_Ret[2] =  rtn_Ret[1] + 4;
		if(rtn_Ret[2] > 12) rtn_Ret[2] = rtn_Ret[2] - 12;
		
		// In a term-based month of 1, 4, 7 or 10 with the flag set, the last two entries swap,
		// e.g. {3, 11, 7}.
		if((gogyo_tendou==1) & ((memo_month==1) | (memo_month==4) | (memo_month==7) | (memo_month==10))){
			int memo_month2;
			memo_month2 	= rtn_Ret[1];
			rtn_Ret[1] 		= rtn_Ret[2];
			rtn_Ret[2] 		= memo_month2;
		}
		
		return rtn_Ret;
	}
	
	
	
	public static int getEhou(int ret){
		// Even values move by 5 within 1..10, so 4 becomes 9 and 10 becomes 5. Any resulting 5
		// becomes 3, and other odd values pass through unchanged.
		if(ret % 2 !=1 ) {
			ret=ret+5;
			if(ret>10) ret=ret-10;
		}	
		if(ret ==5) ret=3;
		return ret;
	}
	

}
