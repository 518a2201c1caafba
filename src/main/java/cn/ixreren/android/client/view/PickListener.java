/*
 * Callbacks for the three bottom buttons of a pick view, called by BottomButtonClickListener for
 * save, clear and show.
 */
package cn.ixreren.android.client.view;

public interface PickListener {
	public abstract void onShow();

	public abstract void onClear();

	public abstract void onSave();
}
