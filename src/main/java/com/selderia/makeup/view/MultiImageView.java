/*
 * Shows up to nine images, either as one sized ImageView or as a grid of square cells, from file
 * paths (optionally editable, with an add placeholder) or from Thumbnail objects. setImagePaths
 * and setThumbnails check the count, fill the shared items list and call rebuildLayout to choose
 * and size the child view. They then call refreshImages to load pictures through Universal Image
 * Loader. The single view is sized twice: first from the Thumbnail's stored dimensions, then to
 * the bitmap scaleBitmap produces once loading completes. In grid mode the inner ImageAdapter
 * reads items, editable and showAddButton directly from the outer instance.
 */
package com.selderia.makeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DimenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示单张或多张图片的控件
 */
public class MultiImageView extends LinearLayout {

    // 网格间距（dp）
    private final int spacingDp = 5;
    /**
     * Single-image bounds in dp: the long side may reach largeSize and the short side smallSize;
     * rebuildLayout converts both to pixels.
     */
    private final int largeSize = 290;
    private final int smallSize = 163;
    /**
     * Placeholder appended to items for the add cell; getView recognises it by comparing the path
     * string.
     */
    private final String addItemTag = "item_add";

    private ImageView singleImageView;
    // 显示多张图的控件
    private ExpandedGridView gridView;
    // 待显示的图片（路径或缩略图），可能包含添加按钮占位
    List<Object> items = new ArrayList<Object>();
    /**
     * columnWidth is set by computeColumnWidth on every grid rebuild and sizes both the cells and
     * the overall grid width.
     */
    private int columns = 3, columnWidth;
    /**
     * 用于显示单一图片时调整大小 ** 小尺寸的大小
     */
    private int smallSizePx;
    /**
     * 用于显示单一图片时调整大小 ** 大尺寸的大小
     */
    private int largeSizePx;
    /**
     * 网格控件的快捷适配器
     */
    private ImageAdapter adapter;
    /**
     * 图片操作监听器
     */
    OnImageActionListener listener;
    /**
     * 是否显示添加按钮
     */
    boolean showAddButton = false;
    /**
     * Chooses in getView between editable cells (delete icon, path converted by
     * BitmapUtil.getUriFromPath) and plain display.
     */
    private boolean editable = false;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {// 在xml布局文件中引用时由系统回调
        super(context, attrs);
    }

    /**
     * 图片路径模式
     */
    public void setImagePaths(List<String> pathList, boolean editable, boolean showAddButton, OnImageActionListener listener) {

        // Lists with zero or more than nine paths only remove all children, leaving items and the
        // other settings as they were.
        if (pathList == null || pathList.size() <= 0 || pathList.size() > 9) {
            // 非法参数，直接清空返回
            clearViews();
            return;
        }

        this.editable = editable;
        this.showAddButton = showAddButton;

        this.listener = listener;
        items.clear();
        items.addAll(pathList);
        // The add placeholder is appended only when fewer than nine paths are given, so the grid
        // never exceeds nine cells; 3 paths with the button give 4 items.
        if (showAddButton && items.size() < 9 && items.size() > 0) {
            items.add(addItemTag);
        }
        rebuildLayout();
        refreshImages();
    }

    /**
     * 缩略图模式，不可编辑
     */
    public void setThumbnails(List<Thumbnail> thumbnailList, OnImageActionListener listener) {

        if (thumbnailList == null || thumbnailList.size() <= 0 || thumbnailList.size() > 9) {
            // 非法参数，直接清空返回
            clearViews();
            return;
        }

        this.editable = false;
        this.showAddButton = false;

        this.listener = listener;
        // A rebuild is skipped only when the old and new lists both hold exactly one item and the
        // old one is a Thumbnail with an equal image string. When items is empty the size test is
        // already true, so items.get(0) is never reached on an empty list.
        boolean needRebuild = thumbnailList.size() != items.size()
                || thumbnailList.size() != 1
                || !(items.get(0) instanceof Thumbnail) || !((Thumbnail) items.get(0)).image.equals(thumbnailList.get(0).image);
        items.clear();
        items.addAll(thumbnailList);

        if (needRebuild) {
            rebuildLayout();
        }
        refreshImages();
    }

    private void clearViews() {
        if (this.getChildCount() > 0) this.removeAllViews();
    }

