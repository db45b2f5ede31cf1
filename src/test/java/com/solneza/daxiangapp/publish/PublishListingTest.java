/*
 * Covers publishing a listing. UploadEqActivity collects brand and model, place, year, selling
 * points and text fields, starting a picker for each choice. Submit opens EquModelPicActivity with
 * the chosen ids, and that screen uploads pictures and posts the listing. Each started activity is
 * built by hand from the intent the form started, and its result goes back through receiveResult,
 * so the form gets the same data as in the app. The first test ends by querying the search API to
 * prove the listing was stored.
 */
package com.solneza.daxiangapp.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.bean.FindPointBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.ui.EquModelActivity;
import com.solneza.daxiangapp.ui.EquModelPicActivity;
import com.solneza.daxiangapp.ui.FindPointActivity;
import com.solneza.daxiangapp.ui.UploadEqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** Issue 11: publishing a listing (UploadEq, its pickers, selling points, pictures). */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest {
    @Test
    public void publishesAListingThatSearchFinds() throws IOException {
        TestBackend.login("13900011101");
        UploadEqActivity form = Robolectric.buildActivity(UploadEqActivity.class).setup().get();
        form.brandText.performClick();
        // pick returns the picker's result code: 10 for brand (type 1), 20 for place (type 2) and
        // 30 for year (type 3). Brand and place each need three levels of rows.
        assertEquals(10, pick(form, 1, "挖掘机", "卡特彼勒", "336D2"));
        form.cityText.performClick();
        assertEquals(20, pick(form, 2, "四川省", "成都市", "武侯区"));
        form.dateText.performClick();
        assertEquals(30, pick(form, 3, "2019年"));
        assertEquals("挖掘机 卡特彼勒 336D2", form.brandText.getText().toString());
        assertEquals("四川省-成都市-武侯区", form.cityText.getText().toString());
        assertEquals("2019年", form.dateText.getText().toString());

        form.pointText.performClick();
        // The selling-points screen is read from the plain started queue, and its result is then
        // handed back by hand with code 40.
        Intent pointsIntent = shadowOf(form).getNextStartedActivity();
        FindPointActivity points = Robolectric.buildActivity(FindPointActivity.class, pointsIntent).setup().get();
        // The seven selling points load from the server, so the test waits for all of them.
        TestBackend.await(() -> points.pointList.size() == 7);
        // Rows 2 and 6 carry ids 3 and 7, which reach the picture screen as "3,7," with a trailing
        // comma.
        clickRow(points.recyclerView, 2);
        clickRow(points.recyclerView, 6);
        points.confirmButton.performClick();
        assertEquals(40, shadowOf(points).getResultCode());
        shadowOf(form).receiveResult(pointsIntent, 40, shadowOf(points).getResultIntent());
        assertEquals(2, form.adapter.getItemCount());

        form.hoursEdit.setText("4321");
        form.priceEdit.setText("56.5");
        form.phoneEdit.setText("13900011101");
        form.descEdit.setText("车况良好");
        form.submitButton.performClick();
        // With every field valid, submit starts the picture screen and carries the ids the pickers
        // chose.
        Intent picsIntent = shadowOf(form).getNextStartedActivity();
        assertEquals("23", picsIntent.getStringExtra("provinceId"));
        assertEquals("3851", picsIntent.getStringExtra("regionId"));
        assertEquals("4803", picsIntent.getStringExtra("modelId"));
        assertEquals("3,7,", picsIntent.getStringExtra("sellingIdList"));

        EquModelPicActivity pics = Robolectric.buildActivity(EquModelPicActivity.class, picsIntent).setup().get();
        // Pictures can only upload once the backend has supplied uploadToken.
        TestBackend.await(() -> pics.uploadToken != null);
        // Idling lays out the grid so child 0, the add cell, exists.
        idle();
        pics.picRecycler.getChildAt(0).findViewById(R.id.item_image_add).performClick();
        // Dialog item 0 is the gallery (request 188), and item 1 is the camera (909).
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(pics).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.intent.getComponent().getClassName());
        // Five generated JPEGs are uploaded, and each stored path is added to picPaths.
        shadowOf(pics).receiveResult(gallery.intent, Activity.RESULT_OK, media(pics, 5));
        TestBackend.await(() -> pics.picPaths.size() == 5);
        assertTrue(pics.picPaths.get(0).contains("com/equipment/"));

        pics.submitButton.performClick();
        TestBackend.await(pics::isFinishing);
        // Result code 100 is what the form waits for. Handed back below, it makes the form finish
        // too.
        assertEquals(100, shadowOf(pics).getResultCode());
        assertTrue(TestBackend.SERVER.lastQuery("equipment/user/add").get("firstPic").startsWith("/equipment/"));
        assertEquals("设备创建成功", ShadowToast.getTextOfLatestToast());
        shadowOf(form).receiveResult(picsIntent, 100, null);
        assertTrue(form.isFinishing());

        // Searches by model with hours held to exactly 4321 so only this listing matches. The year
        // comes back as 2019 without the suffix.
        Map<String, String> query = Map.of("modelId.eq", "4803", "hours.gte", "4321", "hours.lte", "4321");
        List<SearchBean.DatesBean> found = ApiSearch.getApiService().getSearchList(query).blockingFirst().getData().getDatas();
        assertEquals(1, found.size());
        assertEquals("56.5", found.get(0).getPrice());
        assertEquals("2019", found.get(0).getProductionDate());
        // The search result's image is the first uploaded path.
        assertEquals(pics.picPaths.get(0), found.get(0).getImgUrl());
    }

    @Test
    public void submitChecksRunInOrderWithTheirToasts() {
        UploadEqActivity form = Robolectric.buildActivity(UploadEqActivity.class).setup().get();
        // Nine checks run in order. Each pass taps submit, expects the next toast, then fills only
        // the field that check reads, so the next tap gets past it. Price 0 fails the
        // greater-than-zero check before 9 passes. Phone 1390001 has seven digits and fails the
        // length check before an 11-digit number passes.
        String[] toasts = {"请选择品牌、型号", "请停放地址", "请选择出厂时间", "请输入小时数", "请输入期望售价",
                "请输入大于0的金额", "请输入手机号码", "手机号码位数不正确", "请车况描述"};
        TextView[] fills = {form.brandText, form.cityText, form.dateText, form.hoursEdit, form.priceEdit,
                form.priceEdit, form.phoneEdit, form.phoneEdit, form.descEdit};
        String[] values = {"b", "c", "2019年", "100", "0", "9", "1390001", "13900011102", "d"};
        for (int i = 0; i < toasts.length; i++) {
            form.submitButton.performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // No screen starts while any check fails.
            assertNull(shadowOf(form).getNextStartedActivity());
            fills[i].setText(values[i]);
        }
    }

    @Test
    public void priceWatcherKeepsThreeDigitsTwoDecimalsAndOneLeadingZero() {
        UploadEqActivity form = Robolectric.buildActivity(UploadEqActivity.class).setup().get();
        // Pairs of typed text and what the price watcher keeps. "12345" becomes "123" (three
        // integer digits), "1.239" becomes "1.23" (two decimals), a lone "." gains a leading 0,
        // and "05" or "0123" are cut back to "0".
        String[][] cases = {{"12345", "123"}, {"1234", "123"}, {"1.239", "1.23"}, {".", "0."}, {"05", "0"},
                {"0123", "0"}, {"0.5", "0.5"}, {"999.99", "999.99"}};
        for (String[] c : cases) {
            form.priceEdit.setText(c[0]);
            assertEquals(c[0], c[1], form.priceEdit.getText().toString());
            if (!c[0].equals(c[1])) {
                // When text was trimmed, the cursor must sit at the end of what was kept, e.g. 3
                // after "12345" becomes "123".
                assertEquals(c[0], c[1].length(), form.priceEdit.getSelectionEnd());
            }
        }
    }

    @Test
    public void pointsPreselectByWholeIdsAndNoneIsRefused() {
        FindPointActivity points = Robolectric.buildActivity(FindPointActivity.class,
                new Intent().putExtra("tagid", "11,5,")).setup().get();
        TestBackend.await(() -> points.pointList.size() == 7);
        for (FindPointBean.DataBean p : points.pointList) {
            assertEquals("point " + p.getId(), p.getId() == 5, p.isIsstate());
        }
        // Row 4 is expected to be the preselected point, and tapping it leaves none selected.
        clickRow(points.recyclerView, 4);
        points.confirmButton.performClick();
        assertEquals("请选择设备亮点", ShadowToast.getTextOfLatestToast());
        assertFalse(points.isFinishing());
    }

    @Test
    public void picturesMustBeFiveToTwentyAndARefusalKeepsTheForm() throws IOException {
        TestBackend.login("13900011103");
        // Model 9301 is not one of brand 48's, so the server refuses the listing.
        Intent listing = new Intent().putExtra("provinceId", "23").putExtra("cityId", "385").putExtra("regionId", "3851")
                .putExtra("categoryId", "4").putExtra("brandId", "48").putExtra("modelId", "9301").putExtra("hours", "10")
                .putExtra("bossDescription", "d").putExtra("price", "5").putExtra("productionDate", "2019年")
                .putExtra("phone", "13900011103");
        // The picture screen is built straight from listing extras, without going through the
        // form.
        EquModelPicActivity pics = Robolectric.buildActivity(EquModelPicActivity.class, listing).setup().get();
        TestBackend.await(() -> pics.uploadToken != null);
        pics.submitButton.performClick();
        // Submit with no pictures is refused.
        assertEquals("请先上传设备图片", ShadowToast.getTextOfLatestToast());
        pics.picRecycler.getChildAt(0).findViewById(R.id.item_image_add).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(pics).getNextStartedActivityForResult();
        // The camera's result carries the same media extra as the gallery's.
        assertEquals(909, camera.requestCode);
        shadowOf(pics).receiveResult(camera.intent, Activity.RESULT_OK, media(pics, 4));
        TestBackend.await(() -> pics.picPaths.size() == 4);
        pics.submitButton.performClick();
        assertEquals("请至少传5张图片", ShadowToast.getTextOfLatestToast());
        // Calls onActivityResult with the gallery code to add 17 more: 4 + 17 = 21, one over the
        // maximum of 20.
        pics.onActivityResult(188, Activity.RESULT_OK, media(pics, 17));
        TestBackend.await(() -> pics.picPaths.size() == 21);
        pics.submitButton.performClick();
        assertEquals("最多只能传20张图片", ShadowToast.getTextOfLatestToast());
        // The count check refuses before the spinner is shown.
        assertFalse(pics.loadView.isShowing());
        // Deleting the first picture brings the count to 20, which is allowed.
        pics.picRecycler.getChildAt(0).findViewById(R.id.item_image_delete).performClick();
        assertEquals(20, pics.picPaths.size());
        pics.submitButton.performClick();
        assertTrue(pics.loadView.isShowing());
        // The server refuses the listing, so the toast appears, the spinner is hidden and the
        // screen stays open.
        TestBackend.await(() -> "请选择品牌和型号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pics.loadView.isShowing());
        assertFalse(pics.isFinishing());
    }

    /** Starts the picker the form just asked for, taps the named rows and hands its result back. */
    private static int pick(UploadEqActivity form, int type, String... names) {
        // Takes the form's last started intent and checks its type. Each name is awaited because
        // every level of the picker loads from the server, and the picker finishes after its last
        // level.
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(type, request.getIntExtra("type", 0));
        EquModelActivity picker = Robolectric.buildActivity(EquModelActivity.class, request).setup().get();
        for (String name : names) {
            TestBackend.await(() -> picker.names.contains(name));
            clickRow(picker.findViewById(R.id.list), picker.names.indexOf(name));
        }
        assertTrue(picker.isFinishing());
        int code = shadowOf(picker).getResultCode();
        shadowOf(form).receiveResult(request, code, shadowOf(picker).getResultIntent());
        return code;
    }

    private static void clickRow(RecyclerView list, int position) {
        // Scrolling and idling make sure the row has a view holder before it is clicked.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What PictureSelector hands back: small JPEG files in the app's cache dir. */
    private static Intent media(Activity activity, int count) throws IOException {
        // Writes count 8×8 JPEGs at quality 80 into the cache dir, each wrapped as a LocalMedia
        // with its path, under the extra_result_media key.
        ArrayList<LocalMedia> list = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("pic", ".jpg", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(file.getPath());
            list.add(m);
        }
        return new Intent().putParcelableArrayListExtra("extra_result_media", list);
    }

}
