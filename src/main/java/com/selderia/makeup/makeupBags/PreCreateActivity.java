/*
 * Lets the user build a makeup combination by picking a color and a drawing method for each
 * cosmetics type. It previews the result on a portrait, then saves, renames or deletes the
 * combination or passes it on for study. onCreate builds three horizontal lists, registers a
 * broadcast receiver and requests the data; clicks then go from the step list (type) to the color
 * list and the drawing list. Color and drawing clicks update currentType, selectedMethodsByType
 * and methodColorMap and start a background preview thread. methodColorMap, keyed by method and
 * valued by color, is the combination itself: it is re-sorted with
 * MakeupBagsMethodsEntry.createComparator after each change, and saving or studying is refused
 * while it is empty. Per-type choices such as the color position, drawing position, saved colors
 * and method copies are kept through SharePrefUtil under keys built from the type name.
 */
package com.selderia.makeup.makeupBags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selderia.common.util.ListUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.activity.MakeUpPhotoActivity;
import com.selderia.makeup.adapter.PreCreateAdapter;
import com.selderia.makeup.adapter.PreCreateMakeupAdapter;
import com.selderia.makeup.adapter.PreCreateTutorialDrawingAdapter;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.beans.makeupBag.TutorialDetailEntry;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.dialog.EditNameDialog;
import com.selderia.makeup.dialog.PreCreateMoreDialog;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.PreCreateRequest;
import com.selderia.makeup.network.SaveMakeupRequest;
import com.selderia.makeup.network.makeupbag.TutorialDeleteRequest;
import com.selderia.makeup.network.makeupbag.TutorialRenameRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.StringUtils;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.MoveSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Implements the click callbacks of all three adapters: onTypeItemClick for the step list,
 * onColorItemClick for the color list and onItemClick for the drawing list, plus View clicks for
 * the buttons and the tab.
 */
public class PreCreateActivity extends FragmentActivity implements View.OnClickListener, PreCreateMakeupAdapter.OnItemClickListener, PreCreateAdapter.ItemClickListener, PreCreateTutorialDrawingAdapter.OnItemClickListener {