    // 切换单图、多图的显示模式时需要重新排版
    private void rebuildLayout() {
        // 单图模式
        if (items.size() == 1 && !showAddButton) {
            // Pixel bounds are recomputed on each single-mode rebuild; scaleBitmap reads them too.
            smallSizePx = DimenUtils.dp2px(getContext(), smallSize);
            largeSizePx = DimenUtils.dp2px(getContext(), largeSize);

            if (singleImageView == null) {
                singleImageView = new ImageView(getContext());
                singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                singleImageView.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
            }

            int width = 0;
            int height = 0;
            if (items.get(0) instanceof Thumbnail) {
                Thumbnail thumbnail = (Thumbnail) items.get(0);
                int imageWidth = thumbnail.width;
                int imageHeight = thumbnail.height;
                // 初始化image的大小
                width = Math.min(imageWidth > imageHeight ? largeSizePx : smallSizePx, imageWidth);
                height = Math.min(imageWidth > imageHeight ? smallSizePx : largeSizePx, imageHeight);
            }

            // Path items, and thumbnails with a zero width or height, fall back to wrap_content
            // until the loaded bitmap sets a size.
            if (width != 0 && height != 0) {
                singleImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            } else {
                singleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            singleImageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });

            // Existing children are removed first, so switching modes leaves only this one child.
            clearViews();
            addView(singleImageView);
        } else {
            // Both branches compute the same column width.
            if (items.get(0) instanceof Thumbnail) {
                columnWidth = computeColumnWidth(getContext());
            } else {
                columnWidth = computeColumnWidth(getContext());
            }

            // The grid and its adapter are created once and reused across rebuilds; only the
            // column count, click listener and width change afterwards.
            if (gridView == null) {
                gridView = new ExpandedGridView(this.getContext());
                gridView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                gridView.setVerticalSpacing(DimenUtils.dp2px(this.getContext(), spacingDp));
                gridView.setHorizontalSpacing(DimenUtils.dp2px(this.getContext(), spacingDp));
                gridView.setHorizontalScrollBarEnabled(false);
                gridView.setSelector(getContext().getResources().getDrawable(R.color.transparent));
                adapter = new ImageAdapter(getContext());
                gridView.setAdapter(adapter);
            }

            // 2 张或 4 张图且不显示添加按钮时按 2 列平铺，否则按 3 列显示
            int colCount = 3;
            // For example, 4 images without the add button form a 2×2 grid, while 4 images with it
            // (5 items) use 3 columns.
            if (!showAddButton && (items.size() == 4 || items.size() == 2))
                colCount = 2;

            columns = colCount;
            gridView.setNumColumns(columns);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            if (getChildCount() > 0) this.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(gridView, layoutParams);

            // 为了在gridview里居中显示，此处重新计算了一下宽度
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Width equals columns × columnWidth plus (columns − 1) gaps; 2 columns of 337 px with
            // a 10 px gap give 684 px, so the centered grid hugs its cells.
            params.width = columns * columnWidth + (columns - 1) * DimenUtils.dp2px(this.getContext(), spacingDp);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * 刷新显示的图片
     */
    private void refreshImages() {
        // After clearViews has left no children, the layout is rebuilt before loading.
        if (this.getChildCount() == 0) {
            rebuildLayout();
        }
        // 单图模式加载图片
        if (items.size() == 1) {
            // A single item is loaded into singleImageView. The post-processor runs scaleBitmap on
            // the decoded bitmap before display, and the light gray drawable is shown while
            // loading, for an empty URI and on failure.
            String path = getImagePath(items.get(0));
            final ColorDrawable colorDrawable = new ColorDrawable(getContext().getResources().getColor(R.color.lightGray));
            ImageLoader.getInstance().displayImage(path, singleImageView,
                    new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(colorDrawable).showImageForEmptyUri(colorDrawable).showImageOnFail(colorDrawable).imageScaleType(ImageScaleType.EXACTLY).postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bitmap) {
                            return scaleBitmap(bitmap);
                        }
                    }).build(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // 将控件大小调整为处理后图片的实际大小
                            int currentWidth = singleImageView.getLayoutParams().width;
                            int currentHeight = singleImageView.getLayoutParams().height;

                            int desiredWidth = loadedImage.getWidth();
                            int desiredHeight = loadedImage.getHeight();

                            // Layout params are replaced only when the size differs, so a bitmap
                            // that already matches causes no new layout request.
                            if (currentWidth != desiredWidth || currentHeight != desiredHeight) {
                                singleImageView.setLayoutParams(new LinearLayout.LayoutParams(desiredWidth, desiredHeight));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        } else {
            // In grid mode the adapter rereads items and rebinds every visible cell.
            adapter.notifyDataSetChanged();
        }
    }

    private String getImagePath(Object obj) {
        // Any object that is neither a String nor a Thumbnail yields an empty path.
        String path = "";
        if (obj instanceof String) {
            path = (String) obj;
        } else if (obj instanceof Thumbnail) {
            path = ((Thumbnail) obj).image;
        }
        return path;
    }

    /**
     * 单图按小尺寸缩放，并按大尺寸裁剪
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is returned unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        // The short side decides whether the bitmap is first scaled down to smallSizePx.
        int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // 大于框尺寸，按照框尺寸来缩放一下
        if (bSize > smallSizePx) {
            // Scales so the short side becomes smallSizePx; with bounds of 326 and 580 px,
            // 2000×500 becomes about 1304×326.
            float scaleValue = (float) smallSizePx / bSize;
            Matrix matrix = new Matrix();
            matrix.preScale(scaleValue, scaleValue);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // 缩放后，再按large尺寸来裁剪一下
            int bSize2 = Math.max(scaledBitmap.getWidth(), scaledBitmap.getHeight());
            if (bSize2 > largeSizePx) {
                int targetX = 0;
                int targetY = 0;
                int width = scaledBitmap.getWidth();
                int height = scaledBitmap.getHeight();

                // The crop keeps the top-left part and cuts the width if it is too large,
                // otherwise the height; after the scaling above only the long side can exceed
                // largeSizePx, so 1304×326 becomes 580×326.
                if (width > largeSizePx) {
                    width = largeSizePx;
                } else if (height > largeSizePx) {
                    height = largeSizePx;
                }

                scaledBitmap = Bitmap.createBitmap(scaledBitmap, targetX, targetY, width, height);
            } else {
                // 否则按大尺寸重新缩放原图
                float scaleValue2 = (float) largeSizePx / Math.max(bitmap.getWidth(), bitmap.getHeight());
                Matrix matrix2 = new Matrix();
                matrix2.preScale(scaleValue2, scaleValue2);
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
            }
            return scaledBitmap;
        } else // 不大于框尺寸时，超过大尺寸的部分直接裁剪
        {
            int bSize3 = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Images whose short side is within smallSizePx are not scaled; only a long side over
            // largeSizePx is cropped from the top-left, so 300×900 becomes 300×580.
            if (bSize3 > largeSizePx) {
                int targetX = 0;
                int targetY = 0;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                if (width > largeSizePx) {
                    width = largeSizePx;
                } else if (height > largeSizePx) {
                    height = largeSizePx;
                }

                return Bitmap.createBitmap(bitmap, targetX, targetY, width, height);
            }
            return bitmap;
        }
    }

    public int computeColumnWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWith = metrics.widthPixels;
        // Screen width minus 12 dp on each side and two 5 dp gaps, split in three; 1080 px at
        // density 2 gives (1080 − 48 − 20) / 3 = 337 px. The same width serves both 2- and
        // 3-column grids.
        return (screenWith - DimenUtils.dp2px(context, 12) * 2 - DimenUtils.dp2px(context, spacingDp) * 2) / 3;
    }

    /**
     * Callbacks passed in through setImagePaths or setThumbnails and kept in the listener field.
     */
    public interface OnImageActionListener {

        void onAddClicked();

        void onItemRemoved(int position);
    }

    public class ImageAdapter extends BaseAdapter {

        private ViewHolder holder;

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return the position itself, boxed as an Integer.
            return items.size() > position ? items.get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflated with a null parent, so cell sizes come from the explicit
                // setLayoutParams calls below rather than from the layout file's root.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_image, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.photoView = (ImageView) convertView.findViewById(R.id.take_photo);
            // The image view and the add-photo view are both square cells of columnWidth.
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
            holder.photoView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));

            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);

            String path = getImagePath(items.get(position));

            // Editable cells show the add button for the placeholder and a delete icon otherwise.
            // Non-editable cells, which setThumbnails always produces, pass the path straight to
            // the loader without URI conversion.
            if (editable) {
                // 添加按钮
                if (showAddButton && addItemTag.equals(path)) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.photoView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.photoView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(BitmapUtil.getUriFromPath(path), holder.imageView, BitmapUtil.getOptionsWithDefaultIcon(new ColorDrawable(MultiImageView.this.getContext().getResources().getColor(R.color.lightGray))));
                }
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(path, holder.imageView);
            }

            holder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        ImageView imageView;
        ImageView photoView;
        ImageView deleteView;
    }

    public class ExpandedGridView extends GridView {
        public ExpandedGridView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can
            // carry, lets the GridView measure every row; it then takes its full content height
            // instead of scrolling inside its parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

}
