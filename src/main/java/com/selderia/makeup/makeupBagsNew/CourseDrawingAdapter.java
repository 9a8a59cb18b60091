/*
 * Lists the courses of one pack type as image-and-title rows in a RecyclerView. updateDrawings or
 * setSingleEntry fill returnEntries and courseCount. getItemCount reads the first entry's
 * courseList size from that list, and bindHolder draws each course with its image, name and a
 * chosen or unchosen icon. Clicks go from each holder to the DrawingClickListener that was set
 * before the holder was created.
 */
package com.selderia.makeup.makeupBagsNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewEntry;
import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseDrawingAdapter extends RecyclerView.Adapter {

    private Context context;
    private PreCreateNewEntry entry;
    private MakeupBagsMethodsEntry methodsEntry;
    private String packTypeName;
    private List<PreCreateNewReturnEntry> returnEntries;
    private DrawingViewHolder currentHolder;
    private List<MakeupCosmeticsPackUserEntity> userEntities;
    private String currentPackType;
    private List<DrawingViewHolder> holders = new ArrayList<>();
    private DrawingClickListener itemClickListener;
    private int[] colors;
    private View rootView;
    private int currentIndex = 0;
    private int courseCount;
    private boolean isReadOnly = false;
    private boolean isSelectMode = false;
    private int selectedPosition = 0;

    public CourseDrawingAdapter(Context context, PreCreateNewEntry entry, String packTypeName){
        this.context = context;
        this.entry = entry;
        this.packTypeName = packTypeName;
        notifyDataSetChanged();
    }

    /**
     * Filters entry.returnList to the entries whose cosmeticsPackType equals packTypeName, then
     * counts the first match's courses. At least one match is required: with none, or with a null
     * entry, get(0) throws.
     */
    public void updateDrawings(String packTypeName,int[] colors,PreCreateNewEntry entry, boolean isSelectMode){
        this.entry = entry;
        this.packTypeName = packTypeName;
        this.colors = colors;
        this.isSelectMode = isSelectMode;
        userEntities = new ArrayList<>();
        returnEntries = new ArrayList<>();
        if (this.entry!=null) {
            for (PreCreateNewReturnEntry returnEntry : this.entry.returnList) {
                if (returnEntry.cosmeticsPackType.equals(this.packTypeName)) {
                    returnEntries.add(returnEntry);
                }
            }
        }
        courseCount = returnEntries.get(0).courseList.size();
        notifyDataSetChanged();
    }

    /**
     * Shows exactly one given return entry regardless of its pack type. Its courseList must be
     * non-null because its size is read at once.
     */
    public void setSingleEntry(String packTypeName,PreCreateNewReturnEntry entry){
        this.packTypeName = packTypeName;
        userEntities = new ArrayList<>();
        returnEntries = new ArrayList<>();
        returnEntries.clear();
        returnEntries.add(entry);
        courseCount = returnEntries.get(0).courseList.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DrawingViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DrawingViewHolder createHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pre_create_show_drawing,
                parent, false);
        rootView.setTag(currentHolder);
        // The holder captures the listener that is current at creation, so setOnItemClickListener
        // must be called before rows are built.
        return new DrawingViewHolder(rootView, itemClickListener);
    }

    public void bindHolder(final DrawingViewHolder holder,int position) {
        // Non-recyclable holders keep their row. The views are looked up on every bind because the
        // holder constructor leaves them null.
        holder.setIsRecyclable(false);
        holder.image = (ImageView)holder.itemView.findViewById(R.id.iv_item_pre_create_drawing);
        holder.choiceIcon = (ImageView)holder.itemView.findViewById(R.id.icon_choiced);
        holder.title = (TextView)holder.itemView.findViewById(R.id.tv_item_pre_create_drawing);
        if (returnEntries!=null && returnEntries.size()>0) {
            if (returnEntries != null && returnEntries.get(0) != null && returnEntries.get(0).courseList != null && returnEntries.get(0).courseList.size() > 0) {
                // Universal Image Loader loads the picture asynchronously, and only when the
                // course has an image object; otherwise the view keeps what the layout gives it.
                if (returnEntries.get(0).courseList.get(position).image != null)
                    ImageLoader.getInstance().displayImage(returnEntries.get(0).courseList.get(position).image.image, holder.image);
                holder.title.setText(returnEntries.get(0).courseList.get(position).name);
                // isSelect picks the chosen icon and anything else gets the transfer icon, so
                // every bound row sets one of the two.
                if (returnEntries.get(0).courseList.get(position).isSelect) {
                    holder.choiceIcon.setImageResource(R.mipmap.icon_draw_chosed);
                }else{
                    holder.choiceIcon.setImageResource(R.mipmap.icon_transfer);
                }
            }
        }
    }

    /*
    自定义绘制布局adapter
     */

    public static class DrawingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DrawingClickListener listener;
        ImageView image;//可用绘制图片
        TextView title;//绘制标题名
        PieChartView pieChart;
        ImageView choiceIcon;//选中icon

        public DrawingViewHolder(View itemView, DrawingClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Passes the layout position, which indexes the first matched entry's courseList.
            listener.onDrawingClick(view, getLayoutPosition());
        }

    }

    @Override
    public int getItemCount() {
        // Reads only the list built by the setters, never entry itself. Before either setter runs
        // the count is 0, and a matched entry with a null courseList throws here.
        return (returnEntries != null && returnEntries.size() > 0) ? returnEntries.get(0).courseList.size() : 0;
    }

    public void setOnItemClickListener(DrawingClickListener listener) {
        itemClickListener = listener;
    }

    public interface DrawingClickListener {
        void onDrawingClick(View view, int position);
    }

    public void setSelectedPosition(int position){
        this.selectedPosition =  position;
        notifyDataSetChanged();
    }

    public MakeupBagsMethodsEntry getMethodsEntry() {
        // Resets the index to 0 once it reaches the number of matched entries (e.g. 1 with a
        // single entry), then returns the stored methods entry.
        if (selectedPosition >=returnEntries.size()){
            selectedPosition = 0;
        }
        return methodsEntry;
    }

    public List<MakeupBagsMethodsEntry> filterMethods(PreCreateEntry methodEntry ,String tabName,ColorEntry colorEntry){
        // Keeps methods whose cosmeticsTypeName equals tabName and whose cosmeticsColorCount
        // equals the number of colors in colorEntry. The int length is boxed to Integer for
        // equals, so an Integer count of 3 matches a three-color entry. A null colorEntry gives an
        // empty list.
        List<MakeupBagsMethodsEntry> rtnMethod = new ArrayList<>();

        for (MakeupBagsMethodsEntry method : methodEntry.methods){
            if (method.cosmeticsTypeName.equals(tabName)){
                if (method != null && method.cosmeticsColorCount!=null && colorEntry!= null && method.cosmeticsColorCount.equals(colorEntry.colors.length)){
                        rtnMethod.add(method);
                    }
                }

        }
        return rtnMethod;
    }

    public void refreshMethods(MakeupBagsMethodsEntry methodEntry ){
        // Redraws the rows only when a non-null entry is passed; nothing is stored.
        if (methodEntry != null)
            notifyDataSetChanged();
    }

    public String getCurrentPackType() {
        return currentPackType;
    }
}
