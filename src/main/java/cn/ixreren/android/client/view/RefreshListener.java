/*
 * Callbacks a RefreshListView makes: loadData runs on a background thread during a refresh,
 * onRefreshComplete follows on the handler's thread, and onLoadMore comes from a footer tap.
 */
package cn.ixreren.android.client.view;

public interface RefreshListener {
	public abstract Object loadData();

	public abstract void onRefreshComplete();

	public abstract void onLoadMore();
}