    WeakReference<PreCreateActivity> weakSelf = new WeakReference<>(this);
	String tutorialId;
	private LinearLayout backLayout;
	private TextView colorTab;
	private TextView drawingTab;
	private RecyclerView colorRecycler;
	PreCreateMakeupAdapter colorAdapter;
	boolean isDrawingTab = true;
	/**
	 * Maps a cosmetics type name to the method chosen for it; being a LinkedHashMap, it iterates
	 * in insertion order. removeMethod deletes the type's entry when its color is cleared.
	 */
	Map<String, MakeupBagsMethodsEntry> selectedMethodsByType;
	int selectedPosition;
	int currentIndex;
    PreCreateTutorialDrawingAdapter drawingAdapter;
	private RecyclerView drawingRecycler;
	private RecyclerView stepRecycler;
	MoveSeekBar moveSeekBar;
	TextView progressLabel;
	private int screenWidth;
	PreCreateAdapter stepAdapter;
	SeekBar alphaSeekBar;
	Context context;
	String typeName;
	String currentType;
	List<MakeupBagsMethodsEntry> methods;
	private List<MakeupBagsMethodsEntry> methodList;
	List<MakeupBagsMethodsEntry> tutorialMethods;
	private TextView saveText;
	/**
	 * Method-to-color pairs forming the current combination. After every change it is cleared and
	 * refilled in comparator order, so its iteration order is the sorted order sent with the save
	 * request and to BagsStudyActivity. Lookups elsewhere often match its keys by Id rather than
	 * by identity.
	 */
	Map<MakeupBagsMethodsEntry, ColorEntry> methodColorMap;
	List<Bitmap> previewBitmaps;
	private List<ColorEntry> colorList;
	/**
	 * Last value reported by the alpha slider, 0 to 100, starting at 50; onItemClick scales it by
	 * 0.01 onto the fraction scale.
	 */
	int alphaProgress = 50;
	private ProgressListener seekBarListener;
	TextView titleView;
    private ImageView avatarView;
	Bitmap defaultBitmap;
	private ImageView moreButton;
	Handler handler = new PreCreateHandler(this);
	LoadingDialog loadingDialog;
	PreCreateEntry preCreateEntry;
	MakeupBagsMethodsEntry selectedMethod;
	/**
	 * Per-type lists of bitmaps; removeMethod drops the type's list when its color is cleared.
	 */
	Map<String, List<Bitmap>> bitmapListMap;
	private ArrayList<String> nameList;
	HashMap<String, String> statisticParams = new HashMap<String, String>();
	private boolean isActive = true;
	TutorialDetailEntry tutorialDetail;
	Tutorial tutorial;
	private List<Integer> stepIndexes;
	private List<Integer> brushIndexes;
	private List<Integer> positions;
	boolean isTutorial;
	private String singleMap;
	private String singleType;
	/**
	 * True after the drawing tab was opened with no saved color for the type; while it holds,
	 * onItemClick ignores drawing clicks. Opening the tab with a saved color resets it.
	 */
	private boolean isColorLoading = false;
	/**
	 * Set true when the camera broadcast arrives; while isFromCamera holds, the next type, color
	 * or drawing click, slider release or tab switch sets it back to false.
	 */
	private boolean skipNextRefresh = false;
	private boolean showDeleteOption;
	String tutorialName;
	private List<Integer> colorIndexes;
	private int pendingIndex;
	private Bitmap cachedBitmap;
	private ConfirmDialog confirmDialog;
	private Button uploadButton;
	String makeupName;
	/**
	 * Raised by CameraFinishReceiver; onResume lowers it only when resumeCheck is also true.
	 */
	private boolean isFromCamera = false;
	boolean cameraReturned = false;
	boolean resumeCheck = false;
	boolean isPicking = false;
	private File tempFile;
    private DisplayImageOptions imageOptions;
	private String modelTriangulation;
	private String myTriangulation;
	private int maskMethod;
	private GPUImageTwoInputFilter gpuFilter;
	private long startTime;
	private ColorEntry savedColor;
    CameraFinishReceiver cameraReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_makeup_bags_precreate);

		context = this;
		positions = new ArrayList<>();

        // The same default picture is used as placeholder, for an empty URI and on load failure,
        // and loaded images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default_show)
                .showImageForEmptyUri(R.mipmap.img_default_show)
                .showImageOnFail(R.mipmap.img_default_show)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

		// initViews must run before the next two calls, because loadPreCreateData shows
		// loadingDialog, which initViews creates.
		initViews();

        registerCameraReceiver();
		loadPreCreateData();

		DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Pageview_ID", null);
	}

    /**
     * Listens for the custom camera-finish action; the receiver reloads the data each time it
     * fires. It registers through context, which onCreate has already set to this activity.
     */
    private void registerCameraReceiver() {

        cameraReceiver = new CameraFinishReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.MCANERA_FINISH_ACTION");
        context.registerReceiver(cameraReceiver, filter);
    }

    private void initViews() {

        bitmapMap      = new HashMap<>();
        tutorialDetail = new TutorialDetailEntry();

        loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		selectedMethodsByType = new LinkedHashMap<>();
		methodColorMap        = new LinkedHashMap<>();
		bitmapListMap         = new HashMap<>();
		findViewById(R.id.try_to_makeup).setOnClickListener(this);
        // tutorialId may be null; it feeds the data request, rename, delete, save and the study
        // intent.
        tutorialId  = getIntent().getStringExtra("tutorialId");
    	singleType  = getIntent().getStringExtra("presingletype");
		singleMap   = getIntent().getStringExtra("presinglemap");
		backLayout  = (LinearLayout) findViewById(R.id.iv_pre_create_back);
		backLayout.setOnClickListener(this);
		avatarView  = (ImageView) findViewById(R.id.user_avatar);
		colorTab    = (TextView) findViewById(R.id.tv_selector_makeup_color);
		drawingTab  = (TextView) findViewById(R.id.tv_selector_makeup_drawing);
        colorTab.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.img_pre_create_more);
        moreButton.setOnClickListener(this);
        colorRecycler   = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
		LinearLayoutManager colorManager = new LinearLayoutManager(this);
		colorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		colorRecycler.setLayoutManager(colorManager);
		colorRecycler.setHasFixedSize(true);
		// preCreateEntry is still null at this point, so the three adapters start without data;
		// the click handlers later push data in through updateData.
		colorAdapter = new PreCreateMakeupAdapter(context, preCreateEntry);
		colorAdapter.setOnItemClickListener(this);
		colorRecycler.setAdapter(colorAdapter);

		drawingRecycler = (RecyclerView) findViewById(R.id.recyclerview_activity_selector_make_drawing);
		LinearLayoutManager drawingManager = new LinearLayoutManager(this);
		drawingManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		drawingRecycler.setLayoutManager(drawingManager);
		drawingAdapter = new PreCreateTutorialDrawingAdapter(context, preCreateEntry);
        drawingAdapter.setOnItemClickListener(this);
		drawingRecycler.setAdapter(drawingAdapter);

		stepRecycler    = (RecyclerView) findViewById(R.id.recyclerview_activity_makeup_step);
		LinearLayoutManager stepManager = new LinearLayoutManager(this);
		stepManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		stepRecycler.setLayoutManager(stepManager);

		stepAdapter = new PreCreateAdapter(context, preCreateEntry);
		stepAdapter.setItemClickListener(this);
		stepRecycler.setAdapter(stepAdapter);

		// Screen width in pixels, used to size the progress label here and to place it along the
		// slider in ProgressListener.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The label is laid out by hand inside MoveSeekBar, 60 pixels tall starting 20 from the
		// top, and ProgressListener moves its left edge as the slider changes.
		progressLabel = new TextView(this);
		progressLabel.layout(0, 20, screenWidth, 20 + 60);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, 50);
		moveSeekBar = (MoveSeekBar) findViewById(R.id.move_seekbar);
		moveSeekBar.addView(progressLabel, params);
		moveSeekBar.setVisibility(View.GONE);
		// The alpha slider starts at 50 and stays hidden until a type whose color is chosen is
		// shown.
		alphaSeekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBarListener = new ProgressListener();
		alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setProgress(50);
		alphaSeekBar.setVisibility(View.GONE);
		saveText = (TextView) findViewById(R.id.img_pre_create_standy);
		saveText.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.top_pre_create_title);
		titleView.setText("组合效果");
		uploadButton = (Button) findViewById(R.id.updata_phone);
		uploadButton.setOnClickListener(this);
	}

	/**
	 * Switches to the cosmetics type at position: collects that type's brand and custom colors
	 * into colorList, shows the color list and restores the alpha slider. The slider value comes
	 * from the first usable source: the color stored in methodColorMap for the type's selected
	 * method, then the type's saved color, ignoring alpha 0 and 0.5 in both, then the color saved
	 * under type, brand and name, else 50. Example: a stored alpha of 0.3 gives progress 30, while
	 * a per-color entry of 65 is read as a percentage and gives 65.
	 */
	@Override
	public void onTypeItemClick(View view, int position) {

		DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Cosmetics_ID", null);
        selectedPosition = position;
		stepRecycler.removeAllViews();
		stepAdapter.setSelectedIndex(position);
		colorRecycler.removeAllViews();
        if (isFromCamera) {
            skipNextRefresh = false;
        }
        colorList = new ArrayList<>();

        // Only entries whose cosmeticsTypeName equals the clicked type contribute; brand colors
        // are added before custom ones.
        if (preCreateEntry != null) {
            for (MakeupCosmeticsPackUserEntity colorEntry : preCreateEntry.colors) {
                if (colorEntry.cosmeticsTypeName.equals(stepAdapter.getTypeName(position))) {
                    if (colorEntry == null) {
                        continue;
                    }
                    if (colorEntry.brandCosmeticsColors != null) {
                        for (ColorEntry colors : colorEntry.brandCosmeticsColors) {
                            colorList.add(colors);
                        }
                    }
                    if (colorEntry.customCosmeticsColors != null) {
                        for (ColorEntry customColors : colorEntry.customCosmeticsColors) {
                            colorList.add(customColors);
                        }
                    }
                }

            }
        }
		colorTab.setText("画法");
		drawingRecycler.setVisibility(View.INVISIBLE);
		colorRecycler.setVisibility(View.VISIBLE);
		Drawable draw = getResources().getDrawable(R.mipmap.icon_make_draw);
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		colorTab.setCompoundDrawables(null, draw, null, null);
		currentType = stepAdapter.getTypeName(position);
		this.colorAdapter.updateData(stepAdapter.getTypeName(position), preCreateEntry);
		isDrawingTab = true;
		this.typeName = stepAdapter.getTypeName(selectedPosition);
        // The type's last chosen color; copying it under a key made of type, brand name and color
        // name lets the per-color lookups below and in onColorItemClick find it.
        savedColor = (ColorEntry) SharePrefUtil.getObj(context, "color" + currentType);

        if (savedColor != null) {
            if (savedColor.brandName != null && savedColor.name != null) {
                SharePrefUtil.saveObj(context, currentType + savedColor.brandName + savedColor.name, savedColor);
            }
        }
        // A saved color with no colors list marks the first, empty slot of the color list, so that
        // slot is reselected, its position persisted and both sliders hidden.
        if (savedColor != null && savedColor.colors == null) {
            this.colorAdapter.selectPosition(0, false);
            SharePrefUtil.saveInt(context, "colorPostion" + currentType, 0);
            alphaSeekBar.setVisibility(View.GONE);
            moveSeekBar.setVisibility(View.GONE);
        } else {
            MakeupBagsMethodsEntry selectedMethod = selectedMethodsByType.get(currentType);
            Set<MakeupBagsMethodsEntry> allMethods = methodColorMap.keySet();
            if (selectedMethod != null) {
                // Matches by Id, since the map's key may be a different object from the one held
                // in selectedMethodsByType.
                for (MakeupBagsMethodsEntry methodEntry : allMethods) {
                    if (selectedMethod.Id.equals(methodEntry.Id)) {
                        ColorEntry entry = methodColorMap.get(methodEntry);
                        ColorEntry saveEntry = (ColorEntry) SharePrefUtil.getObj(context, currentType + entry.brandName + entry.name);
                        if (entry != null && entry.alpha != 0.5f && entry.alpha != 0.0f) {
                            alphaSeekBar.setProgress((int) (entry.alpha * 100f));
                            alphaSeekBar.setVisibility(View.VISIBLE);
                            moveSeekBar.setVisibility(View.VISIBLE);
                        } else if (savedColor != null && savedColor.alpha != 0.0f && savedColor.alpha != 0.5f) {
                            alphaSeekBar.setProgress((int) (savedColor.alpha * 100f));
                            alphaSeekBar.setVisibility(View.VISIBLE);
                            moveSeekBar.setVisibility(View.VISIBLE);
                        } else {
                            if (saveEntry != null) {
                                // stored alpha may be a fraction or already a percentage
                                if (saveEntry.alpha < 1 && saveEntry.alpha > 0) {
                                    alphaSeekBar.setProgress((int) (saveEntry.alpha * 100f));
                                } else if (saveEntry.alpha > 1) {
                                    alphaSeekBar.setProgress((int) saveEntry.alpha);
                                } else if (saveEntry.alpha == 0) {
                                    alphaSeekBar.setProgress(50);
                                }
                                alphaSeekBar.setVisibility(View.VISIBLE);
                                moveSeekBar.setVisibility(View.VISIBLE);
                            } else {
                                alphaSeekBar.setProgress(50);
                                alphaSeekBar.setVisibility(View.VISIBLE);
                                moveSeekBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
                this.colorAdapter.notifyDataSetChanged();
            } else {
                alphaSeekBar.setVisibility(View.VISIBLE);
                moveSeekBar.setVisibility(View.VISIBLE);
                alphaSeekBar.setProgress(50);
            }


        }
		colorRecycler.setVisibility(View.VISIBLE);
		drawingRecycler.setVisibility(View.INVISIBLE);
	}

	/**
	 * Position 0 clears the current type's color and method through removeMethod. Any other
	 * position selects that color, reloads the drawing list with its palette and restores the
	 * alpha slider. When the drawing adapter then has a method selected, it also records the pair
	 * in methodColorMap and starts a preview.
	 */
	@Override
	public void onColorItemClick(View view, int position) {

        if (isFromCamera) {
            skipNextRefresh = false;
        }
		if (position == 0) {
			alphaSeekBar.setVisibility(View.GONE);
			moveSeekBar.setVisibility(View.GONE);
			this.colorAdapter.selectPosition(position, true);
			SharePrefUtil.saveInt(context, "colorPostion" + currentType, position);

			// rebuild the map in comparator order
			Map<MakeupBagsMethodsEntry, ColorEntry> tempMap = new LinkedHashMap<>();
			// The copy keeps the colors reachable after methodColorMap is cleared below; the
			// reinsertion loop walks methods, so the order of methods is the order methodColorMap
			// ends up with.
			tempMap.putAll(methodColorMap);
			Set<MakeupBagsMethodsEntry> curMethods = methodColorMap.keySet();
			methods = new ArrayList<>(curMethods);
			Collections.sort(ListUtil.asList(methods), MakeupBagsMethodsEntry.createComparator);
			methodColorMap.clear();
			for (int i = 0; i < methods.size(); i++) {
				methodColorMap.put(methods.get(i), tempMap.get(methods.get(i)));
			}
			Set<String> currentEntries = selectedMethodsByType.keySet();
			Map<String, Integer> typeSorts = StringUtils.sortMapByValue(preCreateEntry.typeSorts);
			Set<String> typeSets = typeSorts.keySet();
			for (String type : typeSets) {
				for (String methodType : currentEntries) {
					if (type.equals(methodType)) {
						MakeupBagsMethodsEntry entry = selectedMethodsByType.get(methodType);
						selectedMethodsByType.put(methodType, entry);
					}
				}
			}
			// Runs after the re-sort; removeMethod shows the loading dialog and drops the type
			// from both maps and from bitmapListMap.
			removeMethod(currentType);
		} else {
			alphaSeekBar.setVisibility(View.VISIBLE);
			moveSeekBar.setVisibility(View.VISIBLE);
			this.colorAdapter.selectPosition(position, false);
			SharePrefUtil.saveInt(context, "colorPostion" + currentType, position);
            // typeName was set by onTypeItemClick to the same type name as currentType.
            savedColor = (ColorEntry) SharePrefUtil.getObj(context, "color" + typeName);
            this.drawingRecycler.removeAllViews();
			this.drawingAdapter.updateData(currentType, colorAdapter.getSelectedColor().colors, preCreateEntry,false);
			ColorEntry saveEntry = (ColorEntry) SharePrefUtil.getObj(context, currentType + colorAdapter.getSelectedColor().brandName + colorAdapter.getSelectedColor().name);
            // The type's saved alpha wins unless it is 0 or exactly 50; values up to 1 are
            // fractions and larger ones percentages, so 0.35 gives 35 and 70 gives 70.
            if (savedColor != null && savedColor.alpha != 0.0f && savedColor.alpha != 50.0f) {
                if (savedColor.alpha <= 1) {
                    alphaSeekBar.setProgress((int) (savedColor.alpha * 100f));
                } else {
                    alphaSeekBar.setProgress((int) savedColor.alpha);
                }
            } else {
                // Falls back to the color saved under type, brand and name; a non-zero alpha below
                // 1 is scaled by 100, a larger one is used as is.
                if (saveEntry != null && saveEntry.name != null && saveEntry.alpha != 0.0f) {
                    if (saveEntry.alpha < 1) {
                        if (saveEntry.alpha != 0.0f) {
                            alphaSeekBar.setProgress((int) (saveEntry.alpha * 100f));
                        } else {
                            alphaSeekBar.setProgress(50);
                        }
                    } else {
                        alphaSeekBar.setProgress((int) (saveEntry.alpha));
                    }
                } else {
                    alphaSeekBar.setProgress(50);
                    MakeupBagsMethodsEntry selectedMethod = selectedMethodsByType.get(currentType);
                    Set<MakeupBagsMethodsEntry> allMethods = methodColorMap.keySet();
                    if (selectedMethod != null) {
                        for (MakeupBagsMethodsEntry methodEntry : allMethods) {
                            if (selectedMethod.Id.equals(methodEntry.Id)) {
                                ColorEntry entry = methodColorMap.get(methodEntry);
                                // With no saved alpha, the selected method's color is reset to 0.5
                                // on the fraction scale.
                                entry.alpha = 0.5f;
                                methodColorMap.put(methodEntry, entry);
                            }

                        }
                    }
                }
            }

            // A palette stored with the per-color entry takes precedence over the one the adapter
            // holds for the selected position.
            if (saveEntry != null && saveEntry.colors != null) {
                this.drawingAdapter.updateData(currentType, saveEntry.colors, preCreateEntry,false);
            } else {
                this.drawingAdapter.updateData(currentType, colorAdapter.getSelectedColor().colors, preCreateEntry,false);
            }
			// Without a tutorial, an adapter with no selection gets its first drawing selected.
			// With a tutorial, each method of the current type that the tutorial maps to a color
			// is pushed into the adapter, the last match winning.
			if (preCreateEntry.tutorial == null) {
				if (this.drawingAdapter.getSelectedMethod() != null) {
					MakeupBagsMethodsEntry realMethodEntry = (MakeupBagsMethodsEntry) SharePrefUtil.getObj(context, currentType + this.drawingAdapter.getSelectedMethod().Id);
					if (realMethodEntry != null && realMethodEntry.color != null) {
						selectedMethod = this.drawingAdapter.getSelectedMethod();
					}
				} else {
					this.drawingAdapter.setSelectedIndex(0);
				}
			} else {
				for (MakeupBagsMethodsEntry methodEntry : preCreateEntry.methods) {
					if (methodEntry == null) {
						continue;
					}
					if (TextUtils.equals(methodEntry.cosmeticsTypeName, currentType) && preCreateEntry.tutorial.methodColorMap != null
							&& preCreateEntry.tutorial.methodColorMap.containsKey(methodEntry.Id)) {
						this.drawingAdapter.setSingleMethod(methodEntry);
					}
				}
			}
			// From here the adapter's selection decides everything; with none, no pair is recorded
			// and no preview starts.
			selectedMethod = this.drawingAdapter.getSelectedMethod();
			if (selectedMethod != null) {
				new Thread(new MarkSelectedRunnable(this)).start();
				// The chosen color is attached to the method itself and also stored as its value
				// in methodColorMap below.
				selectedMethodsByType.put(currentType, this.drawingAdapter.getSelectedMethod());
				methods = new ArrayList<>();
				MakeupBagsMethodsEntry entry = this.drawingAdapter.getSelectedMethod();
				entry.color = this.colorAdapter.getSelectedColor();
				methods.add(entry);
				// drop the previous method of the same cosmetics type
				MakeupBagsMethodsEntry resultMethod = new MakeupBagsMethodsEntry();
				// Only the last key of the current type met in the loop is removed, so one method
				// per type remains only if the map held at most one before.
				Set<MakeupBagsMethodsEntry> allMethods = methodColorMap.keySet();
				boolean matched = false;
				for (MakeupBagsMethodsEntry methodEntry : allMethods) {
					if (methodEntry.cosmeticsTypeName.equals(currentType)) {
						matched = true;
						resultMethod = methodEntry;
					}
				}
				if (matched) {
					methodColorMap.remove(resultMethod);
				}
				methodColorMap.put(entry, this.colorAdapter.getSelectedColor());
				Map<MakeupBagsMethodsEntry, ColorEntry> tempMap = new LinkedHashMap<MakeupBagsMethodsEntry, ColorEntry>();
				tempMap.putAll(methodColorMap);
				Set<MakeupBagsMethodsEntry> curMethods = methodColorMap.keySet();
				methods = new ArrayList<MakeupBagsMethodsEntry>(curMethods);
				Collections.sort(ListUtil.asList(methods), MakeupBagsMethodsEntry.createComparator);
				methodColorMap.clear();
				for (int i = 0; i < methods.size(); i++) {
					methodColorMap.put(methods.get(i), tempMap.get(methods.get(i)));
				}
				// Both paths start MethodPreviewThread for the type; only the non-tutorial path
				// shows the loading dialog first.
				if (preCreateEntry.tutorial == null) {
                    generatePreview(currentType);
                } else {
                    generateTutorialPreview(currentType);
                }
			}
		}

	}

	/**
	 * Handles a drawing click. It marks the clicked method, matched by name, as selected among
	 * preCreateEntry.methods, persists every method under type plus Id and refreshes the drawing
	 * palette. It then swaps the type's method in selectedMethodsByType and methodColorMap,
	 * re-sorts the map and starts a preview with the loading dialog.
	 */
	@Override
	public void onItemClick(View view, int position) {

        if (isFromCamera) {
            skipNextRefresh = false;
        }
		// Clicks are dropped while isColorLoading holds, that is after the drawing tab was opened
		// with no saved color for the type.
		if (!isColorLoading) {
			this.drawingAdapter.setSelectedIndex(position);
			SharePrefUtil.saveInt(context, "drawing" + currentType, position);

			ArrayList<MakeupBagsMethodsEntry> methodsEntries = new ArrayList<>();
			methodsEntries.addAll(preCreateEntry.methods);
			if (preCreateEntry != null) {
				// Each method's isSelected flag is set before it is saved, so the copies read back
				// under type plus Id in onColorItemClick carry this click's choice.
				for (MakeupBagsMethodsEntry entry : methodsEntries) {
					if (entry.name.equals(this.drawingAdapter.getSelectedMethod().name)) {
						entry.isSelected = true;
						SharePrefUtil.saveObj(context, currentType + entry.Id, entry);
					} else {
						entry.isSelected = false;
						SharePrefUtil.saveObj(context, currentType + entry.Id, entry);
					}
				}
			}
			preCreateEntry.methods.clear();
			preCreateEntry.methods.addAll(methodsEntries);
			ColorEntry colorEntry = new ColorEntry();
			if (preCreateEntry.tutorial == null) {
				this.drawingAdapter.updateData(currentType, colorAdapter.getSelectedColor().colors, preCreateEntry,false);
			} else {
				// In tutorial mode with no color picked, the palette comes from the tutorial's
				// color for a method of the current type; colorEntry keeps the last match and is
				// reused below as the fallback value.
				if (colorAdapter.getSelectedColor() == null) {
					Set<String> keys = preCreateEntry.tutorial.methodColorMap.keySet();
					for (String methodId : keys) {
						for (MakeupBagsMethodsEntry entry : preCreateEntry.methods) {
							if (entry.Id.equals(methodId)) {
								if (entry.cosmeticsTypeName.equals(currentType)) {
									colorEntry = preCreateEntry.tutorial.methodColorMap.get(methodId);
									this.drawingAdapter.updateData(currentType, colorEntry.colors, preCreateEntry,false);
								}
							}
						}
					}
				} else {
					this.drawingAdapter.updateData(currentType, colorAdapter.getSelectedColor().colors, preCreateEntry,false);
				}
			}
			this.drawingAdapter.notifyItemChanged(position);
			selectedMethod = this.drawingAdapter.getSelectedMethod();
			if (selectedMethod != null && selectedMethod.color != null) {
				// Scales the slider value onto the fraction scale, e.g. progress 37 becomes 0.37.
				selectedMethod.color.alpha = 0.01f * alphaProgress;
			}
			MakeupBagsMethodsEntry oldEntry = selectedMethodsByType.get(currentType);
            // Removing before putting moves the type's key to the end of the LinkedHashMap's
            // order, which a plain put on an existing key would not do.
            selectedMethodsByType.remove(currentType);
			selectedMethodsByType.put(currentType, selectedMethod);
			methodColorMap.remove(oldEntry);
			// The method gets a fresh ColorEntry holding only the palette, while methodColorMap
			// stores the full selected color entry as its value.
			selectedMethod.color = new ColorEntry();
			MakeupBagsMethodsEntry resultMethod = new MakeupBagsMethodsEntry();
			Set<MakeupBagsMethodsEntry> allMethods = methodColorMap.keySet();
			boolean matched = false;
			for (MakeupBagsMethodsEntry methodEntry : allMethods) {
				if (methodEntry.cosmeticsTypeName.equals(currentType)) {
					matched = true;
					resultMethod = methodEntry;
				}
			}
			if (matched) {
				methodColorMap.remove(resultMethod);
			}
			if (colorAdapter.getSelectedColor() != null && colorAdapter.getSelectedColor().colors != null) {
				selectedMethod.color.colors = colorAdapter.getSelectedColor().colors;
				ColorEntry tempEntry = colorAdapter.getSelectedColor();
                methodColorMap.put(selectedMethod, tempEntry);
			} else {
				// With no tutorial match, colorEntry is still the blank ColorEntry created above,
				// and that is what gets stored for the method.
				selectedMethod.color.colors = colorEntry.colors;
				methodColorMap.put(selectedMethod, colorEntry);
			}
			Map<MakeupBagsMethodsEntry, ColorEntry> tempMap = new LinkedHashMap<MakeupBagsMethodsEntry, ColorEntry>();
			tempMap.putAll(methodColorMap);
			Set<MakeupBagsMethodsEntry> curMethods = methodColorMap.keySet();
			methods = new ArrayList<MakeupBagsMethodsEntry>(curMethods);
			Collections.sort(ListUtil.asList(methods), MakeupBagsMethodsEntry.createComparator);
			methodColorMap.clear();
			for (int i = 0; i < methods.size(); i++) {
				methodColorMap.put(methods.get(i), tempMap.get(methods.get(i)));
			}
			generatePreview(currentType);
		}
	}

	/**
	 * Shows the loading dialog, then requests the data for tutorialId; PreCreateResponseListener
	 * receives the reply. Called from onCreate and again on each camera broadcast.
	 */
	private void loadPreCreateData() {

        loadingDialog.show();
        PreCreateRequest request = new PreCreateRequest(context, tutorialId);
		NetworkManager.getInstance(context).sendRequest(request, new PreCreateResponseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        new Thread(new PreCreateCleanupTask(this)).start();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// Opens the photo screen with plain startActivity, so no result comes back through
			// this call.
			case R.id.updata_phone:
				Intent selectImage = new Intent();
				selectImage.setClass(context, MakeUpPhotoActivity.class);
				startActivity(selectImage);
				break;
			case R.id.iv_pre_create_back:
				finish();
				break;
			case R.id.img_pre_create_more:
				DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Inactive_ID", null);
				// Renaming and deleting are offered only when the data has a tutorial id.
				if (preCreateEntry != null && preCreateEntry.tutorial != null && preCreateEntry.tutorial.Id != null) {
					showDeleteOption = false;
				} else {
					showDeleteOption = true;
				}
				// showDeleteOption is false when the loaded data carries a tutorial id and true
				// otherwise; how the dialog uses it, and the action picked, are handled by
				// PreCreateMoreDialog and MixedActionSheetListener.
				PreCreateMoreDialog dialog = new PreCreateMoreDialog(context, showDeleteOption, R.style.CommonDialog);
				dialog.showDialog(new MixedActionSheetListener(this));
				break;
			case R.id.img_pre_create_standy:
				DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Save_ID", null);
				// With resultBitmap and a tutorial (taken from preCreateEntry when isTutorial
				// holds, else from the tutorial field), a 360 by 360 thumbnail is written to the
				// temp file and uploaded under the tutorial's name. Otherwise a name is asked for
				// first. Each path shows a toast instead when methodColorMap is empty.
				if (isTutorial) {
					if (resultBitmap != null && preCreateEntry != null && preCreateEntry.tutorial != null) {
						tutorialName = preCreateEntry.tutorial.name;
						Bitmap sampleBitmap = BitmapUtil.zoomBitmap(resultBitmap, 360, 360);
						// The thumbnail is written before the emptiness check; saveBitmapToTemp
						// returns null when writing fails.
						File tempFile = saveBitmapToTemp(sampleBitmap);
						if (methodColorMap == null || methodColorMap.size() <= 0) {
							PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
						} else {
							saveMakeupWithImage(tempFile);
						}
					}
				} else {
					if (resultBitmap != null && preCreateEntry != null && tutorial != null) {
						tutorialName = tutorial.name;
						Bitmap sampleBitmap = BitmapUtil.zoomBitmap(resultBitmap, 360, 360);
						File tempFile = saveBitmapToTemp(sampleBitmap);
						if (methodColorMap == null || methodColorMap.size() <= 0) {
							PrintUtil.toast(context, "亲,请至少选一个手法和化妆品!");
						} else {
							saveMakeupWithImage(tempFile);
						}
					} else {
						if (methodColorMap != null && methodColorMap.size() > 0) {
							showNameDialog();
						} else {
							PrintUtil.showTextToast(context, "亲,请至少选一个手法和化妆品!");
						}
					}
				}
				break;
			case R.id.tv_selector_makeup_color:
			    if (isFromCamera) {
                    skipNextRefresh = false;
                }
                // isDrawingTab is true while the color list is showing, so this branch switches to
                // the drawing list and the else branch back to colors; the statistic records which
                // side is being opened.
                statisticParams.put("aimTo", isDrawingTab ? "颜色" : "画法");
                DataUtil.getInstance().doStatistic(this, "Event_MakeupPackage_Mixed_Switch_Tech_Color_ID", statisticParams);
                if (isDrawingTab) {
					colorRecycler.setVisibility(View.INVISIBLE);
					drawingRecycler.setVisibility(View.VISIBLE);
                    savedColor = (ColorEntry) SharePrefUtil.getObj(context, "color" + this.stepAdapter.getTypeName(this.selectedPosition));
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_make_color);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					colorTab.setCompoundDrawables(null, drawable, null, null);
                    // Without a saved palette for the type, the drawing list is filled with no
                    // colors, drawing clicks are blocked through isColorLoading and the user is
                    // prompted to pick a color first.
                    if (savedColor != null && savedColor.colors != null) {
                        drawingRecycler.removeAllViews();
                        this.drawingAdapter.updateData(currentType, savedColor.colors, preCreateEntry,false);
                        isColorLoading = false;
                    } else {
						isColorLoading = true;
                        drawingRecycler.removeAllViews();
                        drawingAdapter.updateData(currentType , null, preCreateEntry,true);
                        PrintUtil.toast(this, "请先选择颜色");
                    }

                    // In tutorial mode the same choice is made again from the same saved color.
                    if (preCreateEntry != null && preCreateEntry.tutorial != null) {

                        if (savedColor != null && savedColor.colors != null) {
                            isColorLoading = false;
                            this.drawingAdapter.updateData(currentType, savedColor.colors, preCreateEntry,false);
                        } else {
							isColorLoading = true;
                            this.drawingAdapter.updateData(currentType, null, preCreateEntry,true);
                        }
                    }
					isDrawingTab = false;
				} else {
					drawingRecycler.setVisibility(View.INVISIBLE);
					colorRecycler.setVisibility(View.VISIBLE);
					Drawable drawable = getResources().getDrawable(R.mipmap.icon_make_draw);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					colorTab.setCompoundDrawables(null, drawable, null, null);
					isDrawingTab = true;
				}
				break;
			case R.id.try_to_makeup:
				DataUtil.getInstance().doStatistic(context, "Event_MakeupPackage_Mixed_Manual_ID", null);
				Set<MakeupBagsMethodsEntry> gmethodColorMap = methodColorMap.keySet();
				if (gmethodColorMap != null && gmethodColorMap.size() > 0) {
					Intent intent = new Intent(this, BagsStudyActivity.class);
					intent.putExtra("mPosition", 0);
					intent.putExtra("isNeedLastPage", true);
					if (!TextUtils.isEmpty(tutorialId)) {
						intent.putExtra("tutorialId", tutorialId);
					} else if (methodColorMap != null && methodColorMap.size() > 0) {
                        List<MakeupBagsMethodsEntry> presingleMethods = new ArrayList<>(methodColorMap.keySet());
						List<ColorEntry> presingleList = new ArrayList<>(methodColorMap.values());
						Map<String, ColorEntry> singMap = new LinkedHashMap<>();
						if (presingleMethods.size() > 0 && presingleList.size() > 0 && presingleMethods.size() == presingleList.size()) {
							for (int i = 0; i < presingleMethods.size(); i++) {
								singMap.put(presingleMethods.get(i).Id, presingleList.get(i));
							}
							intent.putExtra("presinglemap", JsonFactory.toJson(singMap));
						}
					}
					startActivity(intent);
				} else {
					PrintUtil.showTextToast(context, "亲,请至少选一个手法和化妆品!");
				}
				break;
			default:
				break;
		}
	}

	final void showDeleteDialog() {
		// Confirming is handled by DeleteConfirmListener; the dialog is kept in confirmDialog.
		confirmDialog = new ConfirmDialog(this, getString(R.string.dialog_delmakeup_title),
				getString(R.string.dialog_out_cancle), "确认", new DeleteConfirmListener(this));
		confirmDialog.show();
	}
		
	/**
	 * The name entered here comes back through SaveNameCallback. Touching outside does not dismiss
	 * the dialog.
	 */
	private void showNameDialog() {
		EditNameDialog makeUpNameDialog = new EditNameDialog(
				context, "妆容名称", " ", false, new SaveNameCallback(this));
		if (!makeUpNameDialog.isShowing()) {
			makeUpNameDialog.show();
			makeUpNameDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Renames the tutorial identified by tutorialId. The reply goes to RenameMakeupCallback.
	 */
	void uploadMakeupName(String tutorialName) {
		TutorialRenameRequest request = new TutorialRenameRequest(tutorialId, tutorialName);
		NetworkManager.getInstance(this).sendRequest(request, new RenameMakeupCallback(this));
	}

	/**
	 * Sends a delete request for tutorialId, and the result goes to DeleteMakeupCallback.
	 */
	final void deleteTutorial() {
		TutorialDeleteRequest request = new TutorialDeleteRequest(tutorialId);
		NetworkManager.getInstance(this).sendRequest(request, new DeleteMakeupCallback(this));
	}

    /**
     * Writes the bitmap as PNG to temporary.png in the external storage root, deleting any earlier
     * file first, so each call replaces the previous thumbnail. PNG is lossless, so the quality
     * value 90 has no effect. Returns a File for that path even when compress reports failure, and
     * null when opening or writing throws.
     */
    public File saveBitmapToTemp(Bitmap bitmap) {
    	String fileName = "temporary";
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName + ".png";
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					out.flush();
				}
			} finally {
				// Closing in finally releases the stream even when compress throws.
				out.close();
			}
			return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName + ".png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }

	/**
	 * Flattens methodColorMap into a method Id to color map in its current order and sends it with
	 * tutorialId, which may be null, tutorialName and the thumbnail file; SaveMakeupCallback gets
	 * the reply. An empty combination sends an empty map.
	 */
	void saveMakeupWithImage(File tempFile) {

        Map<String, ColorEntry> singMap = new LinkedHashMap<>();
        if (methodColorMap != null && methodColorMap.size() > 0) {
            List<MakeupBagsMethodsEntry> presingleMethods = new ArrayList<>(methodColorMap.keySet());
            List<ColorEntry> presingleList = new ArrayList<>(methodColorMap.values());
            if (presingleMethods.size() > 0 && presingleList.size() > 0 && presingleMethods.size() == presingleList.size()) {
                for (int i = 0; i < presingleMethods.size(); i++) {
                    singMap.put(presingleMethods.get(i).Id, presingleList.get(i));
                }
            }
        }
        SaveMakeupRequest request = new SaveMakeupRequest(context, tutorialId, singMap, tutorialName, tempFile);
		NetworkManager.getInstance(context).sendRequest(request, new SaveMakeupCallback(this));
	}

	/**
	 * Does nothing when the data has no mask. Otherwise it starts loading the first portrait URL
	 * into the avatar, which needs a non-empty portrait list, and stores the mask's two
	 * triangulations and method. Those fields are set before the asynchronous image load finishes.
	 */
	void applyMask(PreCreateEntry bean){
		if(bean.mask != null) {
			ImageLoader.getInstance().displayImage(bean.portrait.get(0), avatarView, imageOptions, new AvatarLoadCallback(this, bean));
			myTriangulation = bean.mask.myTriangulation;
			modelTriangulation = bean.mask.modelTriangulation;
			maskMethod = bean.mask.method;
		}
	}

	private void generatePreview(String typeName){

        loadingDialog.show();
        new MethodPreviewThread(this, typeName).start();
	}

	private void generateTutorialPreview(String typeName) {
		new MethodPreviewThread(this, typeName).start();
	}

	/**
	 * Takes a type out of the preview: drops its bitmap list, resets the avatar to defaultBitmap,
	 * removes the type from selectedMethodsByType and the methodColorMap key with the matching Id,
	 * then calls refreshAvatar. With either map empty, or the type not selected, it only dismisses
	 * the loading dialog it opened.
	 */
	private void removeMethod(String typeName) {

        String methodId = null;
		loadingDialog.show();
        MakeupBagsMethodsEntry resultMethod = new MakeupBagsMethodsEntry();
		if (bitmapListMap != null && bitmapListMap.size() > 0) {
			if (bitmapListMap.get(typeName) != null) {
				bitmapListMap.remove(typeName);
			}
		}
		if (methodColorMap.size() <= 0 || selectedMethodsByType.size() <= 0) {
			if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
			}
			return;
		}
		boolean isContains = false;
		Set<MakeupBagsMethodsEntry> curMethods = methodColorMap.keySet();
		Set<String> brandKeys = selectedMethodsByType.keySet();
		for (String brandKey : brandKeys) {
			if (typeName.equals(brandKey)) {
				methodId = selectedMethodsByType.get(typeName).Id;
				isContains = true;
			}
		}
        if (isContains) {
            avatarView.setImageBitmap(defaultBitmap);
            selectedMethodsByType.remove(typeName);
			boolean isAllMethodContainsed = false;
			for (MakeupBagsMethodsEntry methodEntry : curMethods) {
				// Matches by Id; when several keys share it, the last one found is removed.
				if (methodEntry.Id.equals(methodId)) {
					isAllMethodContainsed = true;
					resultMethod = methodEntry;
				}
			}
			if (isAllMethodContainsed) {
				methodColorMap.remove(resultMethod);
				refreshAvatar();
            }
		} else {
			if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
			}
		}
	}

	/**
	 * Shows the composed resultBitmap while the combination has pairs and the default portrait
	 * otherwise, dismissing the loading dialog in both cases.
	 */
	final void refreshAvatar() {
		if (methodColorMap != null && methodColorMap.size() > 0) {
			avatarView.setImageBitmap(resultBitmap);
            loadingDialog.dismissLoading();
		} else {
			avatarView.setImageBitmap(defaultBitmap);
			if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
			}
		}
	}
	
	Bitmap portraitBitmap;
	Bitmap maskBitmap;
	/**
	 * Composed preview image; refreshAvatar shows it and the save click scales it down to the
	 * thumbnail.
	 */
	Bitmap resultBitmap;
	Map<String, Bitmap> bitmapMap;

    /**
     * Tracks the alpha slider: every change stores alphaProgress and moves the percentage label,
     * and releasing the thumb starts SortColorsTask.
     */
    class ProgressListener implements SeekBar.OnSeekBarChangeListener {

        private List<ColorEntry> colorList;

        final PreCreateActivity activity = PreCreateActivity.this;

        private ProgressListener() {}

        @Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			alphaProgress = progress;
			// Integer division comes first, then 0.9: on a 1440-pixel screen 1440/100 is 14, times
			// 0.9 is 12.6, so progress 50 puts the label's left edge at 630.
			float percent = (float) ((screenWidth / 100) * 0.9);
			progressLabel.setVisibility(View.VISIBLE);
			progressLabel.layout((int) (percent * progress), 20, screenWidth, 80);
			progressLabel.setText("浓淡" + progress + "%");
			progressLabel.setTextColor(getResources().getColor(R.color.text_color_tip));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
            if (isFromCamera) {
				skipNextRefresh = false;
			}
            // Work happens only on release, not on every change. The loading dialog is shown
            // first, then SortColorsTask is posted to a Handler on the calling main thread's
            // looper and runs 50 ms later.
            loadingDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new SortColorsTask(this), 50);
        }
	}

    /**
     * Handles each camera-finish broadcast on the main thread: in tutorial mode the current
     * combination is cleared, the data is reloaded and the camera flags are raised.
     */
    class CameraFinishReceiver extends BroadcastReceiver {

        private CameraFinishReceiver() {}
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            if (preCreateEntry != null && preCreateEntry.tutorial != null) {
                methodColorMap.clear();
            }
            loadPreCreateData();
            skipNextRefresh = true;
            cameraReturned = true;
            isFromCamera = true;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the loading dialog when it is showing and otherwise calls finish; in both
		// cases the event is then passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both flags are reset together, and only when both are set.
		if (isFromCamera && resumeCheck) {
			isFromCamera = false;
			resumeCheck = false;
		}
	}
}
