/*
 * Builds and renders a horizontal color-shade picker for one cosmetic category, plus a single
 * selection state. getItemCount rebuilds colorList from the PreCreateEntry packs whose type name
 * equals typeName, and adds one extra leading row for the remover item. renderItem then reads the
 * stored selection from SharePrefUtil and marks one row as chosen, either by stored position or by
 * comparing stored colors. When a tutorial color map is present, the first binds also write a
 * tutorial color into preferences. selectPosition and getSelectedColor share selectedPosition and
 * colorList with the rendering code.
 */
package com.selderia.makeup.adapter;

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
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.PieChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter positions are offset by one from colorList: position 0 is the remover row, and position
 * p greater than 0 shows colorList.get(p - 1). A list of 3 shades therefore gives 4 rows. Because
 * colorList is only filled inside getItemCount, RecyclerView's own call to getItemCount must come
 * before any bind, selectPosition or getSelectedColor.
 */
public class PreCreateMakeupAdapter extends RecyclerView.Adapter {
    private Context context;
    private PreCreateEntry preCreateEntry;
    private OnItemClickListener itemClickListener;
    private List<MakeupCosmeticsPackUserEntity> packUsers;
    private View itemLayout;
    private PreCreateViewHolder holder;
    private List<ColorEntry> colorList; //色号列表
    /**
     * The renderItem method overwrites this on every bind with the preference value stored under
     * "colorPostion" plus typeName, so a value written by selectPosition lasts only until the next
     * bind.
     */
    private int selectedPosition = 0;			//已经选中的item
    private ColorEntry selectedColor; // 选中的颜色对象
    private String typeName;  //化妆品大类
    /**
     * Result of the most recent tutorial color comparison. It is reset to false at the start of
     * every bind.
     */
    private boolean colorsMatch = false;
    /**
     * While true, renderItem runs the tutorial matching pass. It is public, so code outside the
     * adapter can read or set it.
     */
    public boolean isFirstSet = true;
    /**
     * Counts the binds that ran the tutorial pass. isFirstSet turns false on the bind where this
     * equals colorList.size() before being incremented, so the pass runs colorList.size() + 1
     * times in total (4 binds for 3 shades).
     */
    private int bindCount = 0;

    /**
     * Callback for taps on any row. The position passed is the adapter position, so 0 means the
     * remover row and p means colorList.get(p - 1).
     */
    public interface OnItemClickListener
    {
        public void onColorItemClick(View view, int position);
    }

    /**
     * typeName is still null after construction. No pack name equals null, so getItemCount returns
     * 0 until updateData supplies a category.
     */
    public PreCreateMakeupAdapter(Context context, PreCreateEntry preCreateEntry)
    {
        this.context = context;
        this.preCreateEntry = preCreateEntry;
        notifyDataSetChanged();
    }

    /**
     * Replaces both the data source and the category filter, then refreshes. The refresh makes
     * RecyclerView call getItemCount, which rebuilds colorList for the new category.
     */
    public void updateData(String name, PreCreateEntry preCreateEntry)
    {
        this.preCreateEntry = preCreateEntry;
        this.typeName = name;
        notifyDataSetChanged();
    }

