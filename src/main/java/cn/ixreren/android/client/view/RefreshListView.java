/*
 * ListView with a pull-to-refresh header above the rows and a footer below them. Scroll callbacks
 * move refreshState between 0, 1 and 2 by how much of the header shows during a finger scroll,
 * touch moves stretch the header's top padding in state 2, and lifting the finger in state 1 or 2
 * starts ScrollBackThread. At rest the header is kept just above the view by selecting position 1,
 * because the header is position 0. RefreshHandler, RefreshListener and MoreClickListener work on
 * this view through its package-private fields.
 */
package cn.ixreren.android.client.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener
{
	 // 刷新状态，0代表无刷新状态，1代表下拉刷新状态，2代表松开刷新状态
    int refreshState = 0;
    
    // headerView有关的实例变量
    LinearLayout headerView = null;
    private LinearLayout footerView = null;
    TextView headerText = null;// 显示文字
    TextView headerLastUpdateText = null;// 显示更新时间
    ImageView pullDownIcon = null; // 下拉箭头图片
    ImageView releaseUpIcon = null; // 释放框框图片
    ProgressBar headerProgress = null;// 刷新进度条
    TextView footerText = null;
    ProgressBar footerProgress = null;
    Object loadingTag = null;
    
    RefreshListener refreshListener = null;
    
    Handler refreshHandler = new RefreshHandler( this );
    
    /**
     * Natural header height from the constructor's measure; once the header's bottom reaches it,
     * the header is fully pulled out.
     */
    private int headerHeight;
    
    SimpleDateFormat dateFormat;
    
    /**
     * Last state from onScrollStateChanged; onScroll acts only while it is touch scrolling or
     * flinging.
     */
    private int scrollState;
    
    // 按下时的y坐标
    private float touchDownY;
    // 移动时的y坐标
    private float touchMoveY;
    
    public RefreshListView( final Context context )
    {
        this( context, null );
    }
    
    public RefreshListView( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        
        headerView = (LinearLayout)LayoutInflater.from( context ).inflate( R.layout.refresh_list_header, null );
        addHeaderView( headerView );
        // header view related
        headerText = (TextView)findViewById( R.id.refresh_list_header_text );
        headerLastUpdateText = (TextView)findViewById( R.id.refresh_list_header_last_update );
        pullDownIcon = (ImageView)findViewById( R.id.refresh_list_header_pull_down );
        releaseUpIcon = (ImageView)findViewById( R.id.refresh_list_header_release_up );
        headerProgress = (ProgressBar)findViewById( R.id.refresh_list_header_progressbar );
        
        footerView = (LinearLayout)LayoutInflater.from( context ).inflate( R.layout.refresh_list_footer, null );
        addFooterView( footerView );
        footerProgress = (ProgressBar)findViewById( R.id.refresh_list_footer_progressbar );
        footerText = (TextView)footerView.findViewById( R.id.refresh_list_footer_text );
        footerView.setOnClickListener( new MoreClickListener( this, context ) );
        // Selecting position 1 puts the first row at the top and leaves the header scrolled off.
        setSelection( 1 );
        
        setOnScrollListener( this );
        
        // 初始化headerView的高度
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // The header was inflated without a parent, so it may have no layout params; the fallback
        // is full width and wrapped height.
        if ( lp == null ) lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Measured with no limit from the parent, so headerHeight is the header's natural height,
        // or exactly lp.height when that is positive.
        headerView.measure(
        		ViewGroup.getChildMeasureSpec( 0, 0, lp.width ),
        		lp.height > 0 ? MeasureSpec.makeMeasureSpec( lp.height, MeasureSpec.EXACTLY ) : MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED )
        );
        headerHeight = headerView.getMeasuredHeight();
        
        dateFormat = AppUtils.getTimeFormat( context );
        // The creation time stands as the first last-update time.
        headerLastUpdateText.setText( context.getString( R.string.app_list_header_refresh_last_update, dateFormat.format(new Date()) ) );
    }
    
    // 设置监听器
    public final void setRefreshListener( RefreshListener listener )
    {
        refreshListener = listener;
    }
    
    @Override
    // firstVisibleItem是第一个可见项的下标
    public void onScroll( final AbsListView v, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount )
    {
        if ( scrollState == SCROLL_STATE_TOUCH_SCROLL 
        		&& firstVisibleItem == 0 
        		&& headerView.getBottom() >= 0 
        		&& headerView.getBottom() < headerHeight )
        {
            if ( refreshState == 0 )
            {
                refreshState = 1;
            }
        }
        else if ( scrollState == SCROLL_STATE_TOUCH_SCROLL 
        		&& firstVisibleItem == 0 
        		&& headerView.getBottom() >= headerHeight ) 
        {
            // 切换到松开状态
            if ( refreshState == 1 || refreshState == 0 )
            {
                // Entered only from 0 or 1, so the prompt, the icons and the drag origin are set
                // once per pull.
                refreshState = 2;
                // The drag origin moves here so the padding grows only from this point: switching
                // at y 300 and moving to 390 gives a top padding of 30.
                touchDownY = touchMoveY;
                headerText.setText( "松手刷新" );
                pullDownIcon.setVisibility( View.GONE );
                releaseUpIcon.setVisibility( View.VISIBLE );
            }
        }
        else if ( scrollState == SCROLL_STATE_TOUCH_SCROLL && firstVisibleItem != 0 )
        {
            // 状态切换，如果是下拉状态则切换到无状态
            if ( refreshState == 1 ) refreshState = 0;
            
        }
        else if ( scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0 )
        {
            // 由于header被第一个item全部盖住，setSelection滚动
            if ( refreshState == 0 ) this.setSelection( 1 );
            
        }
    }
    
    @Override
    public void onScrollStateChanged( final AbsListView v, final int scrollState )
    {
        this.scrollState = scrollState;
    }
    
    @Override
    public boolean onTouchEvent( final MotionEvent event )
    {
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            // A press sets the drag origin, which the switch to state 2 may move.
            touchDownY = event.getY();
            
        }
        else if ( event.getAction() == MotionEvent.ACTION_UP )
        {
            if ( refreshState == 2 || refreshState == 1 )
            {
                // Lifting the finger with the header partly or fully out starts a ScrollBackThread
                // on this view; in state 0 nothing starts.
                new ScrollBackThread( this ).start();
                
            }
            
        }
        else if ( event.getAction() == MotionEvent.ACTION_MOVE )
        {
            touchMoveY = event.getY();
            
            // Only state 2 moves the header, by a third of the drag below the origin.
            if ( refreshState == 2 )
            {
                // 设置偏移量
                headerView.setPadding( headerView.getPaddingLeft(), 
                        (int)( ( touchMoveY - touchDownY ) / 3 ), headerView.getPaddingRight(), headerView.getPaddingBottom() );
            }
        }
        
        // Every event still reaches ListView, so normal scrolling and the scroll callbacks keep
        // working.
        return super.onTouchEvent( event );
    }
    
    @Override
    public void setAdapter( final ListAdapter adapter )
    {
        super.setAdapter( adapter );
        // Each new adapter starts with the header scrolled off.
        this.setSelection( 1 );
    }
    
}
