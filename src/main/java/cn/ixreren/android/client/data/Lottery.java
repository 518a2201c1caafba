/*
 * Models one lottery draw or pick. A type, chosen by code or number, sets the layout: how many red
 * and blue balls, their ranges and offsets, and the resources. A list of NumberBall holds the
 * numbers. Results travel as text of the form "r,r,|b,b,". parseResult reads it, serializeBalls
 * writes it, and that same text goes into the database row and the parcel. quickPick also produces
 * text in this form. The single-part parse form splits by pickCount and blueCount, so the layout
 * must already be set.
 */
package cn.ixreren.android.client.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class Lottery implements Parcelable, DbRecord , Serializable {

	/* 彩票代码 */
	public static String CODE_SSQ = "ssq";
	public static String CODE_FCSD = "fcsd";
	public static String CODE_DLT = "dlt";
	public static String CODE_QXC = "qxc";
	public static String CODE_QLC = "qlc";
	public static String CODE_PLS = "pls";
	public static String CODE_PLW = "plw";
	public static String CODE_SFC = "sfc";
	/**
	 * CODE_JQC and CODE_BQC have no branch in the String constructor, so they leave type at -1.
	 */
	public static String CODE_JQC = "jqc";
	public static String CODE_BQC = "bqc";

	/* Parcelable 必须 */
	public static final Parcelable.Creator CREATOR = new LotteryCreator();
	
	/**
	 * -1 means no known type; applyType's default branch then leaves every layout field at its
	 * zero default.
	 */
	private int type = -1 ;
	public String code;
	/**
	 * Placeholder text until setIssueNo, a parcel or a cursor replaces it.
	 */
	private String issue = "第 \t期" ;
	
	private int pickCount;
	private boolean allowDuplicate; //是否可重复
	private int redMax; //红球的总数(胆拖 双色球1-33的‘33’)
	/**
	 * Blues sit at the end of a pick of pickCount, and reds number pickCount - blueCount. Types 3
	 * to 7 never set it, so their picks are all red.
	 */
	private int blueCount;
	private int blueMax; //蓝球的总数

	private int logoResId;
	private int nameResId;
	
	private int chartResId;
	
	private int redOffset = 1 ; //某些玩法红球数字是从非1的数字开始（如‘3D’和‘排列5’从0开始）
	/**
	 * Never changed, so blue numbers always start at 1.
	 */
	private int blueOffset = 1;
	
	/**
	 * Set only by loadFromCursor.
	 */
	public boolean fromDb = false ;
    
	/**
	 * NumberBall entries with reds and blues mixed in insertion order; serializeBalls groups them
	 * by colour.
	 */
	List balls = new ArrayList() ;

	public Lottery(String lotteryCode){
		code = lotteryCode ;
		if(CODE_SSQ.equals(code)){
			type = 0 ;
		}
		if(CODE_FCSD.equals(code)){
			type = 4 ;
		}
		if(CODE_DLT.equals(code)){
			type = 2 ;
		}
		if(CODE_QXC.equals(code)){
			type = 3 ;
		}
		if(CODE_QLC.equals(code)){
			type = 1 ;
		}
		if(CODE_PLS.equals(code)){
			type = 5 ;
		}
		if(CODE_PLW.equals(code)){
			type = 6 ;
		}
		if(CODE_SFC.equals(code)){
			type = 7 ;
		}
		this.applyType(type);
	}
	
	public Lottery(int lotteryType) {
		this.applyType(lotteryType);
	}

	/**
	 * Reads the three strings in the order writeToParcel writes them: type, issue, result. A null
	 * parcel leaves type at -1.
	 */
	public Lottery(Parcel parcel) {
		if (parcel != null) {
			String[] props = new String[3];
			parcel.readStringArray(props);
			type = Integer.parseInt(props[0]);
			issue = props[1];
			this.parseResult(props[2]);
		}
		this.applyType(type);
	}

	/**
	 * Returns minLimit..maxLimit inclusive; for example, 0 and 9 give 0-9. When duplicates are
	 * barred, a value equal to any entry of used is redrawn recursively. The result is stored at
	 * used[order].
	 */
	private int pickNumber(int minLimit, int maxLimit, int order, int[] used) {
		// nextInt(max + 1 - min) yields 0..max-min, so 1 and 33 give 1..33.
		int number = minLimit + new Random().nextInt(maxLimit + 1 - minLimit);
		// used starts zero-filled, so unfilled slots read as 0. In types 0 to 2, where duplicates
		// are barred, both offsets are 1, so no draw equals them.
		for (int n : used) {
			if (n == number && !this.allowDuplicate) {
				// The recursive call checks the whole array again and stores its own value at
				// used[order], so the loop goes on with an already-distinct number.
				number = pickNumber(minLimit, maxLimit, order, used);
			}
		}
		used[order] = number;
		return number;
	}

	private void applyType(int lotteryType) {
		this.type = lotteryType;
		// For type 0 this gives 7 picks with 1 blue, reds 1-33 and blue 1-16.
		switch (this.type) { /* 类型 0：双色球；1：七乐彩；2：大乐透；3：七星彩；4：福彩3D；5：排列3；6：排列5；7：胜负彩 */
		case 0:
			this.logoResId = R.drawable.logo_1 ;
			this.nameResId = R.string.shuang_se_qiu ;
			this.pickCount = 7;
			this.blueCount = 1;
			this.allowDuplicate = false;
			this.blueMax = 16;
			this.redMax = 33;
			this.code = CODE_SSQ ;
			this.chartResId = R.array.chart_ssq ;
			break;
		case 1:
			this.logoResId = R.drawable.logo_4 ;
			this.nameResId = R.string.qi_le_cai ;
			this.pickCount = 8;
			this.blueCount = 1;
			this.allowDuplicate = false;
			this.blueMax = 30;
			this.redMax = 30;
			this.code = CODE_QLC ;
			this.chartResId = R.array.chart_qlc ;
			break;
		case 2:
			this.logoResId = R.drawable.logo_2 ;
			this.nameResId = R.string.da_le_tou ;
			this.pickCount = 7;
			this.blueCount = 2;
			this.allowDuplicate = false;
			this.blueMax = 12;
			this.redMax = 35;
			this.code = CODE_DLT ;
			this.chartResId = R.array.chart_dlt ;
			break;
		case 3:
			this.logoResId = R.drawable.logo_3 ;
			this.nameResId = R.string.qi_xing_cai ;
			this.pickCount = 7;
			this.allowDuplicate = true;
			this.redMax = 9;
			// Digit games draw 0-9 at each position, so the red range starts at 0.
			this.redOffset = 0 ;
			this.code = CODE_QXC ;
			this.chartResId = R.array.chart_qxc ;
			break;
		case 4:
			this.logoResId = R.drawable.logo_5 ;
			this.nameResId = R.string.three_d ;
			this.pickCount = 3;
			this.allowDuplicate = true;
			this.redMax = 9;
			this.redOffset = 0 ;
			this.code = CODE_FCSD ;
			this.chartResId = R.array.chart_3d ;
			break;
		case 5:
			this.logoResId = R.drawable.logo_6 ;
			this.nameResId = R.string.pai_lie_3 ;
			this.pickCount = 3;
			this.allowDuplicate = true;
			this.redMax = 9;
			this.redOffset = 0 ;
			this.code = CODE_PLS ;
			this.chartResId = R.array.chart_pl3 ;
			break;
		case 6:
			this.logoResId = R.drawable.logo_pl5 ;
			this.nameResId = R.string.pai_lie_5 ;
			this.pickCount = 5;
			this.allowDuplicate = true;
			this.redMax = 9;
			this.redOffset = 0 ;
			this.code = CODE_PLW ;
			this.chartResId = R.array.chart_pl5 ;
			break;
		case 7:
			this.logoResId = R.drawable.logo_sfc ;
			this.nameResId = R.string.sheng_fu_cai ;
			// Only logo, name, code and count are set; blueCount stays 0 and no chart is assigned.
			this.pickCount = 14;
			this.code = CODE_SFC ;
			break;
		default:
			break;
		}
	}

	private void parseResult(String result){
		// Null or empty input leaves balls as they are; otherwise the list is replaced.
		if(!TextUtils.isEmpty(result)){
			this.balls.clear();
			String[] parts = StringUtils.splitByString(result, "|");	//result是以|分割的，分成红字和蓝字两部分			
			// In the two-part form, part 0 gives reds and part 1 blues; later parts are ignored.
			// Tokens are trimmed and empty or non-digit ones skipped, so "1, 2,|3," gives reds 1
			// and 2 and blue 3.
			if(parts.length > 1){
				int partIdx = 0 ;
				for(String part : parts){
					if(partIdx == 0){
						String[] splits = StringUtils.splitByString(part, ",");
						for(String s : splits){
							if(s != null) s = s.trim();
							if(!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)){
								NumberBall b = new NumberBall();
								b.isRed = true ;
								b.text = s ;
								this.balls.add(b);
							}
						}
					}else if(partIdx == 1){
						String[] splits = StringUtils.splitByString(part, ",");
						for(String s : splits){
							if(s != null) s = s.trim();
							if(!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)){
								NumberBall b = new NumberBall();
								b.isRed = false ;
								b.text = s ;
								this.balls.add(b);
							}
						}
					}
					partIdx ++ ;
				}
			}else{
				// The single-part form uses the current layout: the first pickCount - blueCount
				// tokens become red and the next blueCount blue. Tokens are not trimmed here, so "
				// 5" is skipped. Fewer tokens than the loops index make splits[i] throw.
				String[] splits = StringUtils.splitByString(result, ",");
				int red = this.pickCount - this.blueCount;
				int blue = this.blueCount;
				
				for(int i=0; i < red; i++){
					if(TextUtils.isDigitsOnly(splits[i])){
						NumberBall b = new NumberBall();
						b.isRed = true ;
						b.text = splits[i] ;
						balls.add(b);
					}
				}
				for(int i=red; i < (red+blue); i++){
					if(TextUtils.isDigitsOnly(splits[i])){
						NumberBall b = new NumberBall();
						b.isRed = false ;
						b.text = splits[i] ;
						balls.add(b);
					}
				}
			}
		}
	}
	
	/**
	 * Writes each red followed by a comma, then "|", then each blue followed by a comma. Reds 1, 2
	 * and blue 3 give "1,2,|3,", and an empty list gives "|".
	 */
	private String serializeBalls(){
		StringBuilder red = new StringBuilder() ;
		StringBuilder blue = new StringBuilder() ;
		
		for(Object o : balls){
			NumberBall b = (NumberBall)o ;
			if(b.isRed){
				red.append(b.text) ;
				red.append(",") ;
			}
		}
		blue.append("|");
		for(Object o : balls){
			NumberBall b = (NumberBall)o ;
			if(!b.isRed){
				blue.append(b.text) ;
				blue.append(",") ;
			}
		}
		return red.append(blue).toString() ;
	}
	
	/** ******************************************************************************************************************************************************************** */
	/** @see DbRecord 相关接口 */
	@Override
	public final Hashtable getColumnTypes() {
		// These column names match those used by toContentValues, loadFromCursor and
		// getWhereClause.
		Hashtable colTypes = new Hashtable();
		colTypes.put("t_type", "INTEGER");
		colTypes.put("t_date", "TEXT");
		colTypes.put("t_result", "TEXT");
		return colTypes;
	}

	@Override
	public final String getWhereClause() {
		// Matches rows by type and the exact serialized result. Doubling single quotes keeps the
		// text a valid SQL string literal.
		return "t_type=" + type + " AND t_result='" + serializeBalls().replace("'", "''") + "'";
	}

	@Override
	public final void loadFromCursor(Cursor c) {
		// type is overwritten without calling applyType, so the layout parseResult uses stays the
		// one set at construction.
		this.type = c.getInt(c.getColumnIndex("t_type"));
		this.issue = c.getString(c.getColumnIndex("t_date"));
		String result = c.getString(c.getColumnIndex("t_result"));
		this.fromDb = true ;
		parseResult(result);
	}

	@Override
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("t_type", this.type); /* 类型 0：双色球；1：七乐彩；2：大乐透；3：七星彩；4：福彩3D；5：排列3；6：排列5；7：胜负彩 */
		values.put("t_date", this.issue);
		values.put("t_result", serializeBalls());
		return values;
	}	

	/** @see End of DbRecord */

	/** ****************************************************************************************************************************************************************** */
	/** @see Getters / Setters */
	public final int getLogoResId() {
		return logoResId;
	}
	public final int getNameResId() {
		return nameResId;
	}
	public final Object getResultString() {
		return serializeBalls() ;
	}
	public final String getIssue() {
		return issue;
	}
	public final int getPickCount() {
		return pickCount;
	}
	public final int getBlueCount() {
		return blueCount;
	}
	public final void setResult(String result) {
		this.parseResult(result);
	}
	public final int getType() {
		return type;
	}
	public final int getRedMax() {
		// One above the highest number: type 0 gives 33 + 1 = 34, and type 4 gives 9 + 1 = 10.
		return this.redMax + 1 ;
	}
	public final int getBlueMax() {
		// blueOffset is always 1, so this is one above the top blue number: type 0 gives 16 + 1 =
		// 17.
		return this.blueMax + this.blueOffset ;
	}
	public final void setIssueNo(String issueNo, String date) {
		// For issueNo "5" and date "d" this gives "第5期 (d)".
		this.issue = "第" + issueNo + "期" + " (" + date + ")" ;
	}
	public final List getBalls() {
		List ret = null ;
		// With no balls, this returns a fresh list of "?" placeholders in the type's layout, not
		// stored in balls; type 2 gives five red and two blue. Otherwise it returns the live list,
		// so changes the caller makes alter this Lottery.
		if(balls.size() == 0){
			ret = new ArrayList() ; 
			int red = this.pickCount - this.blueCount;
			int blue = this.blueCount;
			
			for(int i=0; i < red; i++){
				ret.add(new NumberBall("?", true)) ;
			}
			for(int i=0; i < blue; i++){
				ret.add(new NumberBall("?", false)) ;
			}
		}else{
			ret = balls ;
		}
		return ret ;
	}
	/* begin override basic features */
	@Override
	public int describeContents() {
		return 0;
	}	
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Only type, issue and result are written. Lottery(Parcel) rebuilds code and the layout
		// through applyType, and fromDb is not carried.
		parcel.writeStringArray(new String[] { String.valueOf(type), issue, serializeBalls() });
	}

	public final void clearBalls() {
		if(balls != null){
			balls.clear();
		}
	}
	/* end override basic features */

		public final void removeBall(boolean isRed, String number) {
			// Matches are collected first and removed after the loop, because removing while
			// iterating over balls would throw ConcurrentModificationException. Every ball of that
			// colour whose text matches, ignoring case, is removed.
			List toRemove = new ArrayList() ;
			for(Object o : balls){
				NumberBall b = (NumberBall)o ;
				if(b.isRed == isRed && number.equalsIgnoreCase(b.text)){
					toRemove.add(b) ;
				}
			}
			balls.removeAll(toRemove) ;
		}
		
		public final void addBall(boolean isRed, String number) {
			NumberBall b = new NumberBall(number, isRed) ;
			// No duplicate or range check is made; the new ball goes at the end.
			balls.add(b) ;
		}

		
		public final int getChartResId() {
			return this.chartResId;
		}
		
		/**
		 * Output has the same "r,r,|b,b," form parseResult reads. Values run from the offset to
		 * max. Reds and blues share validNums, so when duplicates are barred, blues also
		 * avoid the red values.
		 */
		public final String quickPick() {
			StringBuilder nums = new StringBuilder() ;
			
			// There is one slot per pick: reds fill 0..redCount-1 and blues the rest, so
			// pickNumber checks blues against the reds.
			int[] validNums = new int[this.pickCount] ;
			int redCount = this.pickCount - this.blueCount ;
			for (int i=0; i<redCount; i++) {
				int r = this.pickNumber(this.redOffset, this.redMax, i, validNums);
				nums.append(r + ",");
			}
			nums.append("|");
			for (int i=0; i<this.blueCount; i++) {
				// For type 0 this gives six distinct reds from 1-33, then one blue from 1-16 that
				// also differs from every red.
				int b = this.pickNumber(this.blueOffset, this.blueMax, i+redCount, validNums);
				nums.append(b + ",");
			}
			return nums.toString();
		}
		
		public final int getRedOffset() {
			return redOffset;
		}
		
		public final int getBlueOffset() {
			return blueOffset;
		}
}
