/*
 * Orders LiveScoreData items by start time, earlier first, through AppUtils.isBefore; an item not
 * before the other sorts after it.
 */
package cn.ixreren.android.client.data;

import cn.ixreren.android.client.AppUtils;

import java.util.Comparator;

final class LiveScoreComparator implements Comparator {
	final LiveScoreCollection owner ;
	LiveScoreComparator(LiveScoreCollection owner){
		this.owner = owner ;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2){
		LiveScoreData item1 = (LiveScoreData)obj1 ;
		LiveScoreData item2 = (LiveScoreData)obj2 ;
		
		return AppUtils.isBefore(item1.startTime, item2.startTime) ? -1 : 1 ;
	}
}
