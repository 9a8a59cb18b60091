package com.selderia.makeup.badge2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.adapter.MessageCenterAdapter;
import com.selderia.makeup.badge.LoginStatusListener;
import com.selderia.makeup.beans.UserIndex;
import com.selderia.makeup.beans.consult.ConsultUnRead;
import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.consult.ConsultReadRequest;
import com.selderia.makeup.network.user.UnreadConsultRequest;
import com.selderia.makeup.network.user2.UserIndexRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The unread counts of the logged-in user: messages (per category, from the message index) and
 * consults (one-to-one and one-to-many replies and closings, and new income of free questions).
 * Views attached to a count show it while it is above zero.
 */
public class BadgeManager {

	/** Told the total of unread consults whenever it changes. */
	public interface BadgeListener {
		void onCountChanged(int count);
	}

	private static BadgeManager instance;

	private final Counter oneToOne = new Counter();
	private final Counter oneToMany = new Counter();
	private final Counter consult = new Counter();
	private final Messages messages = new Messages();
	private final List<WeakReference<TextView>> totalViews = new ArrayList<WeakReference<TextView>>();
	private BadgeListener primaryListener;
	private BadgeListener secondaryListener;

	public static synchronized BadgeManager getInstance() {
		if (instance == null) {
			instance = new BadgeManager();
		}
		return instance;
	}

	public Counter getOneToOneCounter() {
		return oneToOne;
	}

	public Counter getOneToManyCounter() {
		return oneToMany;
	}

	public Counter getConsult() {
		return consult;
	}

	public Messages getMessages() {
		return messages;
	}

	public void setPrimaryListener(BadgeListener listener) {
		primaryListener = listener;
		if (listener != null) {
			listener.onCountChanged(consult.count);
		}
	}

	public void setSecondaryListener(BadgeListener listener) {
		secondaryListener = listener;
		if (listener != null) {
			listener.onCountChanged(consult.count);
		}
	}

	/**
	 * The text view shows the total of unread messages and consults ("99+" above 99), hidden at
	 * zero.
	 */
	public void attachBadge(Context context, TextView view) {
		for (WeakReference<TextView> ref : totalViews) {
			if (ref.get() == view) {
				updateTotal();
				return;
			}
		}
		totalViews.add(new WeakReference<TextView>(view));
		updateTotal();
	}

	/**
	 * Loads both kinds of count again (nothing while logged out).
	 */
	public void refreshAll(Context context) {
		loadCounts(context);
	}

	public void loadCounts(Context context) {
		final String userId = loggedInUser(context);
		if (userId == null) {
			return;
		}
		NetworkManager network = NetworkManager.getInstance(context);
		network.sendRequest(new UnreadConsultRequest(userId), new ResponseListener<Boolean>() {
			@Override
			public void onResponse(NetResponse response, Boolean success, NetError error) {
				if (Boolean.TRUE.equals(success)) {
					setConsultUnread((ConsultUnRead) response.getResult());
				}
			}
		});
		network.sendRequest(new UserIndexRequest(userId), new ResponseListener<Boolean>() {
			@Override
			@SuppressWarnings("unchecked")
			public void onResponse(NetResponse response, Boolean success, NetError error) {
				if (Boolean.TRUE.equals(success)) {
					messages.setItems((List<UserIndex>) response.getResult());
				}
			}
		});
	}

	/**
	 * Tells the listener whether the user is logged in; if so the counts load again.
	 */
	public void refreshRedPoint(Context context, LoginStatusListener listener) {
		boolean loggedIn = loggedInUser(context) != null;
		if (loggedIn) {
			loadCounts(context);
		}
		if (listener != null) {
			listener.onLoginStatus(loggedIn);
		}
	}

	/**
	 * Marks consults read at the server (type 1: the consult consultId; 2: closed one-to-one
	 * questions; 3: closed one-to-many questions; 4: new income), then loads the counts again.
	 */
	public void fetchConsultList(final Context context, int type, String consultId) {
		String userId = loggedInUser(context);
		if (userId == null) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		NetworkManager.getInstance(context).sendRequest(new ConsultReadRequest(userId, type, consultId),
				new ResponseListener<Boolean>() {
					@Override
					public void onResponse(NetResponse response, Boolean success, NetError error) {
						if (Boolean.TRUE.equals(success)) {
							loadCounts(appContext);
						}
					}
				});
	}

	/**
	 * All counts to zero, as after logout.
	 */
	public void clear(Context context) {
		setConsultUnread(null);
		messages.setItems(new ArrayList<UserIndex>());
	}

	public void clearIfLoggedOut(Context context) {
		if (loggedInUser(context) == null) {
			clear(context);
		}
	}

