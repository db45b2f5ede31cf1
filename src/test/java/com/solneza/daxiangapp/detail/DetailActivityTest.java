/*
 * Tests the listing detail page against the test backend. It covers loading the header, pictures
 * and related listings; sharing; collecting with a login round trip; the clue requests sent by the
 * reserve, call, bargain, price-cut and down-payment buttons; and the thumbnail toggle,
 * back-to-top and back result. Every page is opened through open(), which records its controller
 * in OPENED so the @After hook can destroy it, and tests poll with await until the page reflects
 * each reply.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static com.solneza.daxiangapp.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solneza.daxiangapp.TestBackend;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.PreViewPicActivity;

import io.reactivex.rxjava3.core.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.RelatedListingAdapter;
import app.category.ConfirmDialog;
import app.category.PhoneConfirmDialog;
import app.category.InputDialog;
import app.detail.ShareImageDownloader;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Shorthand for a page opened with only the listing id, so no share image url is passed.
     */
    static DetailActivity open(String id) {
        return open(new Intent().putExtra("id", id));
    }

    /** Opens the detail as a list row does, with these extras (id, and imgUrl for the share). */
    static DetailActivity open(Intent extras) {
        // Defaults go in first and putExtras(extras) last, so a caller's extra with the same key
        // replaces the default; typetitle 2 is what the back-press test later expects to get back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("url", "").putExtra("title", "t").putExtra("typetitle", 2).putExtras(extras);
        // setup() drives the page through creation and resume; the controller is kept so the page
        // can be destroyed after the test.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        OPENED.add(controller);
        DetailActivity a = controller.get();
        // The visible header is the ready signal every test relies on before reading fields or
        // clicking buttons.
        await(() -> a.headerLayout.getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Static so the static helpers can register pages; it outlives a single test and must be
     * emptied after each one.
     */
    static final List<ActivityController<DetailActivity>> OPENED = new ArrayList<>();

    /** Ends the pages that open() left open, so their refresh timers stop before the next test. */
    @After
    public void destroyOpened() {
        closeOpened();
    }

    /**
     * Destroys every recorded page, then clears the list so a later call never destroys the same
     * controller twice.
     */
    static void closeOpened() {
        for (ActivityController<DetailActivity> controller : OPENED) {
            controller.destroy();
        }
        OPENED.clear();
    }

    @Test
    public void loadFillsHeaderRelatedListingsAndRecordsTheVisit() {
        // Logging in first gives the visit a user to be recorded under; the token is kept to read
        // that user's browse list at the end.
        String token = TestBackend.login("13900100001");
        DetailActivity a = open("3");
        assertEquals("车源编号 3", a.vinView.getText().toString());
        assertEquals("46.8万元", a.priceView.getText().toString());
        // 5 pictures plus 2 group photos in the pager; the thumbnails keep the 5 and show 3
        assertEquals("1/7", a.pageIndexView.getText().toString());
        assertEquals(5, a.equipment.getImgs().size());
        assertSame(a.thumbnailAdapter, a.imageList.getAdapter());
        assertEquals(3, a.thumbnailAdapter.getItemCount());
        assertEquals(3, a.sellingTagLayout.getChildCount());
        // The related-listings search is built from listing 3, so it should carry its province id
        // and a tonnage window from 20 to 26.
        Map<String, String> q = SERVER.lastQuery("equipment/search");
        assertEquals("23", q.get("provinceId.eq"));
        assertEquals("20", q.get("tonnage.gte"));
        assertEquals("26", q.get("tonnage.lte"));
        assertFalse(a.dates.isEmpty());
        // The related adapter has one extra item for its header view, so its count is the list
        // size plus one.
        assertEquals(a.dates.size() + 1, a.searchAdapter.getItemCount());
        // a related-listing row bound again for a listing without a price cut drops the badge
        RelatedListingAdapter.DatesViewHolder row =
                (RelatedListingAdapter.DatesViewHolder) a.searchAdapter.onCreateViewHolder(a.recyclerView, 2);
        // Scans the related listings and keeps the last index tagged cutPriceEquipment and the
        // last index without it; the fixture is expected to contain both kinds.
        int cut = -1, plain = -1;
        for (int i = 0; i < a.dates.size(); i++) {
            boolean isCut = Arrays.asList(a.dates.get(i).getTagCodes()).contains("cutPriceEquipment");
            cut = isCut ? i : cut;
            plain = isCut ? plain : i;
        }
        // Positions are shifted by one past the header; binding the cut row and then the plain row
        // into the same holder checks that a reused holder hides the badge.
        a.searchAdapter.onBindViewHolder(row, cut + 1);
        assertEquals(View.VISIBLE, row.cutPriceLayout.getVisibility());
        a.searchAdapter.onBindViewHolder(row, plain + 1);
        assertEquals(View.GONE, row.cutPriceLayout.getVisibility());
        // without a header view the first row shows the first listing
        RelatedListingAdapter noHeader = new RelatedListingAdapter(a, a.dates);
        RelatedListingAdapter.DatesViewHolder first =
                (RelatedListingAdapter.DatesViewHolder) noHeader.onCreateViewHolder(a.recyclerView, 0);
        noHeader.onBindViewHolder(first, 0);
        assertEquals(a.dates.get(0).getTitle(), first.titleText.getText().toString());
        // The visit is recorded in the background, so the user's browse list is polled until it
        // holds the quoted id.
        await(() -> TestBackend.get("user/browse/findList", token).contains("\"3\""));
    }

    @Test
    public void sharesToTimelineMiniProgramAndPoster() throws Exception {
        // The WeChat checks below rely on this being done before the page is opened.
        Support.installWeChat();
        String pic = Support.picture("3");
        DetailActivity a = open(new Intent().putExtra("id", "3").putExtra("imgUrl", pic));
        // Waits until the page has cached the image fetched from imgUrl, since the moments
        // thumbnail is checked against that picture.
        await(() -> a.cachedBitmap != null);
        a.shareLayout.performClick();
        a.shareDialog.momentsButton.performClick();
        // the thumbnail is made from the listing's picture (the share's own download)
        Support.assertMomentsThumbnailFrom(pic);
        assertFalse(a.shareDialog.isShowing());
        // A share button closes the dialog, so shareLayout is clicked again before each of the
        // next two buttons.
        a.shareLayout.performClick();
        a.shareDialog.wechatButton.performClick();
        // 0 is the WeChat SDK's session scene, the one a chat share uses, as against the timeline
        // reached through momentsButton.
        assertEquals(0, Support.nextWeChatScene());
        a.shareLayout.performClick();
        a.shareDialog.posterButton.performClick();
        Intent poster = shadowOf(a).getNextStartedActivity();
        assertEquals(PreViewPicActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("3", poster.getStringExtra("id"));
        // The poster page gets the listing's 5 pictures, not the 7 pager pages.
        assertEquals(5, ((List<?>) poster.getSerializableExtra("list")).size());
    }

    @Test
    public void aFailedShareImageDownloadEndsInAnError() throws Exception {
        String pic = Support.picture("3");
        // Only the picture's own path is armed to fail, so the 404 reaches the downloader's fetch.
        SERVER.failNext(new java.net.URL(pic).getPath(), 404);
        // ShareImageDownloader serves as the ObservableOnSubscribe with a null context; awaitDone
        // waits up to 10 seconds for it to end, and it must end with an IOException.
        Observable.create(new ShareImageDownloader(null, pic)).test()
                .awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
    }

    @Test
    public void collectAfterA401LogsInAndRetriesThenUncollects() {
        // The page reads this stale token when it opens, so the first collect request is refused
        // and sends the user to login.
        PrefsManager.getInstance().prefs.edit().putString("token", "expired").commit();
        DetailActivity a = open("9");
        a.collectLayout.performClick();
        Intent[] login = new Intent[1];
        // Polls for an activity started for result with request code 3, capturing its intent in
        // the array so it can be checked and answered below.
        await(() -> (login[0] = Support.startedFor(shadowOf(a), 3)) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        String token = TestBackend.login("13900100002");
        // The backend login happens before result code 2 is handed back, so the page can pick up
        // the new token and repeat the collect.
        shadowOf(a).receiveResult(login[0], 2, new Intent());
        await(() -> "已收藏".equals(a.collectText.getText().toString()));
        assertTrue(TestBackend.get("user/collect/findList", token).contains("\"9\""));
        // A second click turns the favourite off, which is checked both on the label and on the
        // server's list.
        a.collectLayout.performClick();
        await(() -> "收藏".equals(a.collectText.getText().toString()));
        assertFalse(TestBackend.get("user/collect/findList", token).contains("\"9\""));
    }

    @Test
    public void aFailedOr401CollectEnablesTheButtonAgain() {
        TestBackend.login("13900100005");
        DetailActivity a = open("9");
        // The next collect update fails with 500; the button is disabled as soon as it is clicked
        // and must be enabled again once the failure arrives.
        SERVER.failNext("user/collect/upd", 500);
        a.collectLayout.performClick();
        assertFalse(a.collectLayout.isEnabled());
        await(a.collectLayout::isEnabled);
        // Setting the page's token field directly makes the next request unauthorised without
        // reopening; the button must be usable again once login has been launched.
        a.token = "expired";
        a.collectLayout.performClick();
        await(() -> Support.startedFor(shadowOf(a), 3) != null);
        assertTrue(a.collectLayout.isEnabled());
    }

    @Test
    public void reserveAfterLoginSendsTheNewToken() {
        // No login beforehand, so the reserve click first sends the user to login with request
        // code 2.
        DetailActivity a = open("7");
        a.reserveButton.performClick();
        Intent login = Support.startedFor(shadowOf(a), 2);
        String token = TestBackend.login("13900100006");
        shadowOf(a).receiveResult(login, 2, new Intent());
        ((InputDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The clue must carry the token obtained after the page opened, not the empty one it
        // started with.
        assertEquals(token, SERVER.lastQuery("crm/user-clue/addBuyUserClue").get("token"));
    }

    @Test
    public void callDialsTheSellerOrFallsBackToTheInquiry() {
        TestBackend.login("13900100003");
        DetailActivity a = open("1");
        // Listing 1 has a seller phone, so the call button starts a dial intent to that number.
        a.callButton.performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // Listing 2 gives no number, so the call falls back to an inquiry dialog prefilled with
        // the logged-in user's phone, and confirming it records a clue for listing 2 under the
        // call source label.
        DetailActivity b = open("2");
        b.callButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        assertEquals("13900100003", input.inputEdit.getText().toString());
        input.confirmButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Map<String, String> q = SERVER.lastQuery("crm/user-clue/addBuyUserClue");
        assertEquals("2", q.get("equipmentId"));
        assertEquals("电话咨询", q.get("sourceButton"));
    }

    @Test
    public void reserveBargainPriceCutAndDownPaymentSendClues() throws Exception {
        TestBackend.login("13900100004");
        DetailActivity a = open("7");
        a.reserveButton.performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.confirmButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("预约看车", SERVER.lastQuery("crm/user-clue/addBuyUserClue").get("sourceButton"));
        // Each button opens a phone-confirm dialog prefilled with the user's phone; confirming it
        // sends a clue whose sourceButton names that button.
        for (View button : new View[]{a.bargainButton, a.cutPriceButton, a.downPaymentButton}) {
            // The gate is reopened before every click because the three buttons are pressed back
            // to back.
            Support.openClickGate();
            button.performClick();
            PhoneConfirmDialog dialog = (PhoneConfirmDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("13900100004", dialog.phoneEdit.getText().toString());
            dialog.confirmButton.performClick();
            String kind = button == a.bargainButton ? "砍价" : button == a.cutPriceButton ? "降价" : "首付";
            // Polling on sourceButton makes sure this button's clue is the latest before its
            // equipmentId is checked.
            await(() -> kind.equals(SERVER.lastQuery("crm/user-clue/addBuyUserClue").get("sourceButton")));
            assertEquals("7", SERVER.lastQuery("crm/user-clue/addBuyUserClue").get("equipmentId"));
        }
    }

    @Test
    public void moreThumbnailsBackToTopAndTheResult() {
        DetailActivity a = open("1");
        // The more row switches the thumbnails between all 5 and the first 3, and the button label
        // changes with it.
        a.moreLayout.performClick();
        assertEquals(5, a.thumbnailAdapter.getItemCount());
        assertEquals("收起", a.moreButton.getText().toString());
        a.moreLayout.performClick();
        assertEquals(3, a.thumbnailAdapter.getItemCount());
        // Scrolls to the last related row and runs the main looper for 100 ms so the scroll
        // settles before checking that the list can scroll back up.
        a.recyclerView.scrollToPosition(a.searchAdapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.recyclerView.canScrollVertically(-1));
        a.topButton.performClick();
        // Two seconds of looper time covers the scroll back started by topButton.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.recyclerView.canScrollVertically(-1));
        // Back returns result code 3 with the listing id and the typetitle 2 that open() put in
        // the intent.
        a.onBackPressed();
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("equipmentid"));
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("typetitle", 0));
    }
}
