package com.selderia.makeup.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.makeupBags.PreCreateActivity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.PortraitUploadRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The makeup bag: open it, add a cosmetic by brand and series, batch remove, cosmetic detail, compose a look. */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest extends JobTestSupport {
    /** Signs the seed user in as log-in leaves it. */
    private void signIn() {
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
    }

    /** Posts a form to the backend stand-in as the seed user; gives its answer's data. */
    private Object post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("userId=user1&" + form).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return new JSONObject(body.toString("UTF-8")).opt("data");
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    @Test
    public void openTheBag() throws Exception {
        signIn();
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        Intent intent = new Intent(app, MakeUpHomeActivity.class);
        intent.putExtra(ConstantUtil.USER_NAME, "小美");
        MakeUpHomeActivity home = open(MakeUpHomeActivity.class, intent);
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.recyclerview_activity_makeup_home_brand_choice);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() > 0;
            }
        }));
        assertEquals("正红", text(grid.getChildAt(0), R.id.tv_item_choice_brand_number_makeup_home));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_makeup_home_chart_number));
    }

    @Test
    public void addACosmeticByBrandAndSeries() throws Exception {
        signIn();
        MakeUpHomeActivity home = open(MakeUpHomeActivity.class, new Intent(app, MakeUpHomeActivity.class));
        home.findViewById(R.id.iv_activity_makeup_home_add).performClick();
        Activity brands = follow(home);
        final ListView brandList = (ListView) brands.findViewById(R.id.listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return brandList.getChildCount() > 1;
            }
        }));
        View brandRow = brandList.getChildAt(1);
        assertEquals("Huajian - 花间", text(brandRow, R.id.tv_lv_item_name));
        brandRow.findViewById(R.id.choice_brand_layout).performClick();
        Activity series = follow(brands);
        final ListView seriesList = (ListView) series.findViewById(R.id.listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return seriesList.getChildCount() > 0;
            }
        }));
        View seriesRow = seriesList.getChildAt(0);
        assertEquals("丝绒系列", text(seriesRow, R.id.series_of_name));
        final ViewGroup colours = (ViewGroup) seriesRow.findViewById(R.id.cosmetic_color_of_series_rv);
        assertEquals("豆沙", text(colours.getChildAt(1), R.id.cosmetic_color_name));
        colours.getChildAt(1).findViewById(R.id.layout_new_cosmetic_color).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() > 1
                        && colours.getChildAt(1).findViewById(R.id.icon_ismine_flag).getVisibility() == View.VISIBLE;
            }
        }));
        JSONObject bag = (JSONObject) post("cosmetics/pack/index", "");
        assertEquals("cosmetic3", bag.getJSONArray("brandList").getJSONObject(0).getJSONArray("seriesList")
                .getJSONObject(0).getJSONArray("cosmeticsList").getJSONObject(0).getString("Id"));
    }

    @Test
    public void batchRemove() throws Exception {
        signIn();
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic3&brandId=brand1&seriesId=series1&isSave=true");
        final MakeUpHomeActivity home = open(MakeUpHomeActivity.class, new Intent(app, MakeUpHomeActivity.class));
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.recyclerview_activity_makeup_home_brand_choice);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() == 2;
            }
        }));
        home.findViewById(R.id.tv_activity_makeup_home_edit).performClick();
        Activity edit = follow(home);
        final ListView rows = (ListView) edit.findViewById(R.id.recyclerview_activity_makeup_edit);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows.getChildCount() == 2;
            }
        }));
        assertEquals("正红", text(rows.getChildAt(0), R.id.item_color_name));
        rows.getChildAt(0).findViewById(R.id.layout_item_cosmetic).performClick();
        edit.findViewById(R.id.navibar_title_right_btn).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows.getChildCount() == 1;
            }
        }));
        assertEquals("豆沙", text(rows.getChildAt(0), R.id.item_color_name));
        JSONObject bag = (JSONObject) post("cosmetics/pack/index", "");
        assertEquals(1, bag.getInt("cosmeticsNum"));
    }

    @Test
    public void cosmeticDetail() throws Exception {
        signIn();
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        MakeUpHomeActivity home = open(MakeUpHomeActivity.class, new Intent(app, MakeUpHomeActivity.class));
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.recyclerview_activity_makeup_home_brand_choice);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() > 0;
            }
        }));
        grid.getChildAt(0).findViewById(R.id.rl_item_show_makeup).performClick();
        final Activity detail = follow(home);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return text(detail.getWindow().getDecorView(), R.id.cosmetic_name).length() > 0;
            }
        }));
        View page = detail.getWindow().getDecorView();
        assertEquals("Huajian 丝绒系列", text(page, R.id.cosmetic_name));
        assertEquals("正红", text(page, R.id.current_color_num));
        assertEquals("移出化妆包", text(page, R.id.txt_add_to_bags));
        ViewGroup shades = (ViewGroup) page.findViewById(R.id.cosmetic_detail_rv);
        shades.getChildAt(1).findViewById(R.id.layout_new_cosmetic_color).performClick();
        assertEquals("豆沙", text(page, R.id.current_color_num));
        assertEquals("加入化妆包", text(page, R.id.txt_add_to_bags));
        page.findViewById(R.id.layout_add_to_makeupbags).performClick();
        final View shown = page;
        assertTrue(await(new Condition() {
            public boolean holds() {
                return text(shown, R.id.txt_add_to_bags).equals("移出化妆包");
            }
        }));
        assertEquals(2, ((JSONObject) post("cosmetics/pack/index", "")).getInt("cosmeticsNum"));
    }

    @Test
    public void composeATutorialStopsAtGpuImage() throws Exception {
        signIn();
        // The user's portrait, as the photo screen uploads it, and a pack of lip colours.
        final boolean[] uploaded = {false};
        NetworkManager.getInstance(app).sendRequest(new PortraitUploadRequest(true, TryOnJobsTest.picture(app, "portrait.jpg")),
                new ResponseListener<Boolean>() {
                    public void onResponse(NetResponse response, Boolean success, NetError error) {
                        uploaded[0] = success;
                    }
                });
        assertTrue(await(new Condition() {
            public boolean holds() {
                return uploaded[0];
            }
        }));
        post("cosmetics/pack/user/save", "cosmeticsTypeName=" + URLEncoder.encode("唇妆", "UTF-8") + "&cosmeticsPack="
                + URLEncoder.encode("[{\"cosmeticsTypeName\":\"唇妆\",\"brandName\":\"花间\",\"brandCosmeticsColors\":"
                + "[{\"name\":\"正红\",\"brandName\":\"花间\",\"colors\":[-3665874],\"isBrand\":true}]}]", "UTF-8"));
        PreCreateActivity compose = open(PreCreateActivity.class, null);
        final ViewGroup colours = (ViewGroup) compose.findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() == 2;
            }
        }));
        assertEquals("正红", text(colours.getChildAt(1), R.id.tv_item_pre_create_show_makeup_name));
        // A colour picks the type's first drawing method; showing them on the portrait needs OpenGL ES 2.0.
        TryOnJobsTest.untilGpuImage(new Runnable() {
            public void run() {
                colours.getChildAt(1).performClick();
            }
        });
    }

    @Test
    public void aGuestIsSentToLogInToAddToTheBag() {
        Intent intent = new Intent(app, BagsCosmeticDetailActivity.class);
        intent.putExtra("cosmeticsId", "cosmetic1");
        intent.putExtra("seriesId", "series1");
        final Activity detail = open(BagsCosmeticDetailActivity.class, intent);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return text(detail.getWindow().getDecorView(), R.id.cosmetic_name).length() > 0;
            }
        }));
        detail.findViewById(R.id.layout_add_to_makeupbags).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNeedReturn", false));
    }
}