	/**
	 * Spreads the consult counts over the counters: one-to-one and one-to-many count their new
	 * replies and closings, the consult total adds the new income. Null counts are zero.
	 */
	void setConsultUnread(ConsultUnRead unread) {
		ConstantUtil.mConsultUnRead = unread;
		int oneToOneCount = 0;
		int oneToManyCount = 0;
		int income = 0;
		if (unread != null) {
			oneToOneCount = value(unread.oneToOneNewReply) + value(unread.oneToOneClose);
			oneToManyCount = value(unread.oneToManyNewReply) + value(unread.oneToManyClose);
			income = value(unread.sameConsultNewIncome);
		}
		oneToOne.setCount(oneToOneCount);
		oneToMany.setCount(oneToManyCount);
		consult.setCount(oneToOneCount + oneToManyCount + income);
		ConstantUtil.isConsultHaveUnReadTips = consult.count;
		if (primaryListener != null) {
			primaryListener.onCountChanged(consult.count);
		}
		if (secondaryListener != null) {
			secondaryListener.onCountChanged(consult.count);
		}
		updateTotal();
	}

	private static int value(Integer count) {
		return count == null ? 0 : count;
	}

	private void updateTotal() {
		int total = consult.count + messages.count;
		for (WeakReference<TextView> ref : totalViews) {
			TextView view = ref.get();
			if (view != null) {
				view.setText(total > 99 ? "99+" : String.valueOf(total));
				view.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	private static String loggedInUser(Context context) {
		String userId = ShareSaveUtil.doGetUserID(context);
		if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false) || TextUtils.isEmpty(userId)) {
			return null;
		}
		return userId;
	}

	/**
	 * One unread count and the red dots that show it.
	 */
	public static class Counter {

		/** Dot positions over the view: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
		public static final int TOP_LEFT = 1;
		public static final int TOP_RIGHT = 2;
		public static final int BOTTOM_LEFT = 3;
		public static final int BOTTOM_RIGHT = 4;

		int count;
		private final List<Dot> dots = new ArrayList<Dot>();

		/**
		 * Draws a red dot over the view (at position, moved marginX and marginY dp in from that
		 * corner) while the count is above zero. A view gets one dot however often it is shown.
		 */
		public void showBadge(Context context, View view, int position, int marginX, int marginY) {
			for (Dot dot : dots) {
				if (dot.target.get() == view) {
					dot.update(count > 0);
					return;
				}
			}
			Dot dot = new Dot(context, view, position, marginX, marginY);
			dots.add(dot);
			dot.update(count > 0);
		}

		/** The same dot, for the advert marks. */
		public void showAdvert(Context context, View view, int position, int marginX, int marginY) {
			showBadge(context, view, position, marginX, marginY);
		}

		public void setCount(int count) {
			this.count = Math.max(0, count);
			for (Dot dot : dots) {
				dot.update(this.count > 0);
			}
		}
	}

	/**
	 * The messages' counter, holding the list of message categories that the message center
	 * shows; its count is the sum of their unread counts.
	 */
	public static class Messages extends Counter {
		private List<UserIndex> items = new ArrayList<UserIndex>();
		private MessageCenterAdapter adapter;

		public MessageCenterAdapter getAdapter() {
			if (adapter == null) {
				adapter = new MessageCenterAdapter(AppContext.getInstance(), items);
			}
			return adapter;
		}

		void setItems(List<UserIndex> list) {
			items = list == null ? new ArrayList<UserIndex>() : list;
			int unread = 0;
			for (UserIndex item : items) {
				unread += item.unreadCount;
			}
			if (adapter != null) {
				adapter.setItems(items);
			}
			setCount(unread);
			getInstance().updateTotal();
		}
	}

	/**
	 * A red dot drawn in the overlay of a view, kept in place when the view is laid out again.
	 */
	private static class Dot implements View.OnLayoutChangeListener {
		final WeakReference<View> target;
		private final GradientDrawable drawable = new GradientDrawable();
		private final int position;
		private final int size;
		private final int marginX;
		private final int marginY;
		private boolean shown;

		Dot(Context context, View view, int position, int marginX, int marginY) {
			float density = context.getResources().getDisplayMetrics().density;
			this.target = new WeakReference<View>(view);
			this.position = position;
			this.size = Math.round(8 * density);
			this.marginX = Math.round(marginX * density);
			this.marginY = Math.round(marginY * density);
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(Color.RED);
			view.addOnLayoutChangeListener(this);
		}

		void update(boolean show) {
			View view = target.get();
			if (view == null || show == shown) {
				return;
			}
			shown = show;
			if (show) {
				place(view);
				view.getOverlay().add(drawable);
			} else {
				view.getOverlay().remove(drawable);
			}
		}

		private void place(View view) {
			int w = view.getWidth();
			int h = view.getHeight();
			boolean left = position == Counter.TOP_LEFT || position == Counter.BOTTOM_LEFT;
			boolean right = position == Counter.TOP_RIGHT || position == Counter.BOTTOM_RIGHT;
			boolean top = position == Counter.TOP_LEFT || position == Counter.TOP_RIGHT;
			boolean bottom = position == Counter.BOTTOM_LEFT || position == Counter.BOTTOM_RIGHT;
			int x = left ? marginX : right ? w - size - marginX : (w - size) / 2;
			int y = top ? marginY : bottom ? h - size - marginY : (h - size) / 2;
			drawable.setBounds(x, y, x + size, y + size);
		}

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			place(v);
		}
	}
}
