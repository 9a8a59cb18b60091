/*
 * Builds and shows a bottom-anchored list dialog with an optional title row, the caller's items,
 * and a cancel row labelled with R.string.text_cancel. AlertAdapter tags each row with a TYPE_
 * constant, and that tag picks the row's layout. The click listener uses the same tag to decide
 * whether to report a selection: only item rows call OnAlertSelectId.onClick, passing the index
 * into the items array. Every click, including on the cancel row, dismisses the dialog. A null
 * context yields a null dialog.
 */
package com.selderia.makeup.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.common.util.MessageUtil;
import com.selderia.makeup.R;

import java.util.ArrayList;
import java.util.List;

public final class MyAlert {
	/**
	 * Row type tags. Subtracting TYPE_BASE gives the index into AlertAdapter.ResourceIds, so 1000
	 * to 1006 map to its seven layouts in order. TYPE_TITLE shares its value with TYPE_BASE, and
	 * TYPE_ONE with TYPE_ITEM_BASE. Every type at or above TYPE_ITEM_BASE counts as a selectable
	 * item.
	 */
	public static final int TYPE_BASE = 1000;
	public static final int TYPE_TITLE = 1000;
	public static final int TYPE_EXIT = 1001;
	public static final int TYPE_CANCEL = 1002;
	public static final int TYPE_ITEM_BASE = 1003;
	public static final int TYPE_ONE = 1003;
	public static final int TYPE_TOP = 1004;
	public static final int TYPE_BOTTOM = 1005;
	public static final int TYPE_MIDDLE = 1006;

	/**
	 * Same as the six-argument form with no cancel listener.
	 */
	public static Dialog showAlert(Context context, String title,
			String[] items, String positiveText, OnAlertSelectId id) {
		return showAlert(context, title, items, positiveText, id, null);
	}

