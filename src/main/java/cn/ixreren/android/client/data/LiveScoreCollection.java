/*
 * Holds the live-score items shown in the list and keeps them ordered as matches change. setItems
 * either groups and sorts a fresh list by match state, or adopts the given list. updateItem
 * applies a received update to the matching items, and tick advances the shared server clock and
 * refreshes each item's status. Both then queue the items whose pending alert is set and move them
 * in one pass to just behind the last finished match.
 */
package cn.ixreren.android.client.data;

import cn.ixreren.android.client.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps live-score items in display order. Items that raise a pending alert are moved to just
 * after the last finished match.
 */
public final class LiveScoreCollection{
	
	private List items = new ArrayList(); 
	private List pending = new ArrayList() ; //存放需要调整位置的列表(即等待显示的，含刚结束的)
	
	/**
	 * This is always false in this class, so setItems always takes the branch that adopts the
	 * list; the grouped sort runs only if this flag is changed.
	 */
	private boolean sortByState = false ;
	
	/**
	 * Used only by sortToArray to order the items within each state group.
	 */
	private LiveScoreComparator comparator = new LiveScoreComparator(this);
	
	public LiveScoreCollection(List list){
		this.setItems(list);
	}
	
	/**
	 * The alert is cleared once the item is queued, so each alert moves the item only once.
	 */
	private final void addPending(LiveScoreData item){
		if(item != null){
			if(item.getPendingAlert()){ 
				pending.add(item) ;
				item.clearPendingAlert();
			}
		}
	}
	
	private void addAllItems(LiveScoreData[] list){
		if(list != null){
			for(LiveScoreData scoreData : list){
				if(scoreData != null) items.add(scoreData);
			}
		}
	}
    
	private final LiveScoreData[] sortToArray(List list){
		LiveScoreData[] toSort = null ; 
		if(list != null){
			// Returns null for a null or empty group; addAllItems skips a null array, so an empty
			// group adds nothing.
			if(list.size() != 0){ 
				toSort = new LiveScoreData[list.size()] ; 
				list.toArray(toSort) ;
				Arrays.sort(toSort, comparator) ;
			}
		}
		return toSort ;
	};
	
	/**
	 * Pending items are taken out, then reinserted in queue order after the last finished item, or
	 * at the end if none has finished. For example, [A finished, B, C] with C pending becomes [A,
	 * C, B].
	 */
	private final void mergePending(){
		if(pending.size() > 0){
			// The pending items are removed first, so the scan below sees only the remaining items
			// and a pending finished match never counts as the last finished one.
			items.removeAll(pending) ;
			
			//待调整的场次插到最后一场已结束赛事之后
			int lastFinish = -1;
			for(Object o  : items){
				LiveScoreData item = (LiveScoreData)o ;
				if(item.isFinished()){
					// indexOf returns the first equal item, so this relies on each item appearing
					// only once in the list.
					lastFinish = items.indexOf(item);
				}
			}
			if(lastFinish == -1){
				items.addAll(pending);
			}else{
				items.addAll(lastFinish +1, pending) ;
			}
			AppUtils.debugLog(">>> finished size = " + pending.size());
		}
		pending.clear();
	}
	
	/* api */
	
	public final int size(){
		return items != null ? items.size() : 0 ;
	}
	
	public final LiveScoreData getItem(int position){
		// position must also be below size(); a larger value throws from get.
		if(position < 0 || size() == 0 || items == null) return null ;
		return (LiveScoreData)items.get(position);
	}
	
	/**
	 * Every item with this matchId is updated, then all queued moves are applied in one pass.
	 */
	public final void updateItem(int matchId, String recv){
		
		// Several items can share a matchId, and each of them is updated; addPending then queues
		// only those whose alert is set.
		for(Object o : items){
			LiveScoreData sc = (LiveScoreData)o ;
			if(sc.matchId == matchId){
				sc.updateFrom(recv);
				
				addPending(sc);
			}
		}
		
		mergePending();
	}
	
	/**
	 * A null or empty list leaves the current items untouched.
	 */
	public final void setItems(List list){
		if(list == null || list.size() <=0 ) return ;
		//分组、排序（进行中 + 未开 + 刚结束 + 其他）：
		if(sortByState){
			// Group order after sorting: in progress, not started, finished, then everything else.
			List finished = new ArrayList() ;
			List inProgress = new ArrayList();
			List notStarted = new ArrayList();
			List other= new ArrayList() ;
			
			//分组：
			for(Object o : list){
				LiveScoreData data = (LiveScoreData)o ;
				if(data.isNotStarted()){
					notStarted.add(data);
				}else if(data.isInProgress()){
					inProgress.add(data);
				}else if(data.isFinished()){
					finished.add(data);
				}else{
					other.add(data);
				}
			}
			
			//每组排序：
			items.clear();
			// The groups are appended in this order, and each is sorted by the comparator within
			// itself.
			this.addAllItems(this.sortToArray(inProgress));
			this.addAllItems(this.sortToArray(notStarted));
			this.addAllItems(this.sortToArray(finished));
			this.addAllItems(this.sortToArray(other));
		}else{
			// The same list passed again (refreshed in place by its owner) is kept as it is.
			if(items != list) items.clear();
			// The list is adopted, not copied, so later moves by tick or updateItem reorder the
			// caller's list.
			items = list ;
		}
		AppUtils.debugLog(">>>> size = " + items.size());
	}
	
	public final void clearItems(){
		if(items != null){
			items.clear();
		}
	}
	
	// 服务器时间前进10秒，并刷新各场次的显示状态
	public final void tick(){
		
		// Each call advances the shared static clock by 10 000 ms, so calling tick more often than
		// every 10 seconds runs the clock ahead.
		LiveScoreData.serverTime.setTime( LiveScoreData.serverTime.getTime() + 10*1000 );
		// addPending only adds to pending, so this loop never changes items while iterating; the
		// moves happen afterwards in mergePending.
		for(Object o : items){
			LiveScoreData data = (LiveScoreData)o ;
			
			// The result is discarded; the call runs before addPending reads the item's pending
			// alert.
			data.getDisplayStatus();
			
			addPending(data);
		}
		
		mergePending();
	}
}
