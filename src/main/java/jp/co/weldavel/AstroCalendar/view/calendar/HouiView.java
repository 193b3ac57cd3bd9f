/*
 * Draws a direction board for one date as an Android View: a filled and outlined octagon split
 * into eight star sectors and twelve zodiac sectors, with star names, zodiac names, compass
 * labels, a title line and birthday lines around it. onSizeChanged builds every Paint and its font
 * metrics from the view size, so it must run before onDraw, which reads them. onDraw recomputes
 * all geometry on each call, picks the star and zodiac sources from flg, reads the stored birthday
 * and sex from the default SharedPreferences, and then paints fills, outlines and text in layers
 * where later draws cover earlier ones.
 */
package jp.co.weldavel.AstroCalendar.view.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.weldavel.AstroCalendar.astrologyutils.AstrologyUtils;

/**
 * Keeps the DateInfo and mode flag passed in at construction; geometry lives only in local
 * variables of onDraw.
 */
public class HouiView extends View {

	/**
	 * Read by onDraw for year, month and day, and for mode 0 also for astrology, chineseZodiac and
	 * celestialStem; set only by the three-argument constructor.
	 */
	DateInfo di;
	/**
	 * Mode 0 takes the centre star and zodiac from the DateInfo fields, mode 1 takes month values
	 * from AstrologyUtils, mode 2 takes year values; only modes 1 and 2 draw the tendou and 恵方
	 * labels.
	 */
	int flg;

    float pathWidth;
    float pathWidthDelta;
    
	/**
	 * paintPath strokes every outline; paintPathSatu and paintPathKipou fill wedges; paintPathBase
	 * fills with the same colour the constructor sets as background, so it can blank out wedges
	 * underneath it.
	 */
	protected Paint paintPath;
	protected Paint paintPathSatu;
    protected Paint paintPathKipou;
	protected Paint paintPathBase;

	/**
	 * Text paints whose sizes are all derived from one unit in onSizeChanged; each has a matching
	 * FontMetrics field below.
	 */
	protected Paint paintTextAstro;
	protected Paint paintTextInfo;
	protected Paint paintTextEhou;
	protected Paint paintTextEhou2;
	protected Paint paintTextTitle;
    
    /**
     * Cached after the text size is set and used to centre text vertically by shifting the
     * baseline by half of ascent plus descent.
     */
    protected Paint.FontMetrics metricsForA;
    protected Paint.FontMetrics metricsForI;
    protected Paint.FontMetrics metricsForE;
    protected Paint.FontMetrics metricsForE2;
    protected Paint.FontMetrics metricsForT;
    
    /**
     * Index order matches houi_x and houi_y: 0 is placed below the board, 1 to its left, 2 above
     * and 3 to its right.
     */
    protected static final String houi_name[] = {"北","東","南","西"};
    /**
     * Entry 0 is reassigned in onDraw to the mode's own label before the three labels are drawn.
     */
    protected static final String tendou_text[] = {"月健","天道","三合"};
    
    /**
     * DEF_H1 scales the text unit in onSizeChanged and the hule_r offsets in onDraw; DEF_H2 scales
     * the star text size and, halved, the inner octagon's radius.
     */
    protected static final float DEF_H1 = 0.21f;
    protected static final float DEF_H2 = 0.48f;  
    int viewWidth;
    int viewHeight;
    
    protected SharedPreferences settings;
    
	/**
	 * Creates only the bare view; di, flg and settings keep their default values.
	 */
	public HouiView(Context context){
    	super(context);
    }