	public static Dialog showAlert(Context context, String title,
			String[] items, String positiveText, OnAlertSelectId id,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dlg = null;
		// Label for the last row; with a null context nothing below runs, so this null is never
		// used.
		final String negativeText = context != null ? context.getString(R.string.text_cancel) : null;
		if (context != null) {
			dlg = new Dialog(context, R.style.MUTheme_DataSheet);
			final View contentLayout = LayoutInflater.from(context).inflate(
					R.layout.mu_dialog_menu_layout, null);
			contentLayout.setMinimumWidth(10000);
			final ListView contentlist = (ListView) contentLayout
					.findViewById(R.id.content_list);
			// Final copy so the anonymous click listener can dismiss the dialog.
			final Dialog tempDlg = dlg;
			final AlertAdapter adapter = new AlertAdapter(context, title,
					items, negativeText);
			contentlist.setDividerHeight(0);
			contentlist.setAdapter(adapter);
			contentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long arg3) {
					// Example with title "T" and items {"a","b","c"}: the types are TITLE, TOP,
					// MIDDLE, BOTTOM, CANCEL. Tapping position 2 gives MIDDLE (1006 >= 1003), so
					// getItemId returns 2 - 1 = 1 and onClick(1) runs. Tapping the cancel row
					// (1002) only dismisses.
					int type = adapter.getItemType(position);
					if (type >= TYPE_ITEM_BASE) {
						int selectId = (int) adapter.getItemId(position);
						id.onClick(selectId);
					}
					tempDlg.dismiss();
				}

			});
			// Anchors the window to the bottom of the screen using these coordinates;
			// onWindowAttributesChanged applies the edited params.
			Window win = dlg.getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			params.x = 0;// 设置x坐标
			params.y = -1000;// 设置y坐标
			params.gravity = Gravity.BOTTOM;
			dlg.onWindowAttributesChanged(params);
			dlg.setCanceledOnTouchOutside(true);
			// Row taps call dismiss(), not cancel(), so this listener fires only for outside taps
			// or the back key.
			if (cancelListener != null) {
				dlg.setOnCancelListener(cancelListener);
			}
			// If MessageUtil.isContextFinishing reports true, the dialog is returned without
			// content and is not shown.
			if (!MessageUtil.isContextFinishing(context)) {
				dlg.setContentView(contentLayout);
				dlg.show();
			}
		}
		return dlg;
	}

	/**
	 * Flattens the title, items and cancel label into one list, with a parallel types array
	 * holding each row's TYPE_ tag.
	 */
	static class AlertAdapter extends BaseAdapter {
		private Context context;
		private int[] types;
		private List<String> items;
		private boolean isTitle = false;
		/**
		 * Indexed by type minus TYPE_BASE, so the order must follow the TYPE_ values.
		 */
		private static final int[] ResourceIds = new int[] {
				R.layout.mu_dialog_menu_list_layout_title,
				R.layout.mu_dialog_menu_list_layout_special,
				R.layout.mu_dialog_menu_list_layout_cancel,
				R.layout.mu_dialog_menu_list_layout_tblr, R.layout.mu_top,
				R.layout.mu_bottom, R.layout.mu_jian,
		};

		public AlertAdapter(Context context, String title, String[] strings,
				String negativeText) {
			this.context = context;
			// Room for the items plus the title and cancel rows, with one spare slot. Unused
			// trailing slots stay 0 but lie beyond items.size(), so getView and getItemType never
			// read them.
			int size = 3;
			if (strings != null) {
				size += strings.length;
			}
			types = new int[size];
			items = new ArrayList(size);
			int head = 0;
			if (!TextUtils.isEmpty(title)) {
				types[0] = MyAlert.TYPE_TITLE;
				isTitle = true;
				items.add(title);
				head++;
			}
			// A single item gets TYPE_ONE. Otherwise the first item is TOP, the last is BOTTOM and
			// any between are MIDDLE. Two items give TOP and BOTTOM with no middle rows.
			if (strings != null && strings.length > 0) {
				if (strings.length == 1) {
					items.add(strings[0]);
					types[head++] = MyAlert.TYPE_ONE;
				} else {
					items.add(strings[0]);
					types[head++] = MyAlert.TYPE_TOP;

					for (int index = 1, end = strings.length - 1; index < end; index++) {
						items.add(strings[index]);
						types[head++] = MyAlert.TYPE_MIDDLE;
					}
					items.add(strings[strings.length - 1]);
					types[head++] = MyAlert.TYPE_BOTTOM;
				}
			}

			if (!TextUtils.isEmpty(negativeText)) {
				items.add(negativeText);
				types[head++] = MyAlert.TYPE_CANCEL;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Shifts past the title row so ids match indexes in the caller's items array. With a
			// title, position 0 gives -1, but that row is disabled. The cancel row also gets an
			// id, which the click listener ignores because of its type.
			return isTitle ? position - 1 : position;
		}

		/**
		 * Out-of-range positions return 0, which is below TYPE_ITEM_BASE and so never triggers a
		 * selection.
		 */
		public int getItemType(int positon) {
			if (positon >= 0 && positon < items.size()) {
				return types[positon];
			}
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			// The title row is not clickable.
			if (position == 0 && isTitle) {
				return false;

			}
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			String text = items.get(position);
			// convertView is not reused: each call inflates the layout for this row's type, so
			// rows of different types never share views. A type outside the table yields a null
			// view.
			int typeIndex = types[position] - TYPE_BASE;
			if (typeIndex >= 0 && typeIndex < ResourceIds.length) {
				convertView = View.inflate(context, ResourceIds[typeIndex],
						null);
				PrintUtil.i("postion++++:", position + "");
				PrintUtil.i("tionpos++==:", this.toString());
				TextView textView = (TextView) convertView.findViewById(R.id.popup_text);
				textView.setText(text);
			} else {
				convertView = null;
			}
			return convertView;
		}

	}

	/**
	 * 
	 * 动态的对话框接口
	 * 
	 */
	public static interface OnAlertSelectId {
		/**
		 * Receives the index into the items array passed to showAlert.
		 */
		void onClick(int whichButton);
	}
}
