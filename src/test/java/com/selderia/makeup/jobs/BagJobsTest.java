/*
 * Drives the makeup bag screens against the backend: the bag home page, adding a cosmetic through
 * brand and series lists, batch removal, a cosmetic's detail and tags, composing, saving and
 * studying a tutorial, and a brand's colours within a type's pack. Tests set up state without the
 * UI: signIn writes user1 into preferences and post sends forms straight to the backend. They then
 * open the screen under test and await the asynchronous answers that fill its views. After the UI
 * acts, post reads the backend again to confirm what was stored, and ReflectionHelpers reads
 * private activity fields where a result shows in no view.
 */
package com.selderia.makeup.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.activity.V250Activity.MakeUpMoreEditActivity;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMethodsEntry;
import com.selderia.makeup.beans.makeupBag.SortModel;
import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.makeupBags.BagsStudyActivity;
import com.selderia.makeup.makeupBags.ChoiceBrandActivity;
import com.selderia.makeup.makeupBags.MakeupChoiceActivity;
import com.selderia.makeup.makeupBags.MineByTypeAcitvity;
import com.selderia.makeup.makeupBags.PreCreateActivity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.SaveMakeupRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The makeup bag: open it, add a cosmetic by brand and series, batch remove, cosmetic detail and its tags, compose a look, a brand's colours. */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest extends JobTestSupport {
    /** Signs the seed user in as log-in leaves it. */
    private void signIn() {
        // Nothing is sent to the backend; the screens see user1 as logged in through these two
        // preference values alone.
        ShareSaveUtil.doSaveUserID(app, "user1");
        ShareSaveUtil.doEditBoolean(app, "LoginStatus", true);
    }

    /** Posts a form to the backend stand-in as the seed user; gives its answer's data. */
    private Object post(String path, String form) throws Exception {
        // Joins the base URL and path, sends the form prefixed with userId=user1 (an empty form
        // sends just that), reads the whole reply and returns the JSON's data member, which may be
        // an object, an array or null when absent.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/" + path).openConnection();
        // A body to send makes HttpURLConnection issue a POST rather than its default GET.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("userId=user1&" + form).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            // Reads the reply one byte at a time until end of stream; the input stream throws on
            // an error status, failing the test.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        // Decodes as UTF-8 before parsing so non-ASCII names in the data compare correctly.
        return new JSONObject(body.toString("UTF-8")).opt("data");
    }

    private static String text(View root, int id) {
        // Reads a TextView's text beneath root; tests pass either a row view or the window's decor
        // view.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    @Test
    public void openTheBag() throws Exception {
        signIn();
        // Puts cosmetic1 into user1's bag before the screen opens, so its grid has one entry and
        // the total shows 1.
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        Intent intent = new Intent(app, MakeUpHomeActivity.class);
        intent.putExtra(ConstantUtil.USER_NAME, "小美");
        MakeUpHomeActivity home = open(MakeUpHomeActivity.class, intent);
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.recyclerview_activity_makeup_home_brand_choice);
        // The grid fills only after the bag has loaded, so its first child is awaited before any
        // text is read.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() > 0;
            }
        }));
        assertEquals("正红", text(grid.getChildAt(0), R.id.tv_item_choice_brand_number_makeup_home));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_makeup_home_chart_number));
        // the lesson that uses her lipstick
        assertEquals("约会妆", text(home.getWindow().getDecorView(), R.id.makeup_name));
    }

    @Test
    public void addACosmeticByBrandAndSeries() throws Exception {
        signIn();
        MakeUpHomeActivity home = open(MakeUpHomeActivity.class, new Intent(app, MakeUpHomeActivity.class));
        // The add button opens the brand list; brands are read from child 1 onward, with something
        // else at child 0.
        home.findViewById(R.id.iv_activity_makeup_home_add).performClick();
        Activity brands = follow(home);
        final ListView brandList = (ListView) brands.findViewById(R.id.listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return brandList.getChildCount() > 1;
            }
        }));
        assertEquals("Huajian - 花间", text(brandList.getChildAt(1), R.id.tv_lv_item_name));
        // the second category, foundation, lists its own brands; its brand opens on that category
        ViewGroup categories = (ViewGroup) brands.findViewById(R.id.lv_activity_makeup_add);
        assertEquals("底妆", text(categories.getChildAt(1), R.id.tv_activity_makeup_add_eight));
        // Choosing the second category reloads the brand list, so await waits for that category's
        // brand to replace the first category's at child 1.
        categories.getChildAt(1).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return brandList.getChildCount() > 1 && text(brandList.getChildAt(1), R.id.tv_lv_item_name).equals("Yunshang - 云裳");
            }
        }));
        // Opening the brand lists its series; clicking the first series' first colour adds it to
        // the bag, shown by the owned flag appearing.
        brandList.getChildAt(1).findViewById(R.id.choice_brand_layout).performClick();
        Activity series = follow(brands);
        final ListView seriesList = (ListView) series.findViewById(R.id.listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return seriesList.getChildCount() > 0;
            }
        }));
        View seriesRow = seriesList.getChildAt(0);
        assertEquals("柔雾系列", text(seriesRow, R.id.series_of_name));
        final ViewGroup colours = (ViewGroup) seriesRow.findViewById(R.id.cosmetic_color_of_series_rv);
        assertEquals("象牙白", text(colours.getChildAt(0), R.id.cosmetic_color_name));
        // The flag is awaited because the colour is marked as owned only once the add has been
        // answered.
        colours.getChildAt(0).findViewById(R.id.layout_new_cosmetic_color).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() > 0
                        && colours.getChildAt(0).findViewById(R.id.icon_ismine_flag).getVisibility() == View.VISIBLE;
            }
        }));
        // The backend's bag must hold cosmetic2 as the first cosmetic of the first series of the
        // first brand.
        JSONObject bag = (JSONObject) post("cosmetics/pack/index", "");
        assertEquals("cosmetic2", bag.getJSONArray("brandList").getJSONObject(0).getJSONArray("seriesList")
                .getJSONObject(0).getJSONArray("cosmeticsList").getJSONObject(0).getString("Id"));
    }

    @Test
    public void batchRemove() throws Exception {
        signIn();
        // Two cosmetics of one series are bagged, so the home grid and the edit list both show two
        // rows.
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
        // Selects the first row, then the title bar's right button removes the selection; the list
        // shrinks to the other cosmetic and the backend count drops to 1.
        rows.getChildAt(0).findViewById(R.id.layout_item_cosmetic).performClick();
        edit.findViewById(R.id.navibar_title_right_btn).performClick();
        // The row count is awaited because the list shrinks only after the removal is answered.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows.getChildCount() == 1;
            }
        }));
        assertEquals("豆沙", text(rows.getChildAt(0), R.id.item_color_name));
        JSONObject bag = (JSONObject) post("cosmetics/pack/index", "");
        assertEquals(1, bag.getInt("cosmeticsNum"));
    }

    /** A removal answered after another type was opened still takes the cosmetic out of its own type. */
    @Test
    public void batchRemoveThenOpenAnotherType() throws Exception {
        signIn();
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic3&brandId=brand1&seriesId=series1&isSave=true");
        Activity edit = open(MakeUpMoreEditActivity.class, null);
        final ListView rows = (ListView) edit.findViewById(R.id.recyclerview_activity_makeup_edit);
        final ViewGroup types = (ViewGroup) edit.findViewById(R.id.lv_activity_makeup_edit_type);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows.getChildCount() == 2 && types.getChildCount() == 2;
            }
        }));
        // The removal is sent and the second type opened at once, so its answer arrives while
        // another type is showing.
        rows.getChildAt(0).findViewById(R.id.layout_item_cosmetic).performClick();
        edit.findViewById(R.id.navibar_title_right_btn).performClick();
        // The first type's label, counting 1 again, shows the removal was applied to that type.
        types.getChildAt(1).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return "唇妆(1)".equals(text(types.getChildAt(0), R.id.tv_activity_makeup_add_eight));
            }
        }));
        // Back on the first type, its list holds only the cosmetic that was not removed.
        types.getChildAt(0).performClick();
        idleFor(20);
        assertEquals(1, rows.getChildCount());
        assertEquals("豆沙", text(rows.getChildAt(0), R.id.item_color_name));
    }

    /** The detail of the first cosmetic on the bag's home page, once loaded. */
    private Activity detailFromTheBag() {
        MakeUpHomeActivity home = open(MakeUpHomeActivity.class, new Intent(app, MakeUpHomeActivity.class));
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.recyclerview_activity_makeup_home_brand_choice);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return grid.getChildCount() > 0;
            }
        }));
        // Opens the first cosmetic of the grid; the detail is returned only after its name has
        // loaded, so callers can read shades and tags at once.
        grid.getChildAt(0).findViewById(R.id.rl_item_show_makeup).performClick();
        final Activity detail = follow(home);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return text(detail.getWindow().getDecorView(), R.id.cosmetic_name).length() > 0;
            }
        }));
        return detail;
    }

    @Test
    public void cosmeticDetail() throws Exception {
        signIn();
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        Activity detail = detailFromTheBag();
        View page = detail.getWindow().getDecorView();
        assertEquals("Huajian 丝绒系列", text(page, R.id.cosmetic_name));
        // The detail opens on the owned shade, so its button offers removal; picking the second,
        // unowned shade flips it to adding.
        assertEquals("正红", text(page, R.id.current_color_num));
        assertEquals("移出化妆包", text(page, R.id.txt_add_to_bags));
        ViewGroup shades = (ViewGroup) page.findViewById(R.id.cosmetic_detail_rv);
        // Clicking a shade changes the shown colour name and button text at once, with no wait.
        shades.getChildAt(1).findViewById(R.id.layout_new_cosmetic_color).performClick();
        assertEquals("豆沙", text(page, R.id.current_color_num));
        assertEquals("加入化妆包", text(page, R.id.txt_add_to_bags));
        // Adding waits for the button to switch back to removal, after which the backend counts
        // two cosmetics in the bag.
        page.findViewById(R.id.layout_add_to_makeupbags).performClick();
        final View shown = page;
        assertTrue(await(new Condition() {
            public boolean holds() {
                return text(shown, R.id.txt_add_to_bags).equals("移出化妆包");
            }
        }));
        assertEquals(2, ((JSONObject) post("cosmetics/pack/index", "")).getInt("cosmeticsNum"));
    }

    /** Her pack of lip colours (花间 正红), then the compose screen once its colour list shows it. */
    private PreCreateActivity composeWithALipPack() throws Exception {
        // Saves a lip pack with one brand colour for user1 directly to the backend; the type name
        // and the pack JSON are each URL-encoded as form fields.
        post("cosmetics/pack/user/save", "cosmeticsTypeName=" + URLEncoder.encode("唇妆", "UTF-8") + "&cosmeticsPack="
                + URLEncoder.encode("[{\"cosmeticsTypeName\":\"唇妆\",\"brandName\":\"花间\",\"brandCosmeticsColors\":"
                + "[{\"name\":\"正红\",\"brandName\":\"花间\",\"colors\":[-3665874],\"isBrand\":true}]}]", "UTF-8"));
        final PreCreateActivity compose = open(PreCreateActivity.class, null);
        final ViewGroup colours = (ViewGroup) compose.findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        // Two children are awaited; the tests take the pack's colour from child 1.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() == 2;
            }
        }));
        return compose;
    }

    @Test
    public void composeATutorialSaveRenameAndDelete() throws Exception {
        signIn();
        // The user's portrait, as the photo screen uploads it, and a pack of lip colours.
        uploadPortrait();
        final PreCreateActivity compose = composeWithALipPack();
        final ViewGroup colours = (ViewGroup) compose.findViewById(R.id.recyclerview_activity_selector_make_color_drawing);
        assertEquals("正红", text(colours.getChildAt(1), R.id.tv_item_pre_create_show_makeup_name));
        // A colour picks the type's first drawing method; the portrait shows them made up.
        colours.getChildAt(1).performClick();
        final ImageView avatar = (ImageView) compose.findViewById(R.id.user_avatar);
        // Waits until the ImageView shows exactly the private resultBitmap, the portrait with the
        // colour applied.
        assertTrue(await(new Condition() {
            public boolean holds() {
                Bitmap result = ReflectionHelpers.getField(compose, "resultBitmap");
                return result != null && avatar.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) avatar.getDrawable()).getBitmap() == result;
            }
        }));
        // The pixel at (5,5) still equals the original portrait's, so the result is built on the
        // portrait, not on a blank image.
        Bitmap portrait = ReflectionHelpers.getField(compose, "defaultBitmap");
        assertEquals(portrait.getPixel(5, 5), ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5));
        // Save: named, sent with its picture, and kept.
        compose.findViewById(R.id.img_pre_create_standy).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_name_input)).setText("我的红唇");
        name.findViewById(R.id.btn_ok).performClick();
        // Success is seen through the toast; the backend's tutorial list then gives the saved name
        // and the id that the try button must pass on.
        assertTrue(await(toast("保存成功")));
        JSONObject tutorial = ((JSONArray) post("tutorial/list", "")).getJSONObject(0);
        assertEquals("我的红唇", tutorial.getString("name"));
        String id = tutorial.getString("Id");
        // Try-on starts BagsStudyActivity with the saved tutorial's id as tutorialId.
        compose.findViewById(R.id.try_to_makeup).performClick();
        Intent study = shadowOf(compose).getNextStartedActivity();
        assertEquals(BagsStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(id, study.getStringExtra("tutorialId"));
        // The saved tutorial on its compose screen: renamed, then deleted.
        PreCreateActivity saved = open(PreCreateActivity.class, new Intent(app, PreCreateActivity.class).putExtra("tutorialId", id));
        // A fixed pause lets the saved tutorial load before its more menu is used.
        idleFor(200);
        saved.findViewById(R.id.img_pre_create_more).performClick();
        // In the more menu comment_bt2 renames and comment_bt3 deletes after a confirmation, as
        // the steps below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_bt2).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_name_input)).setText("约会红唇");
        rename.findViewById(R.id.btn_ok).performClick();
        assertTrue(await(toast("修改成功")));
        assertEquals("约会红唇", ((JSONArray) post("tutorial/list", "")).getJSONObject(0).getString("name"));
        saved.findViewById(R.id.img_pre_create_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_bt3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(await(toast("删除成功")));
        // Deleting finishes the screen and leaves the backend's tutorial list empty.
        assertTrue(saved.isFinishing());
        assertEquals(0, ((JSONArray) post("tutorial/list", "")).length());
    }

    /** A method place remembered for the type past its list (it had more methods once): a colour picks the first. */
    @Test
    public void aColourPicksTheFirstMethodWhenTheRememberedPlaceIsGone() throws Exception {
        signIn();
        // Remembers method index 1 under drawing plus the type name, a place past the type's
        // method list, so the colour's click must fall back to the first method.
        SharePrefUtil.saveInt(app, "drawing唇妆", 1);
        PreCreateActivity compose = composeWithALipPack();
        ((ViewGroup) compose.findViewById(R.id.recyclerview_activity_selector_make_color_drawing)).getChildAt(1).performClick();
        MakeupBagsMethodsEntry method = ReflectionHelpers.getField(compose, "selectedMethod");
        assertEquals("满涂", method.name);
        // its preview ends here, not in the next test
        final Dialog loading = ReflectionHelpers.getField(compose, "loadingDialog");
        // Waits for the private loadingDialog to close so the preview's work does not run on into
        // the next test.
        assertTrue(await(new Condition() {
            public boolean holds() {
                return !loading.isShowing();
            }
        }));
    }

    private static Condition toast(final String text) {
        // Matches the latest toast exactly; a later toast replaces it, so the condition belongs
        // right after the action that shows it.
        return new Condition() {
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** A tutorial saved as the compose screen saves it opens on the study screen with its step: the method's colour. */
    @Test
    public void studyASavedTutorial() throws Exception {
        signIn();
        uploadPortrait();
        // Builds the tutorial as the compose screen would: one brand colour keyed by method id
        // bagMethod1, sent through the app's own SaveMakeupRequest.
        ColorEntry red = new ColorEntry();
        red.name = "正红";
        red.brandName = "花间";
        red.colors = new int[] {-3665874};
        Map<String, ColorEntry> colours = new LinkedHashMap<String, ColorEntry>();
        colours.put("bagMethod1", red);
        // A one-element array lets the anonymous listener hand back the saved Tutorial; await
        // polls until it is set.
        final Tutorial[] saved = {null};
        NetworkManager.getInstance(app).sendRequest(new SaveMakeupRequest(app, null, colours, "我的红唇", null),
                new ResponseListener<Boolean>() {
                    public void onResponse(NetResponse response, Boolean success, NetError error) {
                        saved[0] = (Tutorial) response.getResult();
                    }
                });
        assertTrue(await(new Condition() {
            public boolean holds() {
                return saved[0] != null;
            }
        }));
        // mPosition 0 opens the tutorial's first step, which must show the colour's name and
        // brand.
        final Activity study = open(BagsStudyActivity.class, new Intent(app, BagsStudyActivity.class)
                .putExtra("mPosition", 0).putExtra("tutorialId", saved[0].Id));
        assertTrue(await(new Condition() {
            public boolean holds() {
                return text(study.getWindow().getDecorView(), R.id.brand_color_name).equals("正红");
            }
        }));
        assertEquals("花间", text(study.getWindow().getDecorView(), R.id.brand_name));
        // The stage layout is expected to hold three child views for this one-step tutorial.
        assertEquals(3, ((ViewGroup) study.findViewById(R.id.layout_stage)).getChildCount());
    }

    /** Adding a brand to a type's pack lists the brands with a series of that type, those of my packs marked. */
    @Test
    public void brandsOfAType() throws Exception {
        signIn();
        // user1's lip pack names one brand, so that brand is the only one listed for the type and
        // carries isMine.
        post("cosmetics/pack/user/save", "cosmeticsTypeName=" + URLEncoder.encode("唇妆", "UTF-8") + "&cosmeticsPack="
                + URLEncoder.encode("[{\"cosmeticsTypeName\":\"唇妆\",\"brandName\":\"花间\"}]", "UTF-8"));
        Activity choice = open(ChoiceBrandActivity.class, new Intent(app, ChoiceBrandActivity.class)
                .putExtra("cosmeticsTypeName", "唇妆").putExtra("onlyputname", true));
        final ListView list = (ListView) choice.findViewById(R.id.listview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                // The adapter counts header and footer rows too, so content is present only once
                // the count passes the header count.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        }));
        // Items are the total minus headers and footers, and the first item sits at index
        // getHeaderViewsCount().
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        SortModel brand = (SortModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("花间", brand.getName());
        assertTrue(brand.isMine);
    }

    /** A shade's tag liked on its detail counts once per user, for every user who opens the shade. */
    @Test
    public void likeAShadesTag() throws Exception {
        signIn();
        post("cosmetics/saveOrCancel", "cosmeticsId=cosmetic1&brandId=brand1&seriesId=series1&isSave=true");
        ViewGroup tags = (ViewGroup) detailFromTheBag().findViewById(R.id.cosmetic_tags_layout);
        assertEquals("显白", text(tags.getChildAt(0), R.id.tag_name));
        // Before any like the count is hidden; two clicks on the tag must still leave a count of 1
        // on reopening, since likes count once per user.
        assertEquals(View.GONE, tags.getChildAt(0).findViewById(R.id.tag_count).getVisibility());
        tags.getChildAt(0).findViewById(R.id.layout_item_tag_bg).performClick();
        tags.getChildAt(0).findViewById(R.id.layout_item_tag_bg).performClick();
        idleFor(300);
        // opened again: one like, hers
        tags = (ViewGroup) detailFromTheBag().findViewById(R.id.cosmetic_tags_layout);
        assertEquals("1", text(tags.getChildAt(0), R.id.tag_count));
        assertEquals(View.GONE, tags.getChildAt(1).findViewById(R.id.tag_count).getVisibility());
        // another user sees her like counted
        ShareSaveUtil.doSaveUserID(app, "user2");
        final Activity other = open(BagsCosmeticDetailActivity.class, new Intent(app, BagsCosmeticDetailActivity.class)
                .putExtra("cosmeticsId", "cosmetic1").putExtra("seriesId", "series1"));
        assertTrue(await(new Condition() {
            public boolean holds() {
                return ((ViewGroup) other.findViewById(R.id.cosmetic_tags_layout)).getChildCount() > 0;
            }
        }));
        assertEquals("1", text(((ViewGroup) other.findViewById(R.id.cosmetic_tags_layout)).getChildAt(0), R.id.tag_count));
    }

    /** A type's pack page opens a brand's colours: her brands of that type with their colour counts, the brand's colours of it. */
    @Test
    public void coloursOfABrandInATypesPack() throws Exception {
        signIn();
        post("cosmetics/pack/user/save", "cosmeticsTypeName=" + URLEncoder.encode("唇妆", "UTF-8") + "&cosmeticsPack="
                + URLEncoder.encode("[{\"cosmeticsTypeName\":\"唇妆\",\"brandName\":\"花间\",\"brandId\":\"brand1\",\"brandCosmeticsColors\":"
                + "[{\"name\":\"正红\",\"brandName\":\"花间\",\"colors\":[-3665874],\"isBrand\":true}]}]", "UTF-8"));
        // A pack of another type and brand is saved too; the lip page must leave it out, so the
        // colour choice lists one brand.
        post("cosmetics/pack/user/save", "cosmeticsTypeName=" + URLEncoder.encode("底妆", "UTF-8") + "&cosmeticsPack="
                + URLEncoder.encode("[{\"cosmeticsTypeName\":\"底妆\",\"brandName\":\"云裳\",\"brandId\":\"brand2\"}]", "UTF-8"));
        // nothing starts the type's pack page: opened directly
        Activity packs = open(MineByTypeAcitvity.class, new Intent(app, MineByTypeAcitvity.class).putExtra("makeupbrandname", "唇妆"));
        final ListView rows = (ListView) packs.findViewById(R.id.makeup_detail_list);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return rows.getChildCount() > 2; // her pack between the header and the footer
            }
        }));
        assertEquals("花间", text(rows.getChildAt(1), R.id.item_brandname));
        // The brand row's edit button opens its colour choice, with the brand's two lip colours
        // and the user's brands of the type with their chosen-colour counts.
        rows.getChildAt(1).findViewById(R.id.item_edit_brand).performClick();
        final Activity choice = follow(packs);
        final ViewGroup colours = (ViewGroup) choice.findViewById(R.id.other_makeup_gridview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() == 2;
            }
        }));
        // The choice screen must stay open once its colours have loaded.
        assertFalse(choice.isFinishing());
        assertEquals("正红", text(colours.getChildAt(0), R.id.color_tv));
        assertEquals("豆沙", text(colours.getChildAt(1), R.id.color_tv));
        ViewGroup brands = (ViewGroup) choice.findViewById(R.id.makeup_list);
        assertEquals(1, brands.getChildCount());
        assertEquals("花间", text(brands.getChildAt(0), R.id.text_makeup_name));
        assertEquals("1", text(brands.getChildAt(0), R.id.tv_choice_count));
    }

    @Test
    public void aGuestIsSentToLogInToAddToTheBag() {
        // No signIn here, so the add button sends to LoginActivity with isNeedReturn, as the Me
        // tab does.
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

    /** Her lip pack of 花间 (no colours yet), then the brand's colour choice once its colours show. */
    private MakeupChoiceActivity chooseLipColoursOfHuajian() throws Exception {
        // The pack names the brand with no colours, so the choice starts with nothing picked; the
        // brand's two colours are awaited.
        post("cosmetics/pack/user/save", "cosmeticsTypeName=" + URLEncoder.encode("唇妆", "UTF-8") + "&cosmeticsPack="
                + URLEncoder.encode("[{\"cosmeticsTypeName\":\"唇妆\",\"brandName\":\"花间\"}]", "UTF-8"));
        MakeupChoiceActivity choice = open(MakeupChoiceActivity.class, new Intent(app, MakeupChoiceActivity.class)
                .putExtra("cosmeticsTypeName", "唇妆").putExtra("brand_name", "花间").putExtra("brandId", "brand1"));
        final ViewGroup colours = (ViewGroup) choice.findViewById(R.id.other_makeup_gridview);
        assertTrue(await(new Condition() {
            public boolean holds() {
                return colours.getChildCount() == 2;
            }
        }));
        return choice;
    }

    /** A brand colour picked and picked off again before saving is not kept; the other one picked is. */
    @Test
    public void aColourPickedOffBeforeSavingIsNotSaved() throws Exception {
        signIn();
        final MakeupChoiceActivity choice = chooseLipColoursOfHuajian();
        ViewGroup colours = (ViewGroup) choice.findViewById(R.id.other_makeup_gridview);
        assertEquals("正红", text(colours.getChildAt(0), R.id.color_tv));
        // Picks the first colour, unpicks it, then picks the second; the short idles let each
        // click's handling finish before the next.
        colours.getChildAt(0).performClick();
        idleFor(20);
        colours.getChildAt(0).performClick();
        idleFor(20);
        colours.getChildAt(1).performClick();
        idleFor(20);
        // The title bar's right button saves, and the screen finishes once the save is answered.
        choice.findViewById(R.id.common_right_btn).performClick();
        assertTrue(await(new Condition() {
            public boolean holds() {
                return choice.isFinishing();
            }
        }));
        // The backend must hold one lip pack whose colours are only the second one picked.
        JSONArray packs = ((JSONObject) post("cosmetics/pack/user/mineByType", "cosmeticsTypeName=" + URLEncoder.encode("唇妆", "UTF-8")))
                .getJSONArray("cosmeticsUserPackList");
        assertEquals(1, packs.length());
        JSONArray kept = packs.getJSONObject(0).getJSONArray("brandCosmeticsColors");
        assertEquals(1, kept.length());
        assertEquals("豆沙", kept.getJSONObject(0).getString("name"));
    }

    /** Back after picking a colour asks before leaving, rather than dropping the pick. */
    @Test
    public void backAfterPickingAColourAsksFirst() throws Exception {
        signIn();
        MakeupChoiceActivity choice = chooseLipColoursOfHuajian();
        ((ViewGroup) choice.findViewById(R.id.other_makeup_gridview)).getChildAt(0).performClick();
        idleFor(20);
        pressBack(choice);
        idleFor(20);
        assertFalse(choice.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
