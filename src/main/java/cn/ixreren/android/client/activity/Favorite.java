/*
 * Lists saved lottery records and lets the user send one by SMS, or delete one or all of them.
 * loadRecords hands the lottery type to FavoriteLoadTask, and the static helpers fill, or start
 * delete tasks for, the lotteries list that HomeListAdapter shows. Context menu choices record
 * selectedPosition and open confirmation dialogs. A lotteryType of -1 means no single type was
 * requested.
 */
package cn.ixreren.android.client.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.base.BaseAlertDialog;
import cn.ixreren.android.client.base.DialogFactory;
import cn.ixreren.android.client.data.Lottery;
import cn.ixreren.android.client.data.TableStore;
import cn.ixreren.android.client.view.HomeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Favorite extends ActivityBase
{

	/**
	 * Item ids of the context menu, shared by onCreateContextMenu and onContextItemSelected.
	 */
	private final int menuSendSms = 0;
	private final int menuDelete = 1;
	private final int menuDeleteAll = 2;
	private final int menuClose = 3;

	private LinearLayout mainLayout;
	int lotteryType = -1;
	HomeListAdapter adapter;
	/**
	 * The same list object is given to the adapter, so it is cleared and refilled rather than
	 * replaced.
	 */
	List lotteries;
	private ListView listView;
	/**
	 * Row of the last context menu choice, stored before any dialog opens.
	 */
	int selectedPosition;

	private void loadRecords(int lotteryType)
	{
		// The type is passed to the task as its only argument.
		new FavoriteLoadTask(this).execute(lotteryType);
	}

	// type -1 loads every saved table, then the table of the current lottery type is loaded
	static void loadLotteries(Favorite favorite, int type)
	{
		// The type argument only decides whether every table is read; the final call below always
		// uses the field lotteryType.
		switch (type)
		{
		case -1:
			// Table names are table_save followed by the type; type 4 is not among them.
			int saved0 = TableStore.countRows("table_save0");
			int saved1 = TableStore.countRows("table_save1");
			int saved2 = TableStore.countRows("table_save2");
			int saved3 = TableStore.countRows("table_save3");
			int saved5 = TableStore.countRows("table_save5");
			int saved6 = TableStore.countRows("table_save6");
			int saved7 = TableStore.countRows("table_save7");
			loadLotteries(saved0, 0, favorite.lotteries);
			loadLotteries(saved1, 1, favorite.lotteries);
			loadLotteries(saved2, 2, favorite.lotteries);
			loadLotteries(saved3, 3, favorite.lotteries);
			loadLotteries(saved5, 5, favorite.lotteries);
			loadLotteries(saved6, 6, favorite.lotteries);
			loadLotteries(saved7, 7, favorite.lotteries);
			break;
		default:
			break;
		}
		// Example: with lotteryType 3 this reads the row count of table_save3; it also runs after
		// the -1 branch.
		loadLotteries(TableStore.countRows("table_save" + favorite.lotteryType), favorite.lotteryType,
				favorite.lotteries);
	}

	static void deleteLottery(Favorite favorite, Lottery lottery)
	{
		if (lottery != null)
		{
			new FavoriteDeleteTask(favorite, lottery).execute();
		}
	}

	static void deleteAllLotteries(Favorite favorite)
	{
		new FavoriteDeleteAllTask(favorite).execute();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Lottery lottery;
		AppUtils.debugLog( "-------> " + item.getItemId() + ", " + info.position);
		// Stored so the position is still available after this method returns, when dialogs 1 and
		// 5 are answered.
		selectedPosition = info.position;
		lottery = (Lottery) lotteries.get(selectedPosition);
		switch (item.getItemId())
		{
		case menuSendSms:
			StringBuilder sb = new StringBuilder();
			// The body is the two message texts around the lottery name, followed by its result
			// string.
			sb.append(getString(R.string.sms_info_1)).append(getString(lottery.getNameResId()))
					.append(getString(R.string.sms_info_2));
			sb.append(lottery.getResultString());
			String smsBody = sb.toString();
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// This type opens the system messaging screen with the body filled in.
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", smsBody);
			smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(smsIntent);
			break;
		case menuDelete:
			showDialog(1);
			// Returns at once, so the base class does not also handle these items.
			return true;
		case menuDeleteAll:
			showDialog(5);
			return true;
		case menuClose:
			break;
		default:
			AppUtils.debugLog( "-------->>.");
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.favorite);
		Intent intent = getIntent();
		if (intent != null)
		{
			lotteryType = intent.getIntExtra("lottery_type", -1);
			if (lotteryType != -1)
			{
				// lottery_name is a string resource id; -1 leaves the plain title.
				int lotteryName = intent.getIntExtra("lottery_name", -1);
				if (lotteryName != -1)
				{
					setTitleText(getResources().getString(R.string.favorite) + "-"
							+ getResources().getString(lotteryName));
				}
			}
		}
		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_home, null);
		if (mainLayout != null)
		{
			super.setMainView(mainLayout);
			listView = (ListView) mainLayout.findViewById(R.id.home_list);
		}

		lotteries = new ArrayList();
		if (lotteries == null)
		{
			lotteries = new ArrayList();
		}
		adapter = new HomeListAdapter(this, lotteries);
		adapter.setDisplayMode(2);
		listView.setAdapter(adapter);
		// Registers this activity as the menu provider, so a long press on a row calls
		// onCreateContextMenu.
		listView.setOnCreateContextMenuListener(this);
		loadRecords(lotteryType);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		menu.add(0, menuSendSms, 0, getString(R.string.send_sms));
		menu.add(0, menuDelete, 0, getString(R.string.delete));
		menu.add(0, menuDeleteAll, 0, getString(R.string.delete_all));
		menu.add(0, menuClose, 0, getString(R.string.close));
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// One dialog per id: 1 and 5 confirm deleting one or all records, 2 and 3 report the
		// result, and 4 says nothing is saved.
		BaseAlertDialog dialog = DialogFactory.createDialog(getParent(), id);
		switch (id)
		{
		case 1:
			dialog.setMessage(getString(R.string.ask_delete));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new FavoriteDeleteDialogListener(this, dialog));
			dialog.setCancelButton(R.string.btn_cancel);
			break;
		case 5:
			dialog.setMessage(getString(R.string.ask_delete_all));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new FavoriteRefreshDialogListener(this, dialog));
			dialog.setCancelButton(R.string.btn_cancel);
			break;
		case 2:
			dialog.setMessage(getString(R.string.delete_succ));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_ok), new FavoriteDialogOkListener(this,
					dialog));
			// Cancelling the success dialog gets its own listener, separate from the OK button.
			dialog.setOnCancelListener(new FavoriteDialogCancelListener(this));
			break;
		case 3:
			dialog.setMessage(getString(R.string.delete_failed));
			dialog.setCancelButton(R.string.btn_ok);
			break;
		case 4:
			dialog.setMessage(getString(R.string.no_record_saved));
			dialog.setCancelButton(R.string.btn_ok);
			break;
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent != null)
		{
			lotteryType = intent.getIntExtra("lottery_type", -1);
			if (lotteryType != -1)
			{
				int lotteryName = intent.getIntExtra("lottery_name", -1);
				if (lotteryName != -1)
				{
					setTitleText(getResources().getString(R.string.favorite) + "-"
							+ getResources().getString(lotteryName));
				}
			}
		}
		// Clearing keeps the adapter's list object, so the old rows go away before the new load
		// fills it.
		if (lotteries == null)
		{
			lotteries = new ArrayList();
		}
		else
		{
			lotteries.clear();
		}
		loadRecords(lotteryType);
	}

}
