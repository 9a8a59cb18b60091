/*
 * Shows a tutorial's methods in a list. onCreate inflates the layout, binds the list view, wires
 * the cancel buttons and attaches a MakeupBagAdapter, then reads a serialized TutorialDetailEntry
 * from the launching intent. If the detail is present, its methods and type icons go to the
 * adapter; if it is missing, an error toast appears and the page closes. Each handled click simply
 * finishes the activity, and a cancelled result for request code 1 is passed back before closing.
 */
package com.selderia.makeup.makeupBags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.MakeupBagAdapter;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.TutorialDetailEntry;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.makeupbag.TutorialRenameRequest;
import com.selderia.makeup.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 教程编辑页
 */
public class TutorialInfoActivity extends Activity implements View.OnClickListener {

    WeakReference<TutorialInfoActivity> activityRef = new WeakReference<>(this);
    private String tutorialId;
    private Context context;
    private MakeupBagAdapter adapter;

    @InjectView(R.id.lv_tutoriainfo_list) ListView mListView;
    private View emptyView;
    private TutorialDetailEntry detail;
    private List<MakeupBagsMethodsEntry> methods;
    TextView titleView;
    private LoadingDialog loadingDialog;
    private ImageView backImage;
    private TextView headCancelButton;
    private TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tuorial_info);
        context = this;
        // Injection must follow setContentView, because it looks up the list id in the inflated
        // layout, and initViews uses mListView right after.
        Views.inject(this);
        // initViews must come before loadData, because bindData updates the adapter that initViews
        // creates; until then the adapter holds a null methods list.
        initViews();
        loadData();
    }

    private void initViews() {
        cancelButton = (TextView)findViewById(R.id.tv_activity_tutorial_cancle);
        cancelButton.setOnClickListener(this);
        headCancelButton = (TextView)findViewById(R.id.tv_activity_tutorial_head_cancle);
        headCancelButton.setOnClickListener(this);
        // The tutorialId extra is read here and used only when sending a rename request.
        tutorialId = getIntent().getStringExtra("tutorialId");
        adapter = new MakeupBagAdapter(context,methods);
        mListView.setAdapter(adapter);

    }

    private void loadData() {

        // The whole detail arrives as a Serializable extra under "TutorialInfo", so nothing is
        // fetched to fill the list.
        detail = (TutorialDetailEntry) getIntent().getSerializableExtra("TutorialInfo");
        if (detail != null) {
            bindData();
        } else {
            PrintUtil.showTextToast(this, "数据错误");
            finish();
        }
    }

    /**
     * Sends a rename for the current tutorialId; RenameTutorialCallback gets both this activity
     * and the new name to handle the reply.
     */
    private void renameTutorial(String name) {
        TutorialRenameRequest dataRequest = new TutorialRenameRequest(tutorialId,
                name);
        ResponseListener listener = new RenameTutorialCallback(this, name);
        NetworkManager.getInstance(this).sendRequest(dataRequest, listener);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_img_cancel:
                finish();
                break;

            case R.id.tv_activity_tutorial_head_cancle:
                finish();
                break;

            case R.id.tv_activity_tutorial_cancle:
                finish();
                break;
        }
    }

    private void bindData() {
        if (detail != null) {
            methods=new ArrayList<MakeupBagsMethodsEntry>();
            methods=detail.methods;
            Map<String,Map<String,String>> typeIcons = detail.typeIcons;
            // The methods field now refers to the detail's own list, and the adapter receives that
            // list together with the per-type icon maps.
            adapter.updateData(methods,typeIcons);
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the destroyed
        // activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When request 1 comes back cancelled, this page also reports cancel and
     * closes.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Copies each method's sort value from typeSorts, keyed by its cosmeticsTypeName; for example,
     * typeSorts {lip=2} sets a lip method's sort to 2. Methods that are null, have an empty type
     * name or have a type missing from the map keep their current sort.
     */
    private void sortMethods() {
        if(detail != null && detail.methods != null && detail.typeSorts != null) {
            Map<String, Integer> typeSort = detail.typeSorts;
            for (int i = 0; i < detail.methods.size(); i++) {
                MakeupBagsMethodsEntry methodsEntry = detail.methods.get(i);
                if (methodsEntry != null && !TextUtils.isEmpty(methodsEntry.cosmeticsTypeName)) {
                    Integer sort = typeSort.get(methodsEntry.cosmeticsTypeName);
                    if(sort != null) {
                        detail.methods.get(i).sort = sort;
                    }
                }
            }
        }
    }
}
