/*
 * Feeds a RecyclerView of cosmetic thumbnails, one per row, taken either from selected series or
 * from one recommended course. The setters fill the stored lists, rebuild displayList and call
 * notifyDataSetChanged. getItemCount always reads displayList, while bindHolder reads either
 * displayList or, when useCourseList is set, the cosmetics of the course at courseIndex in
 * courseList. Each row shows a remote image when there is one and otherwise a bundled icon chosen
 * by pack type. Clicks go through ChoiceViewHolder to the OnItemClickListener with the row
 * position.
 */
package com.selderia.makeup.makeupBagsNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeriesHome;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MakeupChoiceAdapter extends RecyclerView.Adapter<MakeupChoiceAdapter.ChoiceViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private OnItemClickListener listener;
    /**
     * seriesList, courseList and pendingList are owned copies: the setters clear and refill them
     * instead of keeping the caller's list.
     */
    private List<CosmeticsOfSeriesHome> seriesList = new ArrayList<>();
    private List<MakeUpRecommendCourseListEntry> courseList = new ArrayList<>();
    private List<CosmeticsOfSeriesHome> pendingList = new ArrayList<>();
    /**
     * These are the rows that get counted; it stays null until a setter builds it, so a new
     * adapter reports zero items.
     */
    private LinkedList<CosmeticsOfSeriesHome> displayList;
    /**
     * Matches displayList's size after each rebuild, but setSelectedSeries sets it to 0 on empty
     * input without touching displayList.
     */
    private int selectedCount = 0;
    private boolean useCourseList = false;
    private int courseIndex = 0;

    public MakeupChoiceAdapter(Context context, List<CosmeticsOfSeriesHome> seriesList) {
        this.context = context;
        this.seriesList.addAll(seriesList);
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A holder captures the listener when it is created, so setOnItemClickListener must run before
     * rows are built; later calls reach only holders built afterwards.
     */
    public ChoiceViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_makeup_home_choice, parent, false);
        return new ChoiceViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ChoiceViewHolder holder, int position) {
        // In course mode the item at position is read straight from courseList, not from
        // displayList, and the fallback icon comes from the course's pack type rather than the
        // item's.
        if (useCourseList) {
            // Nothing is bound when courseIndex is past the end of courseList, so the row keeps
            // the image its recycled view already had.
            if (courseList == null || courseList.size() <= courseIndex) {
                return;
            }
            // The item's series image wins. Otherwise the pack type picks one of eight bundled
            // icons, and an unknown or null pack type leaves the image as it was.
            if (courseList.get(courseIndex).cosmeticsList.get(position).cosmeticsSeries.image != null) {
                ImageUtil.displayAvatar(holder.image, courseList.get(courseIndex).cosmeticsList.get(position).cosmeticsSeries.image.image);
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("唇妆")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_one));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("腮红")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_two));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("眼线")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_three));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("眼影")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_four));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("睫毛")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_five));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("底妆")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_six));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("眉妆")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_seven));
            } else if (courseList.get(courseIndex).cosmeticsPackType != null && courseList.get(courseIndex).cosmeticsPackType.equals("修容")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_eight));
            }
        } else {
            // Series mode tries the item's own image, then its series image, then the pack-type
            // icon; for example, an item with no image but with a series image shows the series
            // image.
            if (displayList != null && displayList.size() > position) {
                if (displayList.get(position).image != null) {
                    ImageUtil.displayAvatar(holder.image, displayList.get(position).image.image);
                } else if (displayList.get(position).cosmeticsSeries.image != null) {
                    ImageUtil.displayAvatar(holder.image, displayList.get(position).cosmeticsSeries.image.image);
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("唇妆")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_one));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("腮红")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_two));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("眼线")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_three));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("眼影")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_four));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("睫毛")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_five));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("底妆")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_six));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("眉妆")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_seven));
                } else if (displayList.get(position).cosmeticsPackType != null && displayList.get(position).cosmeticsPackType.equals("修容")) {
                    holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_fragment_makeup_eight));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayList != null && displayList.size() > 0 ? displayList.size() : 0;
    }

    /**
     * In course mode with a valid selection, displayList is rebuilt from that course's items.
     * Otherwise displayList, and so the item count, stays as it was.
     */
    public void setCourseSelection(int selection, boolean isAdd) {
        // courseIndex and useCourseList change on every call, even when the guard below rejects
        // the selection.
        courseIndex = selection;
        useCourseList = isAdd;
        if (isAdd && selection >= 0 && courseList.size() > selection) {
            displayList = new LinkedList<>();
            displayList.addAll(courseList.get(selection).cosmeticsList);
            selectedCount = displayList.size();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView image;
        OnItemClickListener listener;

        public ChoiceViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            image = (ImageView) itemView.findViewById(R.id.iv_item_recycler_makeup_home_choice);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's place in the current layout, the same index that
            // getDisplayItem takes.
            listener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Rebuilds displayList from the entries of newList whose isSelect is set, keeping their order:
     * for three entries flagged true, false, true, two rows show, the first and the third. A null
     * or empty list leaves seriesList, displayList and the mode as they were and only sets
     * selectedCount to zero.
     */
    public void setSelectedSeries(List<CosmeticsOfSeriesHome> newList) {
        if (newList != null && newList.size() > 0) {
            seriesList.clear();
            seriesList.addAll(newList);
            useCourseList = false;
            HashMap<String, CosmeticsOfSeriesHome> closeMap = new HashMap<>();
            for (int i = 0; i < seriesList.size(); i++) {
                closeMap.put(seriesList.get(i).cosmeticsPackType, seriesList.get(i));
            }
            displayList = new LinkedList<>();
            for (CosmeticsOfSeriesHome seriesEntry : newList) {
                if (seriesEntry.isSelect) {
                    displayList.add(seriesEntry);
                }
            }
            selectedCount = displayList.size();
            notifyDataSetChanged();
        } else {
            selectedCount = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * newList must be non-null, since courseList.addAll reads it before any check. The mode
     * follows isAdd, and the rows become the cosmetics of course curIndex: with three courses and
     * curIndex 1 they are the second course's items, and with curIndex 3 the display is emptied.
     */
    public void setCourseList(List<MakeUpRecommendCourseListEntry> newList, boolean isAdd, int curIndex) {
        courseList.clear();
        courseList.addAll(newList);
        useCourseList = isAdd;
        courseIndex = curIndex;
        displayList = new LinkedList<>();
        selectedCount = 0;
        if (newList != null && newList.size() > curIndex) {
            displayList.addAll(newList.get(curIndex).cosmeticsList);
            selectedCount = displayList.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Only refills pendingList and switches to series mode; displayList, and so the rows shown,
     * are not rebuilt here.
     */
    public void setPendingSeries(List<CosmeticsOfSeriesHome> pendingList, boolean isEdit) {
        this.pendingList.clear();
        this.pendingList.addAll(pendingList);
        useCourseList = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, and null before any rebuild, so a caller that
     * changes it changes what later binds show.
     */
    public List<CosmeticsOfSeriesHome> getDisplayList() {
        return displayList;
    }

    /**
     * Returns null for positions at or past the end, or when displayList is null.
     */
    public CosmeticsOfSeriesHome getDisplayItem(int position) {
        return (displayList != null && displayList.size() > position) ? displayList.get(position) : null;
    }
}
