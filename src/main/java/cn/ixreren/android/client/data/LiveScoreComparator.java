package cn.ixreren.android.client.data;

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
		
		// Orders by startTime ascending; equal times compare as equal.
		return item1.startTime.compareTo(item2.startTime) ;
	}
}