    /**
     * The holder receives the listener that is current at creation time. setOnItemClickListener
     * therefore has to be called before the list first lays out, because holders created earlier
     * keep the older value.
     */
    public PreCreateViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        //加载item布局
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_pre_create_show_makeup, parent, false);
        itemLayout.setTag(holder);
        return new PreCreateViewHolder(itemLayout, itemClickListener);

    }

    /**
     * 设置单个item的具体操作
     */
    public void renderItem(PreCreateViewHolder holder, int i) {
        // A non-recyclable holder is not put back into the shared pool, so the views set here are
        // not handed to another position.
        holder.setIsRecyclable(false);
        int cout = 0;
        colorsMatch = false;
        // The position comes from preferences rather than from the field. A missing key yields 0,
        // which selects the remover row.
        int poi = SharePrefUtil.getInt(context, "colorPostion" + typeName, 0);
        selectedPosition = poi;
        // This whole method does nothing when the entry is null or the current category has no
        // shades, because getItemCount then reports 0 rows.
        if (preCreateEntry != null && colorList != null && colorList.size() > 0)
        {
            if (colorList != null && colorList.size() > 0)
            {
                //教程上色判断
                if (preCreateEntry.tutorial != null)
                {
                    // Tutorial pass: for each method whose Id is a key of methodColorMap, every
                    // shade in colorList is compared with that method's tutorial color. A match
                    // stores the tutorial color under "color" plus typeName, so later binds treat
                    // it as the saved selection.
                    if (preCreateEntry.tutorial.methodColorMap != null && isFirstSet)
                    {
                        // The check runs before the increment. With 3 shades, the bind that starts
                        // with bindCount at 3 clears isFirstSet but still completes this pass.
                        if (bindCount == colorList.size())
                        {
                            isFirstSet = false;
                        }
                        bindCount++;
                        Set<String> methodId = preCreateEntry.tutorial.methodColorMap.keySet();
                        for (MakeupBagsMethodsEntry methodColorEntry : preCreateEntry.methods)
                        {
                            Iterator<String> iterator = methodId.iterator();
                            while (iterator.hasNext())
                            {
                                String methodIds = iterator.next();
                                for (ColorEntry color : colorList)
                                {
                                    // The Id test only selects which methodColorMap entry to
                                    // compare against. It is evaluated once for each shade, so a
                                    // single matching method can save the tutorial color several
                                    // times.
                                    if (methodColorEntry.Id.equals(methodIds))
                                    {
                                        ColorEntry colortutorial = preCreateEntry.tutorial.methodColorMap.get(methodColorEntry.Id);
                                        // Colors are compared as sorted arrays, so order does not
                                        // matter: {3,1,2} and {1,2,3} count as equal. If a shade
                                        // has no colors, colorsMatch keeps the value from the
                                        // previous shade.
                                        if (color.colors != null)
                                        {
                                            int[] arr1 = color.colors;
                                            int[] arr2 = colortutorial.colors;
                                            Arrays.sort(arr1);
                                            Arrays.sort(arr2);
                                            colorsMatch = Arrays.equals(arr1, arr2);
                                        }
                                        if (colorsMatch)
                                        {
                                            SharePrefUtil.saveObj(context, "color" + typeName, colortutorial);
                                        }	
                                    }
                                }
                            }
                        }
                        // Reads back the saved selection, which may be the tutorial color just
                        // written above. It then renders the row using the same rules as the
                        // general block further down.
                        ColorEntry colorentry = (ColorEntry) SharePrefUtil.getObj(context, "color" + typeName);

                        // A positive stored position selects the row by index. A stored position
                        // of 0 falls through to the color-and-brand comparison.
                        if (selectedPosition>0)
                        {
                            if (i == 0)
                            {
                                // The remover row shows the remove icon and label only when the
                                // first list entry is non-null. Otherwise the pie chart background
                                // is used as the remover image.
                                if (colorList.get(i) != null)
                                {
                                    holder.choiceIcon.setVisibility(View.GONE);
                                    holder.removeIcon.setVisibility(View.VISIBLE);
                                    holder.pieChartView.setVisibility(View.GONE);
                                    holder.brandText.setText("卸妆");
                                    holder.brandText.setTextSize(9f);
                                    holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                    holder.nameText.setVisibility(View.GONE);
                                    holder.choicedIcon.setVisibility(View.GONE);
                                }
                                else
                                {
                                    holder.choicedIcon.setVisibility(View.GONE);
                                    holder.choiceIcon.setVisibility(View.GONE);
                                    holder.pieChartView.setBackgroundResource(R.mipmap.pre_create_remover);
                                    holder.brandText.setText(null);
                                    holder.nameText.setText(null);
                                }

                            }
                            else
                            {
                                //点中的时候
                                if (colorentry != null && selectedPosition==i)
                                {
                                    holder.brandText.setText(colorList.get(i - 1).brandName);
                                    holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                    holder.choicedIcon.setVisibility(View.VISIBLE);
                                    holder.nameText.setText(colorList.get(i - 1).name);
                                    holder.choiceIcon.setVisibility(View.VISIBLE);

                                }
                                else
                                {
                                    // Unselected shade row: every icon that a selected or remover
                                    // row turns on is reset here, and the pie chart is filled with
                                    // the shade's colors.
                                    holder.choicedIcon.setVisibility(View.GONE);
                                    holder.choiceIcon.setVisibility(View.GONE);
                                    holder.removeIcon.setVisibility(View.GONE);
                                    holder.pieChartView.setVisibility(View.VISIBLE);
                                    holder.nameText.setVisibility(View.VISIBLE);
                                    holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                    holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                    holder.brandText.setTextSize(8f);
                                    holder.brandText.setText(colorList.get(i - 1).brandName);
                                    holder.nameText.setText(colorList.get(i - 1).name);
                                    holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                                }
                            }

                        }
                        else if (selectedPosition==0)
                        {
                            // With position 0 and a saved selection that has colors, the chosen
                            // row is found by content rather than by index. The remover row is
                            // then drawn unchecked.
                            if (colorentry!=null && colorentry.colors!=null)
                            {
                                if (i == 0)
                                {
                                    if (colorList.get(i) != null)
                                    {
                                        holder.removeIcon.setVisibility(View.VISIBLE);
                                        holder.pieChartView.setVisibility(View.GONE);
                                        holder.brandText.setText("卸妆");
                                        holder.brandText.setTextSize(9f);
                                        holder.choiceIcon.setVisibility(View.GONE);
                                        holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                        holder.nameText.setVisibility(View.GONE);
                                        holder.choicedIcon.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        holder.choicedIcon.setVisibility(View.GONE);
                                        holder.choiceIcon.setVisibility(View.GONE);
                                        holder.pieChartView.setBackgroundResource(R.mipmap.pre_create_remover);
                                        holder.brandText.setText(null);
                                        holder.nameText.setText(null);
                                    }
                                }
                                else
                                {
                                    // cout is local and starts at 0 on every bind. A shade with
                                    // null colors therefore never matches unless an earlier
                                    // comparison in this same bind already set cout to 1.
                                    if (colorentry != null && colorList.get(i - 1).colors != null)
                                    {
                                        int[] a1 = colorentry.colors.clone();
                                        int[] a2 = colorList.get(i - 1).colors.clone();
                                        Arrays.sort(a1);
                                        Arrays.sort(a2);
                                        cout = Arrays.equals(a1, a2)?1:0;
                                    }
                                    // A row counts as selected only if both the color set and the
                                    // brand name equal the saved entry. With saved {3,1,2} from
                                    // brand A, a shade {1,2,3} from brand A is checked, but the
                                    // same colors from brand B are not.
                                    if (colorentry != null && cout==1 && colorentry.brandName!=null && colorentry.brandName.equals(colorList.get(i - 1).brandName))
                                    {
                                        holder.brandText.setText(colorList.get(i - 1).brandName);
                                        holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                        holder.choicedIcon.setVisibility(View.VISIBLE);
                                        holder.nameText.setText(colorList.get(i - 1).name);
                                        holder.choiceIcon.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        holder.choicedIcon.setVisibility(View.GONE);
                                        holder.choiceIcon.setVisibility(View.GONE);
                                        holder.removeIcon.setVisibility(View.GONE);
                                        holder.pieChartView.setVisibility(View.VISIBLE);
                                        holder.nameText.setVisibility(View.VISIBLE);
                                        holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                        holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                        holder.brandText.setTextSize(8f);
                                        holder.brandText.setText(colorList.get(i - 1).brandName);
                                        holder.nameText.setText(colorList.get(i - 1).name);
                                        holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                                    }
                                }
                            }
                            else
                            {
                                // Without a saved color, nothing is selected by content, so the
                                // remover row carries the checked icon and acts as the default
                                // choice.
                                if (i==0){
                                    holder.removeIcon.setVisibility(View.VISIBLE);
                                    holder.pieChartView.setVisibility(View.GONE);
                                    holder.brandText.setText("卸妆");
                                    holder.brandText.setTextSize(9f);
                                    holder.nameText.setVisibility(View.GONE);
                                    holder.choiceIcon.setVisibility(View.GONE);
                                    holder.choicedIcon.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    holder.choicedIcon.setVisibility(View.GONE);
                                    holder.choiceIcon.setVisibility(View.GONE);
                                    holder.nameText.setVisibility(View.VISIBLE);
                                    holder.removeIcon.setVisibility(View.GONE);
                                    holder.pieChartView.setVisibility(View.VISIBLE);
                                    holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                    holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                                    holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                    holder.brandText.setTextSize(8f);
                                    holder.brandText.setText(colorList.get(i - 1).brandName);
                                    holder.nameText.setText(colorList.get(i - 1).name);
                                }
                            }
                        }
                    }
                }
                // This general rendering block runs on every bind, including binds that already
                // went through the tutorial branch. In those binds it sets the same views again
                // from the saved entry read here.
                ColorEntry colorentry = (ColorEntry) SharePrefUtil.getObj(context, "color" + typeName);

                // A positive position marks exactly the row whose index equals it, and only when a
                // saved color entry exists in preferences.
                if (selectedPosition>0)
                {
                    if (i == 0)
                    {
                        if (colorList.get(i) != null)
                        {
                            holder.choiceIcon.setVisibility(View.GONE);
                            holder.removeIcon.setVisibility(View.VISIBLE);
                            holder.pieChartView.setVisibility(View.GONE);
                            holder.brandText.setText("卸妆");
                            holder.brandText.setTextSize(9f);
                            holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                            holder.nameText.setVisibility(View.GONE);
                            holder.choicedIcon.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.choicedIcon.setVisibility(View.GONE);
                            holder.choiceIcon.setVisibility(View.GONE);
                            holder.pieChartView.setBackgroundResource(R.mipmap.pre_create_remover);
                            holder.brandText.setText(null);
                            holder.nameText.setText(null);
                        }

                    }
                    else
                    {
                        //点中的时候
                        if (colorentry != null && selectedPosition==i)
                        {
                            holder.brandText.setText(colorList.get(i - 1).brandName);
                            holder.pieChartView.setColors(colorList.get(i - 1).colors);
                            holder.choicedIcon.setVisibility(View.VISIBLE);
                            holder.nameText.setText(colorList.get(i - 1).name);
                            holder.choiceIcon.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            holder.choicedIcon.setVisibility(View.GONE);
                            holder.choiceIcon.setVisibility(View.GONE);
                            holder.removeIcon.setVisibility(View.GONE);
                            holder.pieChartView.setVisibility(View.VISIBLE);
                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                            holder.pieChartView.setColors(colorList.get(i - 1).colors);
                            holder.brandText.setTextSize(8f);
                            holder.brandText.setText(colorList.get(i - 1).brandName);
                            holder.nameText.setText(colorList.get(i - 1).name);
                            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }

                }
                else if (selectedPosition==0)
                {
                    // Position 0 with saved colors: the remover row is drawn unchecked, and each
                    // shade row is tested against the saved colors and brand.
                    if (colorentry!=null && colorentry.colors!=null)
                    {
                        if (i == 0)
                        {
                            if (colorList.get(i) != null)
                            {
                                holder.removeIcon.setVisibility(View.VISIBLE);
                                holder.pieChartView.setVisibility(View.GONE);
                                holder.brandText.setText("卸妆");
                                holder.brandText.setTextSize(9f);
                                holder.choiceIcon.setVisibility(View.GONE);
                                holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                holder.nameText.setVisibility(View.GONE);
                                holder.choicedIcon.setVisibility(View.GONE);
                            }
                            else
                            {
                                holder.choicedIcon.setVisibility(View.GONE);
                                holder.choiceIcon.setVisibility(View.GONE);
                                holder.pieChartView.setBackgroundResource(R.mipmap.pre_create_remover);
                                holder.brandText.setText(null);
                                holder.nameText.setText(null);
                            }
                        }
                        else
                        {
                            // The same order-insensitive comparison as above, on sorted copies.
                            if (colorentry != null && colorList.get(i - 1).colors != null)
                            {
                                int[] a1 = colorentry.colors.clone();
                                int[] a2 = colorList.get(i - 1).colors.clone();
                                Arrays.sort(a1);
                                Arrays.sort(a2);
                                cout = Arrays.equals(a1, a2)?1:0;
                            }
                            // Both conditions are required for the checked state: the sorted color
                            // arrays must be equal and the brand names must be equal. Copies are
                            // sorted, so the stored arrays themselves keep their order.
                            if (colorentry != null && cout==1 && colorentry.brandName!=null && colorentry.brandName.equals(colorList.get(i - 1).brandName))
                            {
                                holder.brandText.setText(colorList.get(i - 1).brandName);
                                holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                holder.choicedIcon.setVisibility(View.VISIBLE);
                                holder.nameText.setText(colorList.get(i - 1).name);
                                holder.choiceIcon.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.choicedIcon.setVisibility(View.GONE);
                                holder.choiceIcon.setVisibility(View.GONE);
                                holder.removeIcon.setVisibility(View.GONE);
                                holder.pieChartView.setVisibility(View.VISIBLE);
                                holder.nameText.setVisibility(View.VISIBLE);
                                holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                                holder.pieChartView.setColors(colorList.get(i - 1).colors);
                                holder.brandText.setTextSize(8f);
                                holder.brandText.setText(colorList.get(i - 1).brandName);
                                holder.nameText.setText(colorList.get(i - 1).name);
                                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                            }
                        }
                    }
                    else
                    {
                        // No saved colors and position 0: the remover row is the checked one, and
                        // every shade row is drawn plain.
                        if (i==0){
                            holder.removeIcon.setVisibility(View.VISIBLE);
                            holder.pieChartView.setVisibility(View.GONE);
                            holder.brandText.setText("卸妆");
                            holder.brandText.setTextSize(9f);
                            holder.choicedIcon.setVisibility(View.VISIBLE);
                            holder.nameText.setVisibility(View.GONE);
                            holder.choiceIcon.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.choicedIcon.setVisibility(View.GONE);
                            holder.choiceIcon.setVisibility(View.GONE);
                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.removeIcon.setVisibility(View.GONE);
                            holder.pieChartView.setVisibility(View.VISIBLE);
                            holder.brandText.setTextColor(context.getResources().getColor(R.color.black));
                            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                            holder.pieChartView.setColors(colorList.get(i - 1).colors);
                            holder.brandText.setTextSize(8f);
                            holder.brandText.setText(colorList.get(i - 1).brandName);
                            holder.nameText.setText(colorList.get(i - 1).name);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each call builds new list instances. Any list obtained earlier from getColorList is
        // replaced, not updated.
        packUsers = new ArrayList<MakeupCosmeticsPackUserEntity>();
        colorList = new ArrayList<ColorEntry>();
        int size = 0;
        // The rows are collected from all packs whose cosmeticsTypeName equals typeName, in the
        // packs' order. Within each pack, brand shades come before custom shades.
        if (preCreateEntry != null)
            for (MakeupCosmeticsPackUserEntity cosmetics : preCreateEntry.colors){
                if (cosmetics.cosmeticsTypeName.equals(typeName) && cosmetics !=null){
                    if (cosmetics.brandCosmeticsColors != null)
                    {
                        for (ColorEntry brandCosmeticsColorsentity : cosmetics.brandCosmeticsColors)
                        {
                        	colorList.add(brandCosmeticsColorsentity);
                        }
                    }
                    if (cosmetics.customCosmeticsColors != null)
                    {
                        for (ColorEntry cosmetics_colors : cosmetics.customCosmeticsColors)
                        {
                            colorList.add(cosmetics_colors);
                        }
                    }
                }
            }
        // An empty category gives 0 rows, with no remover row. Otherwise the count is one more
        // than the number of shades: 2 brand shades and 1 custom shade give 4.
        if (colorList != null && colorList.size() > 0)
        {
        	size = colorList.size() + 1;
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding delegates directly to renderItem, which depends on colorList from the preceding
        // getItemCount call.
        renderItem((PreCreateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the row's views and forwards taps to the listener captured when the holder was
     * created.
     */
    public class PreCreateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView brandText, nameText;
        PieChartView pieChartView;
        ImageView removeIcon, choiceIcon;
        ImageView choicedIcon;
        OnItemClickListener listener;


        /**
         * Looks up all child views once per holder, then initialises the pie chart before any bind
         * sets its colors.
         */
        public PreCreateViewHolder(View itemView, OnItemClickListener listener)
        {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            brandText = (TextView) itemView.findViewById(R.id.tv_item_pre_create_show_makeup);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_pre_create_show_makeup_name);
            pieChartView = (PieChartView) itemView.findViewById(R.id.pcv_item_pre_create);
            removeIcon = (ImageView) itemView.findViewById(R.id.iv_item_pre_create);
            choiceIcon = (ImageView) itemView.findViewById(R.id.pre_create_choice);
            choicedIcon = (ImageView) itemView.findViewById(R.id.icon_choiced);
            pieChartView.init(context, 30, 30);
        }

        @Override
        public void onClick(View view) {
            // The layout position is passed unchanged, so the receiver has to subtract one to
            // index colorList. Position 0 means the remover row.
            listener.onColorItemClick(view, getLayoutPosition());
        }
    }

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    /**
     * Stores the chosen row and persists its color. Expects colorList to be already built and
     * position to lie between 0 and colorList.size(). The final refresh triggers a rebind, and
     * that rebind replaces selectedPosition with the stored preference value.
     */
    public void selectPosition(int position, boolean isRoll)
    {
        // A position past the end falls back to the remover row. With 3 shades, position 4 becomes
        // 0.
        if (position > colorList.size())
        {
            selectedPosition = 0;
        }
        else
        {
            selectedPosition = position;
        }
        // A shade row saves its ColorEntry under "color" plus typeName, the key that renderItem
        // reads back to decide which row is checked.
        if (selectedPosition!=0){
            SharePrefUtil.saveObj(context, "color" + typeName, colorList.get(selectedPosition-1));
            if (colorList.get(selectedPosition-1)!=null && colorList.get(selectedPosition-1).brandName!=null && colorList.get(selectedPosition-1).name!=null)
            {
                // A second, per-shade key is built from the type, brand and name. It is only
                // consulted when both the brand and the name are non-null.
                ColorEntry savedColor = (ColorEntry) SharePrefUtil.getObj(context, typeName+colorList.get(selectedPosition-1).brandName+colorList.get(selectedPosition-1).name);
                // The per-shade entry is overwritten with the list entry only when an entry
                // already exists, has colors, and has alpha equal to 50.
                if (savedColor!=null && savedColor.colors!=null && savedColor.alpha==50)
                {
                    SharePrefUtil.saveObj(context, typeName+colorList.get(selectedPosition-1).brandName+colorList.get(selectedPosition-1).name, colorList.get(selectedPosition-1));
                }
            }
        }
        else{
            // Choosing the remover row replaces the saved selection with a fresh ColorEntry only
            // when isRoll is true. Otherwise the previous saved color stays.
            if (isRoll){
                SharePrefUtil.saveObj(context, "color" + typeName, new ColorEntry());
            }
        }
        // Triggers getItemCount and a rebind of every row, so the checked icon moves to the new
        // selection.
        notifyDataSetChanged();
    }

    /**
     * Returns the shade for the current selectedPosition, or the cached result of an earlier call
     * when the position is 0. Before any shade is chosen, the result is null.
     */
    public ColorEntry getSelectedColor()
    {
        // If the list has shrunk below the stored position, the selection resets to the first
        // shade: with 2 shades and position 5, it returns colorList.get(0).
        if (selectedPosition > colorList.size())
        {
            selectedPosition = 1;
            if (selectedPosition>0 && colorList !=null && colorList.size()>0)
            {
                selectedColor = colorList.get(selectedPosition - 1);
            }
        }
        else
        {
            // Position 0 leaves selectedColor unchanged, so after choosing the remover row this
            // still returns the last shade read here.
            if (selectedPosition > 0 && colorList !=null && colorList.size()>0)
            {
                selectedColor = colorList.get(selectedPosition - 1);
            }
        }
        return selectedColor;
    }

    /**
     * Returns the list built by the most recent getItemCount call, or null before the first call.
     */
    public List<ColorEntry> getColorList()
    {
        if (colorList != null)
        {
            return colorList;
        }
        else
        {
            return null;
        }
    }
}
