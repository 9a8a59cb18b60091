/*
 * Backs a list of artificer rows. setData or setDataWithNumber works out the user's city from the
 * stored location, falling back to a default string, then swaps in the list and refreshes. getView
 * binds each row and attaches small listener objects that hold this adapter and the row's entry.
 * Those listeners read the package-private context, city and oneToOneNumber fields and call back
 * into startNativeUrl, showAskDialog, requestChangeArtificer and requestCancelFollow. Network
 * callbacks then flip favourite flags through updateFavoriteState, which refreshes the list again.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.FavoriteArtificerRequest;
import com.selderia.makeup.network.consult.UnfavoriteArtificerRequest;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TechnicianAdapter extends BaseAdapter {
    /**
     * Can be null until a non-null list is supplied. getCount treats null as empty, but
     * getArtificerEntry and updateFavoriteState do not check for it.
     */
    private List<ArtificerInfoEntry> artificers;
    /**
     * Pixel margin used on all four sides of each tag view.
     */
    private int tagMargin = 10;

    Context context;
    /**
     * Null until setData or setDataWithNumber runs. ConsultClickListener and showAskDialog read
     * it.
     */
    String city;
    private ConfirmDialog askDialog;

    /**
     * Forwarded as an intent extra by the question and detail listeners. It stays 0 unless
     * setDataWithNumber sets it.
     */
    int oneToOneNumber;

    /**
     * Holds the holder of the row most recently bound in getView, which reassigns it on every
     * call.
     */
    private ViewHolder holder;

    public TechnicianAdapter(Context context, List<ArtificerInfoEntry> artificers) {
        this.context = context;
        this.artificers = artificers;
    }

    @Override
    public Object getItem(int position) {
        return getArtificerEntry(position);
    }

    /**
     * Same as setData, and it also records oneToOneNumber. A null list keeps the current list and
     * skips the refresh.
     */
    public void setDataWithNumber(List<ArtificerInfoEntry> options, int oneToOneNumber) {
        // The cached location is looked up per user id. The city stays at the default when none is
        // stored or its city is empty.
        AMapLocation aMapLocation = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(context));
        city = context.getString(R.string.default_cityname);
        this.oneToOneNumber = oneToOneNumber;
        if (aMapLocation != null
                && !TextUtils.isEmpty(aMapLocation.getCity())) {
            city = aMapLocation.getCity();
        }
        if (options != null) {
            this.artificers = options;
            notifyDataSetChanged();
        } else {
            options = new ArrayList<>();
        }
    }

    /**
     * Leaves oneToOneNumber at its previous value.
     */
    public void setData(List<ArtificerInfoEntry> options) {
        AMapLocation aMapLocation = KVDao.doGetLocationEntity("LOCATION", ShareSaveUtil.doGetUserID(context));
        city = context.getString(R.string.default_cityname);
        if (aMapLocation != null
                && !TextUtils.isEmpty(aMapLocation.getCity())) {
            city = aMapLocation.getCity();
        }
        if (options != null) {
            this.artificers = options;
            notifyDataSetChanged();
        } else {
            options = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return this.artificers == null ? 0 : artificers.size();
    }

    /**
     * Has no null or range check, so callers must pass 0 <= position < getCount().
     */
    public ArtificerInfoEntry getArtificerEntry(int position) {
        return artificers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArtificerInfoEntry artificer = getArtificerEntry(position);

        // A fresh row gets a new holder stored as its tag. A recycled row gets its holder back
        // from that tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_technician, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All child views are looked up again on every bind, so new and recycled rows are set up
        // the same way.
        holder.rootLayout = convertView.findViewById(R.id.root_layout);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.serviceType = (ImageView) convertView.findViewById(R.id.service_type);
        holder.levelType = (ImageView) convertView.findViewById(R.id.level_type);
        holder.location = (TextView) convertView.findViewById(R.id.location);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
        holder.ratResult = (TextView) convertView.findViewById(R.id.rat_result);
        holder.hotQuestionHead = (TextView) convertView.findViewById(R.id.tv_item_consult_hotquestion_head);
        holder.hotQuestionHeadView = convertView.findViewById(R.id.view_item_consult_hotquestion_head);
        holder.prise = (TextView) convertView.findViewById(R.id.prise);
        holder.priseIcon = (ImageView) convertView.findViewById(R.id.iv_prise);
        holder.tagLayout = (FlowLayout) convertView.findViewById(R.id.tag);
        holder.desc = (TextView) convertView.findViewById(R.id.desc);
        holder.priseLayout = (LinearLayout) convertView.findViewById(R.id.layout_prise);
        holder.favoriteButton = (Button) convertView.findViewById(R.id.isfavorite_layout);
        holder.utilLayout = (LinearLayout) convertView.findViewById(R.id.utitl_layout);
        holder.makeupOtoButton = (Button) convertView.findViewById(R.id.makeup_oto);

        holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
        holder.arrowIcon.setVisibility(View.GONE);

        if (artificer != null) {
            // The list order matters: row 0 is headed as the current dedicated consultant, and row
            // 1 starts the other consultants. Every later row shows only the divider view.
            if (position == 0) {
                holder.hotQuestionHead.setVisibility(View.VISIBLE);
                holder.hotQuestionHead.setText("当前专属顾问");
                holder.hotQuestionHeadView.setVisibility(View.GONE);
            } else if (position == 1) {
                holder.hotQuestionHead.setVisibility(View.VISIBLE);
                holder.hotQuestionHeadView.setVisibility(View.GONE);
                holder.hotQuestionHead.setText("其他造型顾问");
            } else {
                holder.hotQuestionHead.setVisibility(View.GONE);
                holder.hotQuestionHeadView.setVisibility(View.VISIBLE);
            }

            // Only a null portrait hides the avatar; any non-null string is passed to ImageUtil.
            if (artificer.portrait != null) {
                ImageUtil.displayAvatar(holder.avatar, artificer.portrait);
                holder.avatar.setVisibility(View.VISIBLE);
            } else {
                holder.avatar.setVisibility(View.GONE);
            }
            holder.name.setText(artificer.stageName);
            holder.location.setText(artificer.city);

            holder.ratingBar.setVisibility(View.VISIBLE);
            // Fractional scores are shown as a half star
            Double ratNum = 0.0;
            // Whole scores are shown as they are. Any fraction becomes a half star, so 4.0 stays
            // 4.0, and both 4.3 and 4.8 become 4.5.
            if (artificer.score % 1.0 == 0) {
                ratNum = artificer.score;
            } else {
                ratNum = Math.floor(artificer.score) + 0.5;
            }
            holder.ratingBar.setRating(ratNum.floatValue());
            holder.ratResult.setText(artificer.score + "分");
            // The numeric score text is filled in but kept hidden.
            holder.ratResult.setVisibility(View.GONE);

            // Tapping anywhere on the row opens the detail screen. New listeners are attached on
            // each bind, so they always refer to the current entry.
            holder.rootLayout.setOnClickListener(new TechnicianClickListener(this, artificer));

            // The follow label and icon reflect isFavorite. updateFavoriteState changes that flag
            // and refreshes.
            if (artificer.isFavorite) {
                holder.prise.setText(context.getString(R.string.prise_p));
                holder.priseIcon.setBackgroundResource(R.mipmap.icon_follow_p);
            } else {
                holder.prise.setText(context.getString(R.string.prise_n));
                holder.priseIcon.setBackgroundResource(R.mipmap.icon_follow_n);
            }

            String iconUrl = artificer.icon;
            // The level icon is shown only when the icon URL is non-empty.
            holder.levelType.setVisibility(TextUtils.isEmpty(iconUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageUtil.displayAvatar(holder.levelType, iconUrl);
            }

            if (!TextUtils.isEmpty(artificer.intr)) {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(artificer.intr);
            }else {
                holder.desc.setVisibility(View.GONE);
            }

            holder.serviceType.setVisibility(artificer.isService ? View.VISIBLE : View.GONE);

            holder.priseLayout.setOnClickListener(new FavoriteClickListener(this, artificer));

            // Tags from the row's earlier use must be cleared, or a recycled row would show both
            // sets.
            holder.tagLayout.removeAllViews();
            if (artificer.tags != null && artificer.tags.size() > 0) {
                for (String tag : artificer.tags) {
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(context);
                    textView.setText(tag);
                    textView.setBackgroundResource(R.mipmap.icon_tag_bg);
                    textView.setPadding(20, 15, 20, 15);
                    textView.setTextColor(context.getResources().getColor(R.color.lightGray));
                    textView.setTextSize(10);
                    textView.setGravity(Gravity.CENTER);
                    holder.tagLayout.addView(textView, layoutParams);
                }
            }
            holder.tagLayout.requestLayout();

            // favoriteButton opens the question screen. makeupOtoButton is hidden, yet it still
            // gets the consult listener.
            holder.utilLayout.setVisibility(View.GONE);
            holder.favoriteButton.setOnClickListener(new QuestionClickListener(this, artificer));
            holder.makeupOtoButton.setVisibility(View.GONE);
            holder.makeupOtoButton.setOnClickListener(new ConsultClickListener(this, artificer));
        }

        return convertView;
    }

    /**
     * Opens the native page for the given url, using the member id or, if none, the casual member id.
     */
    final void startNativeUrl(String nativeUrl, String url1, String cityName, String url, String url2) {
        // An empty or null URL does nothing.
        if (!TextUtils.isEmpty(nativeUrl)) {
            // The member id is used when present; otherwise the casual member id takes its place.
            String memberId = ShareSaveUtil.doGetSoaID(context);
            if (TextUtils.isEmpty(memberId)) {
                memberId = ShareSaveUtil.doGetCasualMemberId(context);
            }
            Intent intent = new Intent(context, NativeActivity.class);
            intent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(nativeUrl,
                    memberId, cityName, url, url2));
            context.startActivity(intent);
        }
    }

    void showAskDialog(final String appLink, final String cityName) {
        // The message combines the adapter's current city with the artificer's city. Choosing to
        // continue opens the link using the artificer's city.
        String content =  context.getString(R.string.dialog_ask_tip, city, cityName);
        // Each call builds a new dialog and replaces the askDialog reference.
        askDialog = new ConfirmDialog(context, content, "继续", new AskDialogListener(this, appLink, cityName));
    	askDialog.show();
    }

    void requestChangeArtificer(final ArtificerInfoEntry artificer) {
        FavoriteArtificerRequest request = new FavoriteArtificerRequest(artificer.soaArtificerId);
        // The request itself is passed to the callback, which reads its result code.
        NetworkManager.getInstance(context).sendRequest(request, new ChangeArtificerCallback(this, request, artificer));
    }

    void requestCancelFollow(final ArtificerInfoEntry artificer) {
        UnfavoriteArtificerRequest request = new UnfavoriteArtificerRequest(artificer.soaArtificerId);
        // CancelFollowCallback reads this request's code to decide whether to clear the favourite
        // flag.
        NetworkManager.getInstance(context).sendRequest(request, new CancelFollowCallback(this, request, artificer));
    }

    /**
     * Matches entries by Id, and every entry with the same Id is updated. Each entry with an empty
     * Id shows a toast instead, so several such entries show several toasts. The list is refreshed
     * at the end either way.
     */
    void updateFavoriteState(final ArtificerInfoEntry artificer, final boolean isFavorite) {
        for (int i = 0; i < artificers.size(); i++) {
            String artificerId = artificers.get(i).Id;
            if (!TextUtils.isEmpty(artificerId)) {
                if (artificerId.equals(artificer.Id)) {
                    artificers.get(i).isFavorite = isFavorite;
                }
            } else {
                PrintUtil.showTextToast(context, context.getResources().getString(R.string.error_comment_isdeleted));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views. It is stored as the row view's tag.
     */
    static class ViewHolder {
        View rootLayout;
        CircleImageView avatar;
        TextView name;
        ImageView serviceType;
        ImageView levelType;
        TextView location;
        RatingBar ratingBar;
        TextView ratResult;
        TextView prise;
        ImageView priseIcon;
        FlowLayout tagLayout;
        TextView desc;

        LinearLayout priseLayout;
        Button favoriteButton;
        LinearLayout utilLayout;
        Button makeupOtoButton;

        TextView hotQuestionHead;
        View hotQuestionHeadView;
        ImageView arrowIcon;
    }
}
