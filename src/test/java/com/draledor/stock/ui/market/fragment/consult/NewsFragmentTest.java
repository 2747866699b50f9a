/*
 * Tests the news list made by NewsFragment.newInstance against answers a broker server reads from
 * files. The answer method writes each JSON body, wrapped in a success envelope, at the path that
 * request maps to. The open method then starts the server, adds the fragment to a bare host and
 * pumps the main looper until the fragment's listener has fired and the test's own condition
 * holds. The tests cover rows with their date and tag labels, the empty state, the
 * financial-report header and the report-date click. Helpers find views by text and climb to the
 * list row that holds them.
 */
package com.draledor.stock.ui.market.fragment.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevo.config.AppConfigInitializer;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Predicate;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/**
 * A stock's news list (NewsFragment, made by newInstance as the IPO and detail pages make it) shows the news the
 * broker's server answers, its empty state when there is none, and the financial-report header of the report answer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * Prefix of every answer up to the data field. The answer method appends the body and one
     * closing brace to complete the object.
     */
    private static final String OK = "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":";
    /**
     * Fixed id that the host gives its root FrameLayout and the fragment is added into.
     */
    private static final int CONTAINER = 0x7f0a7778;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    /**
     * Maps a request path to its answer file. For example, /cms/content/stockNewsV8 becomes
     * POST/cms/content/stockNewsV8.json under the folder. Parent folders are made first because
     * Files.write does not create them.
     */
    private void answer(String path, String json) throws Exception {
        File file = new File(data.getRoot(), "POST" + path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (OK + json + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the news list of the HK stock 00700 and runs the main looper until done says so (or 5 s). */
    private View open(Predicate<View> done) throws Exception {
        // Each test calls open once, and stop closes the server that open started.
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", new StockBaseInfo("Tencent", "00700", 10000));
        NewsFragment fragment = NewsFragment.newInstance(false, args, "102");
        // One-element arrays let the lambdas write results, since a lambda can only capture
        // effectively final locals.
        boolean[] answered = {false};
        fragment.setListener(news -> answered[0] = true); // told once the news request is answered
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        View root = fragment.requireView();
        // Stops only when the news listener has fired and done holds, or after 100 rounds of about
        // 50 ms. If the news is answered but its rows are not bound yet, the loop keeps going.
        for (int i = 0; i < 100 && !(answered[0] && done.test(root)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs work posted after the last check, such as a report header bound after
        // the news.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    @Test
    public void newsFromTheServerShowAsRowsWithTheirLabels() throws Exception {
        answer("/cms/content/stockNewsV8", "{\"hasMoreData\":false,\"stockNewsList\":["
                + "{\"contentId\":\"11\",\"title\":\"Results beat forecasts\",\"releasedDate\":\"05-12\",\"contentType\":0,\"showTag\":1},"
                + "{\"contentId\":\"12\",\"title\":\"A special on games\",\"releasedDate\":\"05-11\",\"contentType\":2,\"showTag\":1},"
                + "{\"contentId\":\"13\",\"title\":\"Flash: shares up\",\"releasedDate\":\"05-10\",\"contentType\":3}]}");
        View root = open(v -> find(v, "Flash: shares up") != null);

        // The first item has contentType 0 and showTag 1. Its date stays bare, and its tag shows
        // the txt_dujia text.
        View first = row(root, "Results beat forecasts");
        assertEquals("05-12", text(first, com.dordevo.quotes.R.id.tv_news_time));
        TextView tag = first.findViewById(com.dordevo.quotes.R.id.tv_news_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals(root.getContext().getString(com.dordevo.quotes.R.string.txt_dujia), tag.getText().toString());
        // a special and a flash item name their kind after the date, and leave the label alone
        assertEquals("05-11·" + root.getContext().getString(com.dordevo.quotes.R.string.qt_news_special_tag),
                text(row(root, "A special on games"), com.dordevo.quotes.R.id.tv_news_time));
        // The special item also has showTag 1, yet its tag stays hidden because its kind already
        // goes after the date.
        assertEquals(View.GONE, row(root, "A special on games").findViewById(com.dordevo.quotes.R.id.tv_news_tag).getVisibility());
        assertEquals("05-10·" + root.getContext().getString(com.dordevo.quotes.R.string.qt_news_quick_tag),
                text(row(root, "Flash: shares up"), com.dordevo.quotes.R.id.tv_news_time));
        // With rows present, the no-data view must be gone.
        assertEquals(View.GONE, root.findViewById(com.dordevo.quotes.R.id.nodata).getVisibility());
    }

    @Test
    public void noNewsShowsTheEmptyState() throws Exception {
        answer("/cms/content/stockNewsV8", "{\"hasMoreData\":false,\"stockNewsList\":[]}");
        // The condition waits until the empty view shows, so the loop does not end at the listener
        // call alone.
        View root = open(v -> v.findViewById(com.dordevo.quotes.R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(com.dordevo.quotes.R.id.nodata).getVisibility());
        assertEquals(null, find(root, "Results beat forecasts"));
    }

    @Test
    public void aForecastReportHeadsTheListInItsCurrency() throws Exception {
        // The news list is empty, so only the report answer can give the page content. Its
        // showCurrency "1" is what the middle header must render as USD.
        answer("/cms/content/stockNewsV8", "{\"hasMoreData\":false,\"stockNewsList\":[]}");
        answer("/forum-v2/financialReport/getAnnOrPublishStockReport", "{\"publishStatus\":\"1\",\"reportYear\":\"2025\","
                + "\"reportQuarter\":\"Q3\",\"showDate\":\"2025-11-12\",\"showCurrency\":\"1\",\"showData\":[]}");
        View root = open(v -> v.findViewById(com.dordevo.quotes.R.id.top_head).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, root.findViewById(com.dordevo.quotes.R.id.top_head).getVisibility());
        String title = text(root, com.dordevo.quotes.R.id.tv_title);
        // The title is passed as the message so a failure prints it. XXX must not remain, meaning
        // every placeholder was filled from the answer.
        assertTrue(title, title.contains("2025") && title.contains("Q3") && !title.contains("XXX"));
        assertEquals(root.getContext().getString(com.dordevo.quotes.R.string.qt_estimated_value) + "(USD)",
                text(root, com.dordevo.quotes.R.id.form_middle_title));
        // a report counts as content even without news
        assertEquals(View.GONE, root.findViewById(com.dordevo.quotes.R.id.nodata).getVisibility());
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that lookup.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list row whose title is the given text. */
    private static View row(View root, String title) {
        View view = find(root, title);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        if (view == null) throw new AssertionError("no row " + title);
        return view;
    }

    /**
     * Depth-first, so the first match in child order wins. contentEquals compares the characters
     * of any CharSequence, including styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingTheReportDateOpensItsPreview() throws Exception {
        answer("/cms/content/stockNewsV8", "{\"hasMoreData\":false,\"stockNewsList\":[]}");
        answer("/forum-v2/financialReport/getAnnOrPublishStockReport", "{\"publishStatus\":\"1\",\"reportYear\":\"2025\","
                + "\"reportQuarter\":\"Q3\",\"showDate\":\"2025-11-12\",\"showCurrency\":\"1\",\"showData\":[],"
                + "\"previewUrl\":\"http://example.com/preview\"}");
        View root = open(v -> v.findViewById(com.dordevo.quotes.R.id.top_head).getVisibility() == View.VISIBLE);

        // The click is handled synchronously, so the started intent can be read at once from the
        // shadow activity.
        root.findViewById(com.dordevo.quotes.R.id.tv_date).performClick();
        android.content.Intent opened = shadowOf((android.app.Activity) root.getContext()).getNextStartedActivity();
        // Mapping a missing intent to null makes a failure show the expected URL against null, not
        // a NullPointerException.
        assertEquals("http://example.com/preview", opened == null ? null : String.valueOf(opened.getData()));
    }
}
