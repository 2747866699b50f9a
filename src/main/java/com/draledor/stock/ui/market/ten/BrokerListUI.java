/*
 * Shows a searchable, letter-indexed list of brokers and either returns the one the user picks or
 * opens its holding page. Broker names come from a static cache in BrokerFragment or from the
 * broker API. They become sorted Contact items in contacts, which feed one adapter shared by two
 * RecyclerViews: the main list, with sticky letter headers and an IndexBar, and a search list.
 * Typing runs search off the main thread and swaps the shared adapter's data, and clearing the
 * text restores the full list. Picks made in result mode are kept in preferences as a
 * most-recent-first history of up to six entries, which a popup under the search box offers when
 * the box has focus and is empty.
 */
package com.draledor.stock.ui.market.ten;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.BrokerNameBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.SearchEditText;
import com.draledor.stock.ui.market.widget.scroll.Contact;
import com.draledor.stock.ui.search.ContactGroup;
import com.draledor.stock.ui.usercenter.countrylist.IndexBar;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.draledor.controls.recyclerView.StickyHeaderDecoration;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import router.ProviderHub;
import statistics.InputMethodHelper;
import handler.HandlerUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class BrokerListUI extends BaseActivity {

    /**
     * Preference key under which historyList is stored as a JSON array.
     */
    public static final String HISTORY_RECORD = "broker_list_history_record";
    /**
     * Intent extra that chooses between returning the pick to the caller (true, the default) and
     * opening the broker's holding page (false).
     */
    public static final String FOR_RESULT = "for_result";
    /**
     * Full broker list in sorted order. setBrokers replaces it as a whole, and search,
     * scrollToLetter, init and the sticky headers read it.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Distinct first letters in the order they first occur in contacts, handed to the index bar.
     * It is never cleared, so a second setBrokers call only appends letters not seen before.
     */
    private ArrayList<String> letters = new ArrayList<>();
    private SearchEditText searchEditText;
    private IndexBar indexBar;
    private RecyclerView searchRecycler;
    private RecyclerView mainRecycler;
    /**
     * One adapter shared by both recyclers; init and showSearchResults swap its data between
     * contacts and search results, so whichever recycler is visible shows the data set last.
     */
    private HeaderFooterAdapter<Contact> indexAdapter;
    private LinearLayoutManager mainLayoutManager;
    private LinearLayoutManager searchLayoutManager;
    /**
     * Holds only the latest search subscription; each keystroke replaces it.
     */
    private Disposable searchDisposable;
    private View noDataView;
    private ListPopupWindow popupWindow;
    /**
     * 搜索关键词
     */
    private String keyword;
    /**
     * Most recent pick first, capped at six entries by addToHistory.
     */
    private final LinkedList<Contact> historyList = new LinkedList<>();
    private boolean forResult = true;
    /**
     * Created together with popupWindow on the first showHistory call.
     */
    private ArrayAdapter<Contact> popupAdapter;

    @Nullable
    @Override
    protected String getPageTitle() {
        return "券商列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brokerlist);
        // Read before any listener is attached, so onContactSelected always sees the mode the
        // caller asked for.
        forResult = getIntent().getBooleanExtra(FOR_RESULT, true);

        searchEditText = findViewById(R.id.search_edit_text);
        indexBar = findViewById(R.id.index_bar);
        mainRecycler = findViewById(R.id.recycle);
        searchRecycler = findViewById(R.id.search_recycle);
        noDataView = findViewById(R.id.no_data);
        searchEditText.setHint(ResourceUtils.getStringById(R.string.qt_broker_search_hint));

        indexAdapter = getIndexAdapter();
        StickyHeaderDecoration decoration = buildLetterDecoration();

        mainRecycler.setAdapter(indexAdapter);
        mainRecycler.addItemDecoration(decoration);
        mainLayoutManager = new LinearLayoutManager(this);
        mainRecycler.setLayoutManager(mainLayoutManager);
        mainRecycler.setHasFixedSize(true);

        searchRecycler.setAdapter(indexAdapter);
        searchLayoutManager = new LinearLayoutManager(this);
        searchRecycler.setLayoutManager(searchLayoutManager);
        searchRecycler.setHasFixedSize(true);

        //获取数据并设置
        loadBrokerList();

        initListeners();

        restoreHistory();

        // Runs 500 ms later on the handler. If the box gains focus while its text is empty,
        // onSearchFocusChanged then opens the history popup.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.getEditText().requestFocus();
                InputMethodHelper.showKeyboard(searchEditText.getEditText(), getActivity());
            }
        }, 500);

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending search from calling onSearchResult and touching views after
        // the activity is gone.
        final Disposable disposable = this.searchDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Removes the preference entry stored under "broker_list" each time the page is created.
        PreferenceStore.getDefault().remove2("broker_list");
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        EventTracker2.logActivityEvent(this, new String[][]{
                {"page_title", "券商列表"},
        });
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Connects the text watcher, the clear button, focus changes and the index bar to the handlers
     * below.
     */
    private void initListeners() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the full list through init and reopens history if the box
                // has focus. Any other text closes the popup and starts a new search.
                if (TextUtils.isEmpty(TextFormatUtils.toStringOrEmpty(s))) {
                    init();
                    if (searchEditText.hasFocus()) {
                        showHistory();
                    }
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    searchBrokers(TextFormatUtils.toStringOrEmpty(s));
                }
            }
        });

        searchEditText.setOnClearListener(this::focusSearch);

        searchEditText.setOnSearchFocusChangedListener(this::onSearchFocusChanged);

        indexBar.setOnLetterChangeListener(this::scrollToLetter);
    }

    /**
     * Replaces historyList with what preferences hold; an empty or missing stored list leaves it
     * empty.
     */
    private void restoreHistory() {
        historyList.clear();

        final List<Contact> list = loadHistory();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            historyList.addAll(list);
        }
    }

    private void focusSearch() {
        searchEditText.focus();
        UiUtil.showSoftInput(getActivity(), searchEditText.getEditText());
    }

    /**
     * History appears only when the box gains focus while empty, the same rule the text watcher
     * uses.
     */
    private void onSearchFocusChanged(boolean hasFocus) {
        String keyword = searchEditText.getEditText().getText().toString();
        if (hasFocus && TextUtils.isEmpty(keyword)) {
            showHistory();
        }
    }

    /**
     * Scans contacts in order and scrolls the main list so that the first contact whose first
     * letter matches, ignoring case, sits at the top. If no contact matches, nothing moves.
     */
    private void scrollToLetter(int index, String letter) {
        for (int i = 0; i < contacts.size(); i++) {
            Contact item = contacts.get(i);
            int res = letter.compareToIgnoreCase(item.getFirstLetter());
            if (res == 0) {
                mainLayoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    /**
     * 显示历史记录下拉列表
     */
    private void showHistory() {
        // With no history there is nothing to show, so the popup is neither created nor shown.
        if (historyList.size() == 0) {
            return;
        }

        final View anchorView = searchEditText.getSearchLayout();
        // The popup and its adapter are built once and reused; later calls only refill the adapter
        // with the current history.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(this);
            popupWindow.setAnchorView(anchorView);
            popupAdapter = createHistoryAdapter();
            popupWindow.setAdapter(popupAdapter);
        }

        popupAdapter.clear();
        popupAdapter.addAll(historyList);

        // Showing is posted to the search view's message queue rather than done inline.
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                showPopup(anchorView);
            }
        });
    }

    /**
     * Sizes the popup to the anchor's width at the moment it is shown.
     */
    private void showPopup(View anchorView) {
        MethodInfo.onClickEventEnter(anchorView, BrokerListUI.class);
        popupWindow.setWidth(anchorView.getWidth());
        popupWindow.show();
        MethodInfo.onClickEventEnd();
    }


    /**
     * Records the keyword, then runs search on the io scheduler and delivers the ContactGroup on
     * the main thread. The keyword travels as the group's title so that onSearchResult can tell
     * which request a result belongs to.
     */
    private void searchBrokers(final String keyword) {
        this.keyword = keyword;
        searchDisposable = Observable.just(keyword)
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ContactGroup>>() {
                    @Override
                    public ObservableSource<ContactGroup> apply(String title) throws Exception {
                        return searchObservable(keyword, title);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ContactGroup>() {
                    @Override
                    public void accept(ContactGroup contactGroup) throws Exception {
                        onSearchResult(contactGroup);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed search leaves the current list as it is.
                    }
                });
    }

    /**
     * Drops any result whose title no longer equals the latest keyword. A slow search for "ab"
     * that finishes after "abc" was typed therefore cannot overwrite the newer results.
     */
    private void onSearchResult(final ContactGroup contactGroup) throws Exception {
        if (contactGroup.title.equals(keyword)) {
            showSearchResults(contactGroup.contacts);
        }
    }

    /**
     * Wraps the synchronous search in a one-item Observable for flatMap, so the search runs on the
     * thread flatMap runs on, here io.
     */
    private ObservableSource searchObservable(final String keyword, final String title) throws Exception {
        List<Contact> searchResult = search(keyword);
        ContactGroup group = new ContactGroup(title, searchResult);
        return Observable.just(group);
    }

    /**
     * Empty results hide both lists and the index bar and show the no-data view. Otherwise the
     * shared adapter takes the results and only the search list is shown.
     */
    private void showSearchResults(List<Contact> results) {
        if (CollectionUtils2.isEmptyCollection(results)) {
            mainRecycler.setVisibility(View.GONE);
            searchRecycler.setVisibility(View.GONE);
            indexBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            indexAdapter.setData(results);
            searchRecycler.setVisibility(View.VISIBLE);
            mainRecycler.setVisibility(View.GONE);
            indexBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes historyList as JSON. An empty list is never written, which is why clearHistory
     * removes the key instead.
     */
    private void saveHistory() {
        if (!historyList.isEmpty()) {
            String result = FastJsonInstrumentation.toJSONString(historyList);
            PreferenceStore.getDefault().putString2(HISTORY_RECORD, result);
        }
    }

    /**
     * Reads back the JSON written by saveHistory.
     */
    private List<Contact> loadHistory() {
        String json = PreferenceStore.getDefault().getString(HISTORY_RECORD, "");
        return JSON.parseArray(json, Contact.class);
    }

    /**
     * Row 0 of the popup is a fixed header with a clear action, and history entries follow one row
     * down, so getCount is the item count plus one. With three entries there are four rows, and
     * row 2 shows entry 1.
     */
    private ArrayAdapter<Contact> createHistoryAdapter() {
        return new ArrayAdapter<Contact>(this, 0) {

            @Override
            public int getCount() {
                return super.getCount() + 1;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // A recycled row may come from the other kind of row, so each branch below sets
                // the listeners and background it needs.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    if (!Objects.nonNull(inflater)) {
                        convertView = inflater.inflate(R.layout.item_broker_list, parent, false);
                    } else {
                        convertView = XMLParseInstrumentation.inflate(inflater, R.layout.item_broker_list, parent, false);
                    }
                }
                TextView tvName = convertView.findViewById(R.id.tv_name);
                TextView tvCode = convertView.findViewById(R.id.tv_code);

                // On the header row only the clear link acts, and the row itself gets no click
                // handler.
                if (position == 0) {
                    tvName.setText(ResourceUtils.getStringById(R.string.search_historical_records));
                    tvCode.setText(ResourceUtils.getStringById(R.string.broker_list_clear));
                    tvCode.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                    tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                    tvCode.setOnClickListener(v -> {
                        clearHistory(v);
                    });
                    convertView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
                    convertView.setOnClickListener(null);
                } else {
                    // Shifts back by one to skip the header row.
                    int realPosition = position - 1;
                    if (realPosition < getCount() && realPosition >= 0) {
                        final Contact item = getItem(realPosition);
                        if (item != null) {
                            tvName.setText(getContactName(item));
                            tvCode.setText(item.getCode());
                            tvCode.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                            tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                            convertView.setOnClickListener(v -> {
                                selectContact(item, v);
                            });
                        }
                    }
                    // Makes the code view unclickable so that a clear handler left on a recycled
                    // header view cannot fire on an entry row.
                    tvCode.setOnClickListener(null);
                    tvCode.setClickable(false);
                    convertView.setBackgroundResource(R.drawable.item_press_selector);
                }
                return convertView;
            }

            @SensorsDataInstrumented
            private void clearHistory(View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                historyList.clear();
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.has_clear_search_history));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                PreferenceStore.getDefault().remove2(HISTORY_RECORD);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @SensorsDataInstrumented
            private void selectContact(Contact item, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                onContactSelected(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * In result mode the pick goes into history, is returned with result code 10000 and extras
     * BROKERCODE and NAME, and the page finishes. Otherwise a StockBaseInfo carrying the code and
     * the localized name is passed to the broker holding page, and this page stays open. Only
     * result-mode picks are recorded in history.
     */
    private void onContactSelected(Contact contact) {
        if (forResult) {
            addToHistory(contact);
            Intent intent = new Intent();
            intent.putExtra("BROKERCODE", contact.getCode());
            intent.putExtra("NAME", getContactName(contact));
            setResult(10000, intent);
            finish();
        } else {
            final Bundle bundle = new Bundle();
            StockBaseInfo baseInfo = new StockBaseInfo();
            baseInfo.stockCode = contact.getCode();
            baseInfo.stockName = getContactName(contact);
            bundle.putParcelable("stock_base_info", baseInfo);
            ProviderHub.getPositionChangeProvider().startBrokerHold(getActivity(), bundle);
        }
    }

    /**
     * Moves the contact to the front, removing an equal existing entry first so it appears once,
     * then trims the list to six and saves it. With A..F stored, picking C gives C,A,B,D,E,F, and
     * picking a new G gives G,A,B,C,D,E.
     */
    private void addToHistory(Contact contact) {
        int index = historyList.indexOf(contact);
        if (index != -1) {
            historyList.remove(index);
        }
        historyList.addFirst(contact);

        if (historyList.size() > 6) {
            historyList.removeLast();
        }

        saveHistory();
    }

    /**
     * 搜索查询
     */
    public List<Contact> search(String keyword) {
        // A blank keyword yields an empty list. A keyword made only of digits matches any contact
        // whose code contains it as typed. Any other keyword is lowercased and matches if it
        // occurs in the lowercased simplified, traditional or English name, the pinyin or the
        // code. For example, "00" finds the code "1003", and "ab" finds a name containing "AB".
        // Matches are sorted by Contact's natural order.
        ArrayList<Contact> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        // Keeps the text as typed, because keyword is reassigned to its lowercase form inside the
        // loop.
        String numericKeyword = keyword;
        final boolean digitsOnly = TextFormatUtils.isDigitsOnly(keyword);
        final List<Contact> contacts = this.contacts;
        for (int i = 0; i < contacts.size(); i++) {
            Contact item = contacts.get(i);
            final String code = item.getCode();
            if (!digitsOnly) {
                List<String> contactInfos = new ArrayList<>();
                contactInfos.add(item.getNameCn());
                contactInfos.add(item.getNameTC());
                contactInfos.add(item.getNameEn());
                contactInfos.add(item.getPinyin());
                contactInfos.add(code);
                keyword = keyword.toLowerCase();
                for (String contactInfo : contactInfos) {
                    if (contactInfo.toLowerCase().contains(keyword)) {
                        result.add(item);
                        // One matching field is enough, and breaking here keeps a contact from
                        // being added once per matching field.
                        break;
                    }
                }
            } else if (code.contains(numericKeyword)) {
                result.add(item);
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * 设置索引条
     */
    private void setBrokers(List<BrokerNameBean> brokerStockListBean) {
        // An empty or missing list returns early and leaves the current list and index unchanged.
        if (CollectionUtils2.isEmptyCollection(brokerStockListBean)) {
            return;
        }
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < brokerStockListBean.size(); i++) {
            BrokerNameBean bean = brokerStockListBean.get(i);
            String name = "";
            // The name given to the Contact constructor follows the selected language: English,
            // then simplified Chinese, otherwise traditional. All three names are still stored for
            // search and getContactName.
            if (LanguageUtils.isEnglishSelected()) {
                name = bean.getBrokerNameEn();
            } else if (LanguageUtils.isSimplifiedChineseSelected()) {
                name = bean.getBrokerName();
            } else {
                name = bean.getBrokerNameTC();
            }
            Contact contact = new Contact(name);
            contact.setCode(bean.getBrokerCode());
            contact.setNameCn(bean.getBrokerName());
            contact.setNameEn(bean.getBrokerNameEn());
            contact.setNameTC(bean.getBrokerNameTC());
            contacts.add(contact);
        }
        // Sorting before the letters are collected makes the letters follow the order of the
        // sorted list.
        Collections.sort(contacts);
        this.contacts = contacts;
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            String letter = contact.getFirstLetter();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        // Pushes the new list to the shared adapter and the letters to the index bar.
        refreshIndex();
    }

    /**
     * Simplified Chinese takes precedence, then English, and traditional is the fallback.
     */
    private String getContactName(Contact contact) {
        if (LanguageUtils.isSimplifiedChineseSelected()) {
            return contact.getNameCn();
        } else if (LanguageUtils.isEnglishSelected()) {
            return contact.getNameEn();
        }
        return contact.getNameTC();
    }

    /**
     * 加载券商列表
     */
    private void loadBrokerList() {
        // Uses the static cache BrokerFragment.brokerNames when it has entries. Otherwise it
        // fetches every broker name, replaces the cache contents with the response and builds the
        // list from it.
        if (CollectionUtils2.isEmptyCollection(BrokerFragment.brokerNames)) {
            ApiLocator.getBrokerApi().queryAllBrokerNames().subscribe(new BaseActivity.GenericObserver<List<BrokerNameBean>>() {
                @Override
                public void onResult(@NonNull List<BrokerNameBean> list) {
                    BrokerFragment.brokerNames.clear();
                    BrokerFragment.brokerNames.addAll(list);
                    setBrokers(list);
                }
            });
        } else {
            setBrokers(BrokerFragment.brokerNames);
        }
    }

    /**
     * Each row shows the localized name and the code. Tapping a row whose code is blank shows a
     * toast instead of selecting it.
     */
    @NotNull
    private HeaderFooterAdapter<Contact> getIndexAdapter() {
        return new HeaderFooterAdapter<Contact>(getActivity(), R.layout.brokerlist_item) {
            @Override
            protected void convert(ItemViewHolder itemViewHolder, final Contact contact) {
                TextView tvName = (TextView) itemViewHolder.findView(R.id.tv_name);
                TextView tvCode = (TextView) itemViewHolder.findView(R.id.tv_code);

                tvName.setText(getContactName(contact));
                tvCode.setText(contact.getCode());

                itemViewHolder.getItemView().setBackgroundResource(R.drawable.item_press_selector);
                itemViewHolder.getItemView().setOnClickListener(new SingleClickListener() {

                    @Override
                    public void onMultiClick(View v) {
                        if (TextFormatUtils.isBlank(contact.getCode())) {
                            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.broker_holding_detail_no));
                            return;
                        }
                        onContactSelected(contact);
                    }
                });
            }
        };
    }

    /**
     * Restores the unfiltered view: full data in the shared adapter, main list and index bar
     * visible, search list and no-data view hidden.
     */
    private void init() {
        indexAdapter.setData(contacts);
        noDataView.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
        mainRecycler.setVisibility(View.VISIBLE);
        indexBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the adapter the full list and the index bar its letters.
     */
    private void refreshIndex() {
        indexAdapter.setData(contacts);
        indexBar.setLetters(letters);
    }

    /**
     * Sticky headers group main-list rows by first letter, and each header is 44 dp tall. Both
     * callbacks index into contacts and return null for a position past its end.
     */
    private StickyHeaderDecoration buildLetterDecoration() {
        return StickyHeaderDecoration.Builder2
                .of(new StickyHeaderDecoration.HeaderProvider() {
                    /**
                     * 获取分组名称
                     * @param adapterPosition 数据下标
                     */
                    @Override
                    public String getGroupName(int adapterPosition) {
                        if (contacts.size() > adapterPosition) {
                            return contacts.get(adapterPosition).getFirstLetter();
                        } else {
                            return null;
                        }
                    }

                    /**
                     * 生成header布局对象
                     * @param adapterPosition 数据下标
                     */
                    @Override
                    public View createHeaderView(int adapterPosition) {
                        if (contacts.size() > adapterPosition) {
                            LayoutInflater inflater = getLayoutInflater();
                            View view;
                            if (!Objects.nonNull(inflater)) {
                                view = inflater.inflate(R.layout.item_broker_header, null, false);
                            } else {
                                view = XMLParseInstrumentation.inflate(inflater, R.layout.item_broker_header, null, false);
                            }
                            TextView tvTitle = view.findViewById(R.id.tv);
                            tvTitle.setText(contacts.get(adapterPosition).getFirstLetter());
                            return view;
                        } else {
                            return null;
                        }
                    }
                })
                .setHeaderHeight(UiUtil.dipToPxInt(44)).build();
    }
}