    /**
     * Stores the date source and mode, and loads the preferences onDraw reads birthday_key and
     * sex_key from.
     */
    public HouiView(Context context,DateInfo di,int flg){
    	super(context);
    	this.di = di;
    	this.flg = flg;
    	this.setBackgroundColor(Color.rgb(255, 248, 220));
    	settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * All text sizes scale from viewSize, 35% of the smaller side. For 1080x1920, viewSize is 378
     * and unit 79.38, giving star text 65.32 (378*0.48*0.36), zodiac 43.66, tendou 36.51, 恵方 38.10
     * and title 46.04.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    	float viewRate = 0.35f;
    	float viewSize = Math.min(w, h)*viewRate;
    	float unit = viewSize*DEF_H1;
        float n3 = viewSize*DEF_H2*0.36f;
        float n2 = 0.55f*unit;
        float n4 = 0.46f*unit;
        float n5 = 0.48f*unit;
        float n6 = unit*0.58f;

        paintPath = new Paint();
        paintPath.setARGB(255, 240, 179, 37);
        paintPath.setAntiAlias(true);
        paintPath.setStyle(Paint.Style.STROKE);
        paintPath.setStrokeCap(Paint.Cap.ROUND);
        paintPath.setStrokeWidth(2.5f);
        paintPath.setStrokeJoin(Paint.Join.MITER);
        paintPath.setStrokeMiter(1.5f);
        
        paintPathSatu = new Paint();
        paintPathSatu.setARGB(255, 135, 0, 204);
        paintPathSatu.setAntiAlias(true);
        paintPathSatu.setStyle(Paint.Style.FILL);
        paintPathSatu.setStrokeCap(Paint.Cap.ROUND);
        paintPathSatu.setStrokeJoin(Paint.Join.MITER);
        paintPathSatu.setStrokeMiter(1.0f);
                
        paintPathKipou = new Paint();
        paintPathKipou.setARGB(255, 249, 37, 0);
        paintPathKipou.setAntiAlias(true);
        paintPathKipou.setStyle(Paint.Style.FILL);
        paintPathKipou.setStrokeCap(Paint.Cap.ROUND);
        paintPathKipou.setStrokeJoin(Paint.Join.MITER);
        paintPathKipou.setStrokeMiter(1.0f);
        
        paintPathBase = new Paint();
        paintPathBase.setARGB(255, 255, 248, 220);
        paintPathBase.setAntiAlias(true);
        paintPathBase.setStyle(Paint.Style.FILL);
        paintPathBase.setStrokeCap(Paint.Cap.ROUND);
        paintPathBase.setStrokeJoin(Paint.Join.MITER);
        paintPathBase.setStrokeMiter(1);
       
        paintTextAstro = new Paint();
        paintTextAstro.setARGB(255, 50, 50, 50);
        paintTextAstro.setTypeface(Typeface.DEFAULT_BOLD);
        paintTextAstro.setTextSize(n3);
        paintTextAstro.setAntiAlias(true);
    	// Metrics are read after setTextSize; read earlier they would describe the default size
    	// and vertical centring would be off.
    	metricsForA = paintTextAstro.getFontMetrics();

        paintTextInfo = new Paint();
        paintTextInfo.setARGB(255, 50, 50, 50);
        paintTextInfo.setTypeface(Typeface.SERIF);
        paintTextInfo.setTextSize(n2);
        paintTextInfo.setAntiAlias(true);
    	metricsForI = paintTextInfo.getFontMetrics();

        paintTextEhou = new Paint();
        paintTextEhou.setARGB(255, 255, 0, 0);
        paintTextEhou.setTypeface(Typeface.SERIF);
        paintTextEhou.setTextSize(n4);
        paintTextEhou.setAntiAlias(true);
    	metricsForE = paintTextEhou.getFontMetrics();

        paintTextEhou2 = new Paint();
        paintTextEhou2.setARGB(255, 255, 0, 0);
        paintTextEhou2.setTypeface(Typeface.SERIF);
        paintTextEhou2.setTextSize(n5);
        paintTextEhou2.setAntiAlias(true);
    	metricsForE2 = paintTextEhou2.getFontMetrics();

        paintTextTitle = new Paint();
        paintTextTitle.setARGB(255, 50, 50, 50);
        paintTextTitle.setTypeface(Typeface.SERIF);
        paintTextTitle.setTextSize(n6);
        paintTextTitle.setAntiAlias(true);
    	metricsForT = paintTextTitle.getFontMetrics();

		super.onSizeChanged(w, h, oldw, oldh);
    }

    
    /**
     * Works in stages: octagon geometry, star order around the centre, zodiac and label positions,
     * title and birthday text, then fills and outlines layered from back to front, and finally the
     * text on top.
     */
    @Override
    public void onDraw(Canvas paintCanvas) {
    	
    	float wf = getWidth();
    	float hf = getHeight();
    	double rad15 = Math.toRadians(15);
    	// outer octagon: distance from the centre to a side and half of a side
    	float lineToBottom = Math.min(wf, hf)*0.33f;
    	// Using tan 15° rather than the regular octagon's angle makes the axis-aligned sides
    	// shorter than the diagonal ones. For a 1080-wide view, lineToBottom is 356.4 and
    	// halfSide 95.5.
    	float halfSide = (float)Math.tan(rad15)*lineToBottom;
    	// inner octagon
    	float lineToBottom2 = DEF_H2*lineToBottom*0.5f;
    	float model_dx2 = (float)Math.tan(rad15)*lineToBottom2;
    	// middle octagon
    	float lineToBottom3 = 0.79f*lineToBottom;
    	float model_dx3 = (float)Math.tan(rad15)*lineToBottom3;
    	double model_rot1 = Math.toRadians(30);
    	// Equals the offset of each diagonal side's midpoint from the centre:
    	// 356.4/cos15*cos30*cos45 = 225.95, which is (356.4+95.5)/2. x4, x5, y4 and y5 use it to
    	// split each diagonal side into two zodiac sectors.
    	float model_dx = lineToBottom/(float)Math.cos(rad15)*(float)Math.cos(model_rot1)*(float)Math.cos(Math.toRadians(45));
    	float titleX = 20f;
    	float infoX;
    	float model_x;
       	float model_y;
    	
       	// Portrait puts the board at half the width and 45% of the height, with text from x = 20;
       	// landscape puts it at a quarter of the width and starts both text blocks 20 px right of
       	// the middle.
       	if (wf < hf) {
        	model_y = 0.45f*hf;
        	infoX = 20f;
       		model_x = wf*0.5f;
         } else {
           	 model_x = 0.25f*wf;
           	 model_y = hf*0.5f;
             titleX = 20f + wf*0.5f;
             infoX = titleX;
         }

    	// Outer vertices clockwise from the top-left are (x2,y0), (x3,y0), (x7,y2), (x7,y3),
    	// (x3,y7), (x2,y7), (x0,y3), (x0,y2); y grows downward, so y0 is the top side.
    	float x0 = model_x-lineToBottom;
    	float x2 = model_x-halfSide;
    	float x3 = model_x+halfSide;
    	float x7 = model_x+lineToBottom;
    	float x4 = model_x-model_dx;
    	float x5 = model_x+model_dx;

    	float y0 = model_y-lineToBottom;
    	float y2 = model_y-halfSide;
    	float y3 = halfSide+model_y;
    	float y7 = model_y+lineToBottom;
    	float y5 = model_dx+model_y;
    	float y4 = model_y-model_dx;
    	
    	// The b and c sets repeat this vertex layout for the inner and middle octagons.
    	float x0b = model_x-lineToBottom2;
    	float x2b = model_x-model_dx2;
    	float x3b = model_x+model_dx2;
    	float x7b = model_x+lineToBottom2;
    	float y0b = model_y-lineToBottom2;
    	float y2b = model_y-model_dx2;
    	float y7b = lineToBottom2+model_y;
    	float y3b = model_dx2+model_y;

    	float x0c = model_x-lineToBottom3;
    	float x2c = model_x-model_dx3;
    	float x3c = model_x+model_dx3;
    	float x7c = model_x+lineToBottom3;
    	float y0c = model_y-lineToBottom3;
    	float y2c = model_y-model_dx3;
    	float y7c = lineToBottom3+model_y;
    	float y3c = model_dx3+model_y;

    	// positions of the nine star names
    	float[] xp = new float[9];
    	float[] yp = new float[9];
    	// Position 0 is the centre; 4, 5, 2 and 7 sit above, below, right and left at 0.56 of the
    	// apothem, and 6, 1, 8, 3 sit at 45° (upper right, lower right, upper left, lower left) at
    	// 0.5. These indices also pick the wedge for each position in the sector switches.
    	float astroR = 0.56f*lineToBottom;
    	float astroR2 = 0.5f*lineToBottom;
    	xp[0] = model_x;
    	yp[0] = model_y;
    	xp[4] = model_x;
    	yp[4] = model_y-astroR;
    	xp[5] = model_x;
    	yp[5] = model_y+astroR;
    	xp[2] = model_x+astroR;
    	yp[2] = model_y;
    	xp[7] = model_x-astroR;
    	yp[7] = model_y;
    	double model_rot2 = Math.toRadians(45);
    	float delta1x = (float)Math.cos(model_rot2)*astroR2;
    	float delta1y = (float)Math.sin(model_rot2)*astroR2;
    	xp[6] = model_x+delta1x;
    	yp[6] = model_y-delta1y;
    	xp[1] = xp[6];
    	yp[1] = delta1y+model_y;
    	xp[8] = model_x-delta1x;
    	yp[8] = yp[6];
    	xp[3] = xp[8];
    	yp[3] = yp[1];

    	// astro keeps the first character of each star name for the board and astroID the star
    	// number at each position.
    	String astro[] = new String[9];
    	int astroID[] = new int[9];
     	int ID = 0;
     	int satuID = 0;

    	// Each mode places star ID at the centre and ID+s at position s, wrapped to 1..9 by
    	// subtracting 9. For ID 7, positions 1..8 get 8, 9, 1, 2, 3, 4, 5, 6, so satuID becomes 7.
    	// When ID is 5, star 5 never lands in positions 1..8 and satuID stays 0.
    	switch(flg) {
    	case 0:
     		ID = di.astrology;
    		astroID[0] = ID;
    		astro[0] = AstrologyUtils.getAstro_Name(ID).substring(0,1);
    		for (int s=1;s<9;s++) {
    			int astroID1 = ID + s;
    			if (astroID1>=10) {
    				astroID1 = astroID1 -9;
    			}
   				astro[s] = AstrologyUtils.getAstro_Name(astroID1).substring(0,1);
   				astroID[s] = astroID1;
    			if (astroID1 == 5) {
    				satuID = s;
    			}
    		}
    		break;

    	case 2:
    		// Same placement as mode 0, with the centre star from getHonmei for the date.
    		ID = AstrologyUtils.getHonmei(di.year, di.month, di.day);
    		astroID[0] = ID;
    		astro[0] = AstrologyUtils.getAstro_Name(ID).substring(0,1);
    		for (int s=1;s<9;s++) {
    			int astroID1 = ID + s;
    			if (astroID1>=10) {
    				astroID1 = astroID1 -9;
    			}
   				astro[s] = AstrologyUtils.getAstro_Name(astroID1).substring(0,1);
   				astroID[s] = astroID1;
    			if (astroID1 == 5) {
    				satuID = s;
    			}
    		}
    		break;
    		
    	case 1:
    		// Same placement again, with the centre star from getMonthAstrology.
    		ID = AstrologyUtils.getMonthAstrology(di.year, di.month, di.day);
    		astroID[0] = ID;
    		astro[0] = AstrologyUtils.getAstro_Name(ID).substring(0,1);
    		for (int s=1;s<9;s++) {
    			int astroID2 = ID + s;
    			if (astroID2>=10) {
    				astroID2 = astroID2 -9;
    			}
   				astro[s] = AstrologyUtils.getAstro_Name(astroID2).substring(0,1);
   				astroID[s] = astroID2;
    			if (astroID2 == 5) {
    				satuID = s;
    			}
    		}
    		break;
    	default:
    		break;
    	}
    	
    	// positions of the twelve zodiac names
    	float[] xs = new float[13];
    	float[] ys = new float[13];
    	// Zodiac index 12 sits below, 6 above, 3 left and 9 right at 0.89 of the apothem; the rest
    	// step by 30° at 0.82, clockwise from the bottom. With an apothem of 356.4 that is 317.2
    	// on the axes and offsets of 146.1 and 253.1 for the others.
    	float linera = 0.89f*lineToBottom;
    	float textr = 0.82f*lineToBottom;
    	xs[12] = model_x;
    	ys[12] = model_y+linera;
    	xs[6] = model_x;
    	ys[6] = model_y-linera;
    	xs[3] = model_x-linera;
    	ys[3] = model_y;
    	xs[9] = linera+model_x;
    	ys[9] = model_y;
    	double final_rot = Math.toRadians(30);
    	float deltaxx = (float)Math.sin(final_rot)*textr;
    	float deltayy = (float)Math.cos(final_rot)*textr;
    	xs[1] = model_x-deltaxx;
    	ys[1] = model_y+deltayy;
    	xs[11] = model_x+deltaxx;
    	ys[11] = ys[1];
    	xs[5] = xs[1];
    	ys[5] = model_y-deltayy;
    	xs[7] = xs[11];
    	ys[7] = ys[5];
    	xs[2] = model_x-deltayy;
    	ys[2] = model_y+deltaxx;
    	xs[4] = xs[2];
    	ys[4] = model_y-deltaxx;
    	xs[10] = deltayy+model_x;
    	ys[10] = ys[2];
    	xs[8] = xs[10];
    	ys[8] = ys[4];

    	// positions of the tendou labels
    	float[] xe = new float[13];
    	float[] ye = new float[13];
    	// Same twelve-slot layout as the zodiac names but outside the octagon, at 1.105 and 1.063
    	// of the apothem, so the tendou labels ring the board.
    	float graph = lineToBottom*1.105f;
    	float textr2 = lineToBottom*1.063f;
    	xe[12] = model_x;
    	ye[12] = model_y+graph;
    	xe[6] = model_x;
    	ye[6] = model_y-graph;
    	xe[3] = model_x-graph;
    	ye[3] = model_y;
    	xe[9] = model_x+graph;
    	ye[9] = model_y;
    	double final_rot2 = Math.toRadians(30);
    	float deltax2 = (float)Math.sin(final_rot2)*textr2;
    	float deltay2 = (float)Math.cos(final_rot2)*textr2;
    	xe[1] = model_x-deltax2;
    	ye[1] = model_y+deltay2;
    	xe[11] = model_x+deltax2;
    	ye[11] = ye[1];
    	xe[5] = xe[1];
    	ye[5] = model_y-deltay2;
    	xe[7] = xe[11];
    	ye[7] = ye[5];
    	xe[2] = model_x-deltay2;
    	ye[2] = model_y+deltax2;
    	xe[4] = xe[2];
    	ye[4] = model_y-deltax2;
    	xe[10] = deltay2+model_x;
    	ye[10] = ye[2];
    	xe[8] = xe[10];
    	ye[8] = ye[4];

    	// positions of the ehou label
    	float[] ehouX = new float[11];
    	float[] ehouY = new float[11];
    	// Only slots 1, 3, 7 and 9 are filled: 9 below and right of centre, 3 above and left, 1
    	// left and slightly low, 7 right and slightly high, each pushed sideways by a fraction of
    	// hule_r so the label does not sit on an axis line.
    	float hule_r = DEF_H1*lineToBottom;
    	float hule2_r = 0.8f*hule_r;
    	float hule3_r = 0.9f*hule_r;
    	ehouX[9] = model_x+hule3_r;
    	float ehouR = 1.07f*graph;
    	ehouY[9] = model_y+ehouR;
    	ehouX[3] = model_x-hule3_r;
    	ehouY[3] = model_y-ehouR;
    	float ehouR2 = 1.1f*graph;
    	ehouX[1] = model_x-ehouR2;
    	ehouY[1] = model_y+hule2_r;
    	ehouX[7] = model_x+ehouR2;
    	ehouY[7] = model_y-hule2_r;

        // The title text and zodiac come from the mode's source; zode_num defaults to sector 1.
        String eto = "";
    	String honmei_zode = "";
    	int zode_num = 1;
    	int hono_num = 0;
    	int getu_num = 0;

    	switch(flg) {
    	case 0:
    		honmei_zode = di.chineseZodiac;
    		eto = di.celestialStem;
    		break;
    	case 1:
    		honmei_zode = AstrologyUtils.getChineseZodiac(AstrologyUtils.getMonthZodiac(di.year, di.month, di.day));
    		eto = AstrologyUtils.getCeles_Name(AstrologyUtils.getMonthCelestialStem(di.year, di.month, di.day));
    		break;
    	case 2:
    		honmei_zode = AstrologyUtils.getChineseZodiac(AstrologyUtils.getYearZodiac(di.year, di.month, di.day));
    		eto = AstrologyUtils.getCeles_Name(AstrologyUtils.getYearCelestialStem(di.year, di.month, di.day));
    		break;
    	default:
    		break;
    	}
    	
    	String zode_name[] = new String[13];
    	// Finds the index whose zodiac name equals honmei_zode and stores the sector opposite it,
    	// wrapped into 1..12. A match at 8 gives 14, then 2. Without a match, zode_num stays 1.
    	for (int n2=1;n2<13;n2++) {
    		zode_name[n2] = AstrologyUtils.getChineseZodiac(n2);
     		if (zode_name[n2].equals(honmei_zode)) {
     			// the sector opposite to the zodiac
        		zode_num = n2 + 6;
        		if (zode_num > 12) {
        			zode_num = zode_num -12;
        		}
    		}
    	}

    	float[] houi_x = new float[4];
    	float[] houi_y = new float[4];
    	houi_x[0] = model_x;
    	// Compass labels sit 1.15*hule_r beyond the top and bottom sides and 1.35*hule_r beyond
    	// the left and right sides.
    	float houi_delta0 = 1.15f*hule_r+lineToBottom;
    	houi_y[0] = model_y + houi_delta0;
    	float houi_delta1 = lineToBottom + hule_r*1.35f;
     	houi_x[1] = model_x - houi_delta1;
    	houi_y[1] = model_y;
    	houi_x[2] = model_x;
    	houi_y[2] = model_y - houi_delta0;
     	houi_x[3] = houi_delta1 + model_x;
    	houi_y[3] = model_y;

     	//タイトル表示
     	float title_Line = metricsForT.descent - metricsForT.ascent;
        float title_Y = houi_y[2] + metricsForT.top - title_Line;
        float title_Y_a;
        if (title_Y<0) {
        	title_Y_a = -metricsForT.ascent;
        } else {
        	title_Y_a = title_Y / 2 + -metricsForT.ascent;
        }
    	float info_Line = title_Line;
    	// room_Y is the height from the bottom label down to the view's bottom. With less than
    	// three lines of room, the info block starts one line plus 2 px under that label;
    	// otherwise it is placed near the middle of the room. Its lines are drawn at info_Y,
    	// info_Y+line and info_Y+2*line.
    	float room_Y = hf - (houi_y[0] + metricsForT.bottom);
    	
        float limitSafeTitleY = (room_Y - 3 * info_Line);

        float info_Y;
    	if(limitSafeTitleY<0) {
        	info_Y = houi_y[0] + metricsForT.bottom+info_Line+2;
    	} else {
        	info_Y = 3 + (houi_y[0] + metricsForT.bottom+room_Y/2-info_Line);
    	}

 	    // Date, the mode's stem plus zodiac, and the full name of the centre star.
 	    String cals_title = di.year+"年"+di.month+"月"+di.day+"日　"+eto+honmei_zode+" "+ AstrologyUtils.getAstro_Name(astroID[0]);    	
    	paintCanvas.drawText(cals_title, titleX, title_Y_a, paintTextTitle);
     
        String birthDay = settings.getString("birthday_key", "nodata");
    	String birthDayInfo = "";
    	String szex = settings.getString("sex_key", "");
    	String kipou = "";
		
		// The stored birthday is expected in this pattern, with time; it is parsed once per draw.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date2 = df.parse(birthDay, new ParsePosition(0));
		// Any of the four placeholder values, or a value that does not parse, counts as no stored
		// birthday; then only the notice line is drawn, and no kipou, honmei or getumei wedges appear.
		if ((birthDay.equals("no data")|birthDay.equals("nodata")|birthDay.equals("null")|birthDay.equals("")
				| date2 == null)) {
			birthDayInfo = "生年月日の設定がありません";
		} else {
			int honmei2 = 0;
			int getumei2 = 0;
			
			String sex = "";
			// "1" selects the male label; any other value, including the empty default, selects
			// the female label.
			if (szex.equals("1")){
				sex = "男性";
			} else {
				sex = "女性";
			}
			// java.util.Date keeps the year as an offset from 1900 and the month from 0, so both
			// are adjusted here and in the AstrologyUtils calls below.
			birthDayInfo="生年月日："+(date2.getYear()+1900)+"年"+(date2.getMonth()+1)+"月"+date2.getDate()+"日" + "   "+sex;
	    	honmei2 = AstrologyUtils.getHonmei(date2.getYear()+1900,date2.getMonth()+1,date2.getDate());
			String astroName="本命星："+ AstrologyUtils.getAstro_Name(honmei2);
	    	getumei2 = AstrologyUtils.getGetumei(date2.getYear()+ 1900, date2.getMonth() + 1, date2.getDate(), honmei2, szex);
			String astroName2 = "月命星："+ AstrologyUtils.getAstro_Name(getumei2);

			paintCanvas.drawText(astroName+"    "+astroName2, infoX, info_Y+info_Line, paintTextTitle);
			// kipou is a string of single-digit star numbers. Each digit is parsed and the first
			// two characters of its name are joined with commas, so "37" lists the names of stars
			// 3 and 7.
			kipou = AstrologyUtils.getKipou(honmei2,getumei2);
	  		String cals_title3 = "最大吉方：";
			String kipouNames = "";
	  		for (int i2=0;i2<kipou.length();i2++) {
	  			if (i2>0) {
	  				kipouNames = kipouNames+",";
	  			}
	  			int kipouStar = Integer.parseInt(kipou.substring(i2,i2+1));
 	  			kipouNames = kipouNames+AstrologyUtils.getAstro_Name(kipouStar).substring(0,2);
	  		}
	  		cals_title3 = cals_title3+kipouNames;
	  		paintCanvas.drawText(cals_title3, infoX, info_Line * 2 + info_Y, paintTextTitle);

			// Records the board positions of the user's two stars. The loop starts at 1, so a star
			// at the centre leaves its position at 0 and draws no wedge.
			for(int h2=1;h2<9;h2++) {
				if (astroID[h2] == honmei2) {
					hono_num = h2;
				}
				if (astroID[h2] == getumei2) {
					getu_num = h2;
				}
			}
		}

		// Drawn in both branches, so either the birthday line or the notice always appears.
		paintCanvas.drawText(birthDayInfo, infoX, info_Y, paintTextTitle);

		// canvas部分
		Path mHull = new Path();
       	// The outer octagon is filled with the background colour first, so the coloured wedges
       	// drawn next sit on a plain field.
       	mHull.moveTo(x2, y0);
     	mHull.lineTo(x3, y0);
    	mHull.lineTo(x7, y2);
    	mHull.lineTo(x7, y3);
    	mHull.lineTo(x3, y7);
    	mHull.lineTo(x2, y7);
    	mHull.lineTo(x0, y3);
    	mHull.lineTo(x0, y2);
    	mHull.lineTo(x2, y0);
    	paintCanvas.drawPath(mHull, paintPathBase);

    	Path mHullSector;
    	// For each digit in kipou, finds the position holding that star and fills the wedge from
    	// the centre to that position's side. Positions 2, 4, 5 and 7 use axis-aligned sides, the
    	// others diagonal sides.
    	if (kipou.length()>0) {
    		for (int ip=0;ip<kipou.length();ip++) {
            	int kipou2 = Integer.parseInt(kipou.substring(ip, ip+1));
            	
            	for(int ix=1;ix<9;ix++) {
            		if (astroID[ix] == kipou2) {
                       	mHullSector = new Path();
                    	mHullSector.moveTo(model_x,model_y);
                		switch(ix) {
                		case 1:
                			mHullSector.lineTo(x7, y3);
                			mHullSector.lineTo(x3, y7);
                			break;
                		case 2:
                			mHullSector.lineTo(x7, y2);
                			mHullSector.lineTo(x7, y3);
                			break;
                		case 3:
                			mHullSector.lineTo(x0, y3);
                			mHullSector.lineTo(x2, y7);
                			break;
                		case 4:
                			mHullSector.lineTo(x2, y0);
                			mHullSector.lineTo(x3, y0);
                    		break;
                		case 5:
                			mHullSector.lineTo(x3, y7);
                			mHullSector.lineTo(x2, y7);
                			break;
                		case 6:
                			mHullSector.lineTo(x3, y0);
                			mHullSector.lineTo(x7, y2);
                			break;
                		case 7:
                			mHullSector.lineTo(x0, y3);
                			mHullSector.lineTo(x0, y2);
                			break;
                		case 8:
                			mHullSector.lineTo(x2, y0);
                			mHullSector.lineTo(x0, y2);
                			break;
                		default:
                			break;
                		}
                		mHullSector.lineTo(model_x,model_y);
                    	paintCanvas.drawPath(mHullSector, paintPathKipou);
            		}
            	}
        	}
        }

		// sector of the star and the sector opposite to it
		if (satuID != 0) {
        	// One path holds both the star's wedge and the opposite wedge. Positions whose sum is
        	// 9 (1/8, 2/7, 3/6, 4/5) are opposite, so each pair shares a case. These fills come
        	// after the kipou wedges and cover them where they overlap.
        	mHullSector = new Path();
        	mHullSector.moveTo(model_x,model_y);
        	switch(satuID) {
        	case 1:
        	case 8:
        		mHullSector.lineTo(x7, y3);
        		mHullSector.lineTo(x3, y7);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x2, y0);
        		mHullSector.lineTo(x0, y2);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 2:
        	case 7:
        		mHullSector.lineTo(x7, y2);
        		mHullSector.lineTo(x7, y3);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x0, y2);
        		mHullSector.lineTo(x0, y3);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 3:
        	case 6:
        		mHullSector.lineTo(x0, y3);
        		mHullSector.lineTo(x2, y7);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x3, y0);
        		mHullSector.lineTo(x7, y2);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 4:
        	case 5:
        		mHullSector.lineTo(x2, y0);
        		mHullSector.lineTo(x3, y0);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x2, y7);
        		mHullSector.lineTo(x3, y7);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	default:
        		break;
        	}
        	paintCanvas.drawPath(mHullSector, paintPathSatu);
        }
		// Same paired fill for the position of the user's honmei star.
		if (hono_num != 0) {
        	mHullSector = new Path();
        	mHullSector.moveTo(model_x,model_y);
        	switch(hono_num) {
        	case 1:
        	case 8:
        		mHullSector.lineTo(x7, y3);
        		mHullSector.lineTo(x3, y7);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x2, y0);
        		mHullSector.lineTo(x0, y2);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 2:
        	case 7:
        		mHullSector.lineTo(x7, y2);
        		mHullSector.lineTo(x7, y3);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x0, y2);
        		mHullSector.lineTo(x0, y3);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 3:
        	case 6:
        		mHullSector.lineTo(x0, y3);
        		mHullSector.lineTo(x2, y7);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x3, y0);
        		mHullSector.lineTo(x7, y2);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 4:
        	case 5:
        		mHullSector.lineTo(x2, y0);
        		mHullSector.lineTo(x3, y0);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x2, y7);
        		mHullSector.lineTo(x3, y7);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	default:
        		break;
        	}
        	paintCanvas.drawPath(mHullSector, paintPathSatu);
        }
		// Same paired fill for the position of the user's getumei star.
		if (getu_num != 0) {
        	mHullSector = new Path();
        	mHullSector.moveTo(model_x,model_y);
        	switch(getu_num) {
        	case 1:
        	case 8:
        		mHullSector.lineTo(x7, y3);
        		mHullSector.lineTo(x3, y7);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x2, y0);
        		mHullSector.lineTo(x0, y2);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 2:
        	case 7:
        		mHullSector.lineTo(x7, y2);
        		mHullSector.lineTo(x7, y3);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x0, y2);
        		mHullSector.lineTo(x0, y3);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 3:
        	case 6:
        		mHullSector.lineTo(x0, y3);
        		mHullSector.lineTo(x2, y7);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x3, y0);
        		mHullSector.lineTo(x7, y2);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	case 4:
        	case 5:
        		mHullSector.lineTo(x2, y0);
        		mHullSector.lineTo(x3, y0);
        		mHullSector.lineTo(model_x, model_y);
        		mHullSector.lineTo(x2, y7);
        		mHullSector.lineTo(x3, y7);
        		mHullSector.lineTo(model_x, model_y);
        		break;
        	default:
        		break;
        	}
        	paintCanvas.drawPath(mHullSector, paintPathSatu);
        }

       	// Fills one of twelve zodiac sectors, each running from a vertex to a diagonal-side
       	// midpoint, laid out like xs/ys, so sector 12 is the bottom side and 3 the left side. It
       	// is always drawn because zode_num is never 0.
       	mHullSector = new Path();
    	mHullSector.moveTo(model_x,model_y);
        switch(zode_num) {
    	case 1:
    		mHullSector.lineTo(x2, y7);
    		mHullSector.lineTo(x4, y5);
    		break;
    	case 2:
    		mHullSector.lineTo(x4, y5);
    		mHullSector.lineTo(x0, y3);
    		break;
    	case 3:
    		mHullSector.lineTo(x0, y3);
    		mHullSector.lineTo(x0, y2);
			break;
    	case 4:
    		mHullSector.lineTo(x0, y2);
    		mHullSector.lineTo(x4, y4);
			break;
    	case 5:
    		mHullSector.lineTo(x4, y4);
    		mHullSector.lineTo(x2, y0);
			break;
    	case 6:
    		mHullSector.lineTo(x2, y0);
    		mHullSector.lineTo(x3, y0);
    		break;
    	case 7:
    		mHullSector.lineTo(x3, y0);
    		mHullSector.lineTo(x5, y4);
			break;
    	case 8:
    		mHullSector.lineTo(x5, y4);
    		mHullSector.lineTo(x7, y2);
			break;
    	case 9:
    		mHullSector.lineTo(x7, y2);
    		mHullSector.lineTo(x7, y3);
    		break;
    	case 10:
    		mHullSector.lineTo(x7, y3);
    		mHullSector.lineTo(x5, y5);
			break;
    	case 11:
    		mHullSector.lineTo(x5, y5);
    		mHullSector.lineTo(x3, y7);
			break;
    	case 12:
    		mHullSector.lineTo(x3, y7);
    		mHullSector.lineTo(x2, y7);
    		break;
    	default:
    		break;
    	}
    	mHullSector.lineTo(model_x,model_y);
		paintCanvas.drawPath(mHullSector, paintPathSatu);

        // Outlines come after all fills so no wedge hides them; the four lines join opposite
        // vertices and mark the eight sectors.
        paintCanvas.drawPath(mHull, paintPath);
        paintCanvas.drawLine(x2, y0, x3,  y7, paintPath);
        paintCanvas.drawLine(x3, y0, x2,  y7, paintPath);
        paintCanvas.drawLine(x0, y2, x7,  y3, paintPath);
        paintCanvas.drawLine(x0, y3, x7,  y2, paintPath);
 		// The middle octagon is only outlined, so the wedge colours show on both sides of it.
 		Path mHull2 = new Path();
        mHull2.moveTo(x2c, y0c);
        mHull2.lineTo(x3c, y0c);
        mHull2.lineTo(x7c, y2c);
        mHull2.lineTo(x7c, y3c);
      	mHull2.lineTo(x3c, y7c);
      	mHull2.lineTo(x2c, y7c);
      	mHull2.lineTo(x0c, y3c);
       	mHull2.lineTo(x0c, y2c);
       	mHull2.lineTo(x2c, y0c);
       	paintCanvas.drawPath(mHull2, paintPath);
       	// The inner octagon is filled with the base colour, hiding the wedges around the centre
       	// star, and is then outlined.
       	Path mHull3 = new Path();
        mHull3.moveTo(x2b, y0b);
        mHull3.lineTo(x3b, y0b);
        mHull3.lineTo(x7b, y2b);
        mHull3.lineTo(x7b, y3b);
      	mHull3.lineTo(x3b, y7b);
      	mHull3.lineTo(x2b, y7b);
      	mHull3.lineTo(x0b, y3b);
       	mHull3.lineTo(x0b, y2b);
       	mHull3.lineTo(x2b, y0b);
     	paintCanvas.drawPath(mHull3, paintPathBase);
       	paintCanvas.drawPath(mHull3, paintPath);
      	
		// Each label is centred on its point: half the measured width is taken off x, and the
		// baseline is moved down by half of ascent plus descent.
		for (int i1=0;i1<9; i1++){
    		float xu2 = paintTextAstro.measureText(astro[i1]);
        	float xu =xp[i1]-(xu2/2.0f);
        	float yu = yp[i1] - (metricsForA.ascent + metricsForA.descent)/2;
        	paintCanvas.drawText(astro[i1], xu, yu, paintTextAstro);
		}
		for (int i2=1;i2<13; i2++){
    		float xu2 = paintTextInfo.measureText(zode_name[i2]);
        	float xu =xs[i2]-(xu2/2.0f);
        	float yu = ys[i2] - (metricsForI.ascent + metricsForI.descent)/2;
        	paintCanvas.drawText(zode_name[i2], xu, yu, paintTextInfo);
		}
		for (int i3=0;i3<4; i3++){
			float aa1 = paintTextTitle.measureText(houi_name[i3]);
			float aa2 = houi_x[i3] - (aa1/2.0f);
			float aa3 = houi_y[i3] - (metricsForT.ascent + metricsForT.descent)/2;
        	paintCanvas.drawText(houi_name[i3], aa2, aa3, paintTextTitle);
		}
    	// getTendou returns three slot numbers into xe/ye, one per tendou_text entry. getEhou
    	// returns a slot into ehouX/ehouY, and 恵方 is placed there. Mode 0 draws neither label.
    	switch(flg){
    	case 1:
			int[] tendouSlots = AstrologyUtils.getTendou(AstrologyUtils.getMonthZodiac(di.year, di.month, di.day),di.year,di.month,di.day,flg);
			tendou_text[0] = "月健";
	    	for (int io=0;io<3;io++) {
	    		float yuw1 = paintTextEhou.measureText(tendou_text[io]);
	    		float yuw2 = xe[tendouSlots[io]] - (yuw1/2);
	    		float yuw3 = ye[tendouSlots[io]] - ((metricsForE.ascent + metricsForE.descent)/2);
	    		paintCanvas.drawText(tendou_text[io], yuw2, yuw3, paintTextEhou);
	    	}
	        int ehou1 = AstrologyUtils.getEhou(AstrologyUtils.getMonthCelestialStem(di.year, di.month, di.day));
			float vw1 = paintTextEhou.measureText("恵方");
    		float vw2 = ehouX[ehou1] - (vw1/2);
    		float vw3 = ehouY[ehou1] - ((metricsForE.ascent + metricsForE.descent)/2);
			paintCanvas.drawText("恵方", vw2, vw3, paintTextEhou2);
			Log.d("houiban", "ehou="+ehou1+",ehouX="+ehouX[ehou1]+",ehouY="+ehouY[ehou1]);
			break;
    	case 2:
			int[] tendouSlots2 = AstrologyUtils.getTendou(AstrologyUtils.getYearZodiac(di.year, di.month, di.day),di.year,di.month,di.day,flg);
			tendou_text[0] = "大歳";
	    	for (int io=0;io<3;io++) {
	    		float yuw1 = paintTextEhou.measureText(tendou_text[io]);
	    		float yuw2 = xe[tendouSlots2[io]] - (yuw1/2);
	    		float yuw3 = ye[tendouSlots2[io]] - ((metricsForE.ascent + metricsForE.descent)/2);
	    		paintCanvas.drawText(tendou_text[io], yuw2, yuw3, paintTextEhou);
	    	}
			int ehou2 = AstrologyUtils.getEhou(AstrologyUtils.getYearCelestialStem(di.year, di.month, di.day));
			float vw4 = paintTextEhou.measureText("恵方");
    		float vw5 = ehouX[ehou2] - (vw4/2);
    		float vw6 = ehouY[ehou2] - ((metricsForE.ascent + metricsForE.descent)/2);
			paintCanvas.drawText("恵方", vw5, vw6, paintTextEhou2);
			break;
		default:
        	break;
    	}
    }  
}
