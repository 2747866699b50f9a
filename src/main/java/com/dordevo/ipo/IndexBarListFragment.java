/*
 * Shows a letter-indexed list of industries, cornerstone investors or sponsors parsed from a JSON
 * argument, with a search box that filters it. config builds the arguments, and onCreate parses
 * and sorts the list and collects its first letters before onCreateView builds the views. Typing
 * runs a search on an RxJava io thread, and a result is shown only if it still matches the latest
 * keyword. Both lists share one adapter, which showRecycler and showSearchResult refill as they
 * swap visibility. Tapping a row returns it to the host activity with result code 10000 and
 * finishes that activity.
 */
package com.dordevo.ipo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.ipos.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.StickyHeaderDecoration;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.ui.market.SearchEditText;
import com.draledor.stock.ui.market.widget.scroll.Contact;
import com.draledor.stock.ui.search.ContactGroup;
import com.draledor.stock.ui.usercenter.countrylist.IndexBar;
import com.draledor.stock.ui.widget.SimpleTextWatcher;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.ui.click.SingleClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexBarListFragment extends LazyFragment {

   private RelativeLayout noDataLayout;
    private TextView noDataText;
    private final static String INDEXBAR_LIST = "indexbar_contact_list";
    private final static String INDEXBAR_TYPE = "indexBar_type";
    private HsTitleBar titleBar;
    private SearchEditText searchEditText;
    private RecyclerView searchRecycler;
    private RecyclerView contactRecycler;
    private IndexBar indexBar;
    private String indexType;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager searchLayoutManager;
    private HeaderFooterAdapter<Contact> adapter;
    /**
     * Full list, sorted in onCreate; letter jumps and sticky headers look up rows by position in
     * it.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Distinct first letters in the order they first appear in the sorted list; this is what the
     * index bar shows.
     */
    private ArrayList<String> letters = new ArrayList<>();

    /**
     * Holds only the latest search subscription, which onDestroy disposes.
     */
    private Disposable disposable;
    /**
     * Keyword of the newest search; null once the box is cleared, so results still arriving are
     * dropped.
     */
    private String searchWord;

    /**
     * An empty or null result hides both lists and the index bar and shows the no-match layout;
     * otherwise the shared adapter gets the results and only the search list is shown.
     */
    private void showSearchResult(List<Contact> result) {
        if (CollectionUtils2.isEmptyCollection(result)) {
            contactRecycler.setVisibility(View.GONE);
            searchRecycler.setVisibility(View.GONE);
            indexBar.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setData(result);
            searchRecycler.setVisibility(View.VISIBLE);
            contactRecycler.setVisibility(View.GONE);
            indexBar.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the full list back into the shared adapter, because search results may have replaced
     * it.
     */
    private void showRecycler() {
        adapter.setData(contacts);
        noDataLayout.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
        contactRecycler.setVisibility(View.VISIBLE);
        indexBar.setVisibility(View.VISIBLE);
    }

    private void bindListener() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = TextFormatUtils.toStringOrEmpty(s);
                if (!TextFormatUtils.isBlank(text)) {
                    searchKeyword(TextFormatUtils.toStringOrEmpty(s));
                } else {
                    // Clearing searchWord makes onSearchResult drop any search still running,
                    // because equals(null) is false.
                    searchWord = null;
                    showRecycler();
                }
            }
        });
        searchEditText.setOnClearListener(new SearchEditText.ClearListener() {
            @Override
            public void onClear() {
                // After the clear button is pressed, the field is focused again and the keyboard
                // reopens so the user can type at once.
                searchEditText.focus();
                UiUtil.showSoftInput(activity, searchEditText.getEditText());
            }
        });

        indexBar.setOnLetterChangeListener(new IndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int position, String letter) {
                // Linear scan of the sorted list for the first contact whose first letter matches,
                // ignoring case, which is then scrolled to the top. For example, "c" matches a
                // group starting "C". If no contact has that letter, nothing scrolls.
                for (int i = 0; i < contacts.size(); i++) {
                    if (letter.compareToIgnoreCase(contacts.get(i).getFirstLetter()) == 0) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Runs search synchronously. In searchKeyword it is called after observeOn(io), so it runs on
     * an io thread. The signal, which equals the keyword, becomes the group title that
     * onSearchResult compares.
     */
    private ObservableSource<ContactGroup> buildSearchObservable(String keyword, String signal) throws Exception {
        List<Contact> result = search(keyword);
        return Observable.just(new ContactGroup(signal, result));
    }

    /**
     * Drops stale results. If the user types "ab" and then "abc", the "ab" result arrives with
     * title "ab" while searchWord is "abc", so it is ignored.
     */
    private void onSearchResult(ContactGroup signalList) throws Exception {
        if (signalList.title.equals(searchWord)) {
            showSearchResult(signalList.contacts);
        }
    }

    /**
     * Each text change starts a new chain and replaces the stored disposable. Earlier chains still
     * finish, but onSearchResult filters out their results.
     */
    private void searchKeyword(final String keyword) {
        // 交给主线程进行结果接收处理
        searchWord = keyword;
        // The first observeOn moves the search onto the io scheduler; the second brings the result
        // back to the main thread before views are touched.
        disposable = Observable.just(keyword)
                .observeOn(Schedulers.io())
                .flatMap(s -> buildSearchObservable(keyword, s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onSearchResult(data));
    }

    /**
     * keyString selects titles and click behaviour and should be one of the three type strings
     * handled in initViews. dataString is the JSON list of contacts.
     */
    public static Bundle config(String keyString, String dataString) {
        Bundle b = new Bundle();
        b.putString(IndexBarListFragment.INDEXBAR_TYPE, keyString);
        b.putString(IndexBarListFragment.INDEXBAR_LIST, dataString);
        return b;
    }

    private void initViews() {
        // indexType must be non-null, because switching on a null String throws
        // NullPointerException. Any other unknown value leaves the layout's default texts.
        switch (indexType) {
            case "indexBar_type_industry": {
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.ipo_industry_list));
                searchEditText.setHint(ResourceUtils.getStringById(R.string.ipo_search_industry));
                noDataText.setText(ResourceUtils.getStringById(R.string.ipo_no_match_industry));
                break;
            }
            case "indexBar_type_cornerstone": {
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.ipo_cornerstone_lists));
                searchEditText.setHint(ResourceUtils.getStringById(R.string.ipo_search_cornerstone));
                noDataText.setText(ResourceUtils.getStringById(R.string.ipo_no_match_cornerstone));
                break;
            }
            case "indexBar_type_sponsor": {
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.ipo_sponspor_list));
                searchEditText.setHint(ResourceUtils.getStringById(R.string.ipo_search_sponspor));
                noDataText.setText(ResourceUtils.getStringById(R.string.ipo_no_match_sponspor));
                break;
            }
        }
    }

    /**
     * Digits-only keys match as case-sensitive substrings of the id or code, for example "700"
     * matching code "00700". Any other key matches, ignoring case, against the non-blank name,
     * pinyin, Chinese, English and traditional names and the code, so "ten" matches "Tencent". The
     * break adds each contact at most once, and a blank key returns an empty list.
     */
    private List<Contact> search(String key) {
        List<Contact> data = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) {
            return data;
        }
        boolean searchKey = TextFormatUtils.isDigitsOnly(key);
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);

            String ids = contact.getId();
            String nameEN = contact.getCode();
            if (!searchKey) {
                List<String> targets = new ArrayList<>();
                if (TextFormatUtils.isNonBlank(contact.getName())) {
                    targets.add(contact.getName());
                }
                if (TextFormatUtils.isNonBlank(contact.getPinyin())) {
                    targets.add(contact.getPinyin());
                }
                if (TextFormatUtils.isNonBlank(contact.getNameCn())) {
                    targets.add(contact.getNameCn());
                }
                if (TextFormatUtils.isNonBlank(contact.getNameEn())) {
                    targets.add(contact.getNameEn());
                }
                if (TextFormatUtils.isNonBlank(contact.getNameTC())) {
                    targets.add(contact.getNameTC());
                }
                if (TextFormatUtils.isNonBlank(contact.getCode())) {
                    targets.add(contact.getCode());
                }
                String lowerCaseKey = key.toLowerCase();
                for (String target : targets) {
                    if (target.toLowerCase().contains(lowerCaseKey)) {
                        data.add(contact);
                        break;
                    }
                }
            } else {
                if (ids.contains(key) || nameEN.contains(key)) {
                    data.add(contact);
                }
            }
        }
        // Sorted with Contact's natural order, the same order as the full list.
        Collections.sort(data);
        return data;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contacts stays an empty list and indexType stays null.
        if (getArguments() != null) {
            this.indexType = getArguments().getString(IndexBarListFragment.INDEXBAR_TYPE);
            this.contacts = JsonParseUtil.parseList(getArguments().getString(IndexBarListFragment.INDEXBAR_LIST), Contact.class);

            // Sorting before collecting letters keeps them in list order and puts each letter's
            // contacts next to each other, so the index bar's scan finds the start of a group.
            if (contacts != null) {
                Collections.sort(contacts);
                for (int i = 0; i < this.contacts.size(); i++) {
                    String letter = contacts.get(i).getFirstLetter();
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index_bar_list, container, false);
        titleBar = rootView.findViewById(R.id.hs_title_bar);
        searchEditText = rootView.findViewById(R.id.search_edit_text);
        noDataLayout = rootView.findViewById(R.id.no_data);
        noDataText = rootView.findViewById(R.id.no);
        searchRecycler = rootView.findViewById(R.id.search_recycle);
        contactRecycler = rootView.findViewById(R.id.recycle);
        indexBar = rootView.findViewById(R.id.index_bar);
        initViews();

        // One adapter serves both lists; a row shows only the name and hides the code view.
        adapter = new HeaderFooterAdapter<Contact>(getActivity(), R.layout.brokerlist_item) {
            @Override
            protected void convert(ItemViewHolder holder, final Contact contact) {
                TextView companyName = (TextView) holder.findView(R.id.tv_name);
                TextView companyCode = (TextView) holder.findView(R.id.tv_code);
                companyCode.setVisibility(View.GONE);
                companyName.setText(contact.getName());
                holder.getItemView().setBackgroundResource(R.drawable.item_press_selector);
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Industry rows return name and code, while sponsor and cornerstone rows
                        // return id and name, all under "cornerstone_" keys with result code
                        // 10000. An unknown type does nothing.
                        switch (indexType) {
                            case "indexBar_type_industry": {
                                Intent data = new Intent();
                                data.putExtra("cornerstone_name", contact.getName());
                                data.putExtra("cornerstone_code", contact.getCode());
                                if (getActivity() != null) {
                                    getActivity().setResult(10000, data);
                                    getActivity().finish();
                                }
                                break;
                            }
                            case "indexBar_type_sponsor":
                            case "indexBar_type_cornerstone": {
                                Intent data = new Intent();
                                data.putExtra("cornerstone_id", contact.getId());
                                data.putExtra("cornerstone_name", contact.getName());
                                if (getActivity() != null) {
                                    getActivity().setResult(10000, data);
                                    getActivity().finish();
                                }
                                break;
                            }
                        }
                    }
                });
            }
        };

        // Headers always read the full contacts list by position, and only contactRecycler gets
        // this decoration, so search results have no letter headers. A position past the end gives
        // null.
        StickyHeaderDecoration.Builder2 headerBuilder = StickyHeaderDecoration.Builder2.of(new StickyHeaderDecoration.HeaderProvider() {
            @Override
            public String getGroupName(int groupPosition) {
                //返回各组首字母
                if (contacts.size() > groupPosition) {
                    return contacts.get(groupPosition).getFirstLetter();
                }
                return null;
            }

            @Override
            public View createHeaderView(int groupPosition) {
                //绘制各组索引栏
                if (contacts.size() > groupPosition) {
                    @SuppressLint("InflateParams") View group = getLayoutInflater().inflate(R.layout.item_broker_header, null, false);
                    TextView textView = group.findViewById(R.id.tv);
                    //显示索引文字
                    textView.setText(contacts.get(groupPosition).getFirstLetter());
                    return group;
                }
                return null;
            }
        }).setHeaderHeight(UiUtil.dipToPxInt(44));
        contactRecycler.setAdapter(adapter);
        contactRecycler.addItemDecoration(headerBuilder.build());
        layoutManager = new LinearLayoutManager(getContext());
        contactRecycler.setLayoutManager(layoutManager);
        contactRecycler.setHasFixedSize(true);

        searchRecycler.setAdapter(adapter);
        searchLayoutManager = new LinearLayoutManager(getContext());
        searchRecycler.setLayoutManager(searchLayoutManager);
        searchRecycler.setHasFixedSize(true);
        // Starts on the full list, matching the initial visibility expected by showRecycler.
        adapter.setData(contacts);
        indexBar.setLetters(letters);
        bindListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the last search stops its main-thread callback from touching views after the
        // fragment is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
