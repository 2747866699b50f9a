/*
 * Activity that lets the user pick one or several groups from a list passed in through the intent,
 * grouped and indexed by the first pinyin initial of each option. onCreate binds the views, and
 * initViews sets up the list, title bar, letter index bar and confirm button. loadData then reads
 * the extras, filters by type key, sorts and fills the adapter. Single-choice mode closes on the
 * first tap. Multiple-choice mode keeps checked beans in a map keyed by value until confirm is
 * tapped. finish packs whatever is selected into the result intent.
 */
package com.dordevo.screener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selection.IndustryGroupAdapter;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.PinyinUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.widget.QuickIndexBar;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.section.SectionHeaderDecoration;
import app.section.SectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 板块列表
 */


public class IndustryGroupsSelectionUI extends BaseActivity implements IndustryGroupAdapter.OnIndustryGroupClickListener{
    /**
     * Intent extra key; true turns on multiple choice, showing the confirm button and using
     * checkedMap.
     */
    public static final String EXA_MULTIPLE_CHOICE = "multiple_choice";

    QuickIndexBar QIBar;
    TextView study;
    IRecyclerView iRecyclerView;

    private ArrayList<SelectBean> selectBeans;

    private IndustryGroupAdapter adapter;
    private ArrayList<String> letters = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Position in the sorted pinYinBeans of the single chosen bean, or -1 for none; finish reads
     * it in single-choice mode.
     */
    private int checkedIndex = -1;

    private boolean multipleChoice = false;
    /**
     * Checked beans keyed by value, so beans sharing a value count once toward the selection.
     */
    private HashMap<String, PinYinSelectBean> checkedMap = new HashMap<>();

    private SectionHeaderDecoration sectionDecoration;
    private SectionHeaderDecoration.SectionProvider sectionProvider = new SectionHeaderDecoration.SectionProvider() {
        @Override
        public SectionItem getSection(int position) {
            // Builds the header for the item at position. The section index is the initial's place
            // in letters. The start is the first bean with that initial, size counts the
            // consecutive beans from there, and pos is the offset within the section. Example:
            // initials A, A, B, B, B with position 3 give startIndex 2, size 3, pos 1.
            char _char = adapter.getPinyinFirstAt(position);
            int index = letters.indexOf(String.valueOf(_char));

            int startIndex = 0;
            for (int i = 0; i < pinYinBeans.size(); i++) {
                if (pinYinBeans.get(i).getPinyinFirst() == _char) {
                    startIndex = i;
                    break;
                }
            }
            int size = 0;
            for (int i = startIndex; i < pinYinBeans.size(); i++) {
                if (pinYinBeans.get(i).getPinyinFirst() == _char) {
                    size += 1;
                } else {
                    break;
                }
            }
            int pos = position - startIndex;

            SectionItem item = new SectionItem(index, String.valueOf(_char));
            item.setSize(size);
            item.setPosition(pos);
            return item;
        }
    };

    //top
    HsTitleBar hsTitleBar;
    private TextView confirmView;

    private ArrayList<PinYinSelectBean> pinYinBeans;
    private String typeKey;

    private void refreshCheckedBeans() {
        // Rebuilds the map from each bean's checked flag and refreshes the count; single-choice
        // mode leaves everything untouched.
        if (multipleChoice) {
            checkedMap.clear();
            for (PinYinSelectBean bean : pinYinBeans) {
                if (bean.isChecked()) {
                    checkedMap.put(bean.getVal(), bean);
                }
            }
            updateSelectCount(checkedMap.values().size());
        }
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        MethodInfo.onClickEventEnter(v, IndustryGroupsSelectionUI.class);
        // Clears the index, map and count and unchecks each bean, refreshing the list once per
        // bean. With an empty list the loop body never runs, so nothing is reset.
        for (PinYinSelectBean selectBean : pinYinBeans) {
            checkedIndex = -1;
            checkedMap.clear();
            updateSelectCount(0);
            selectBean.setChecked(false);
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        MethodInfo.onClickEventEnter(v, IndustryGroupsSelectionUI.class);
        // finish, overridden below, builds the result from the current selection before closing.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 更新选中数量
     */
    private void updateSelectCount(int count) {
        // The count is formatted into the selected-count string resource shown on the confirm
        // view.
        confirmView.setText(String.format(ResourceUtils.getStringById(R.string.qt_stock_selection_select_count), count));
    }

    private void initViews() {
        confirmView = findViewById(R.id.tv_confirm);

        // getLayoutManager also stores the manager in the field the letter listener scrolls with.
        iRecyclerView.setLayoutManager(getLayoutManager());
        sectionDecoration = new SectionHeaderDecoration(this, sectionProvider);
        iRecyclerView.addItemDecoration(sectionDecoration);

        String btnStr = getIntent().getStringExtra("btnStr");
        // The reset button uses the resource label unless the btnStr extra is non-empty.
        TextView btnRight = hsTitleBar.addTextForRight(R.string.cm_reset, this::onResetClick);
        if (!TextUtils.isEmpty(btnStr)) {
            btnRight.setText(btnStr);
        }
        hsTitleBar.setRightViewVisibility(View.VISIBLE);

        QIBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Scrolls to the adapter position of the first bean whose initial matches the
                // tapped letter. The search stops at that first matching bean even when the
                // adapter returns -1.
                for (int i = 0; i < pinYinBeans.size(); i++) {
                    if (letter.equals(pinYinBeans.get(i).getPinyinFirst() + "")) {
                        int position = adapter.indexOfPinyin(pinYinBeans.get(i).getPinyinFirst());
                        if (position != -1) {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }

            @Override
            public void onReset() {
            }
        });

        confirmView.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Returns the position of the first checked bean, or -1 when none is checked.
     */
    private int findCheckedIndex() {
        int index = -1;
        for (int i = 0; i < pinYinBeans.size(); i++) {
            if (pinYinBeans.get(i).isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void loadData() {
        // The SelectBean extra must be present, since its size is read below without a null check.
        selectBeans = getIntent().getParcelableArrayListExtra("SelectBean");
        typeKey = getIntent().getStringExtra("Key");
        String title = getIntent().getStringExtra("title");
        String study = getIntent().getStringExtra("study");
        multipleChoice = getIntent().getBooleanExtra(EXA_MULTIPLE_CHOICE, false);

        if (multipleChoice) {
            confirmView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setVisibility(View.GONE);
        }
        hsTitleBar.setTitleText(title);

        if (StringUtils2.isNonBlank(study)) {
            this.study.setText(study);
            this.study.setVisibility(View.VISIBLE);
        } else {
            this.study.setVisibility(View.GONE);
        }

        ArrayList<String> list = new ArrayList<>();
        pinYinBeans = new ArrayList<>();


        for (int i = 0; i < selectBeans.size(); i++) {
            // A blank Key extra keeps every bean; otherwise only beans whose type equals the key
            // are kept.
            if (StringUtils2.isBlank(typeKey) || selectBeans.get(i).getType().equals(typeKey)) {
                PinYinSelectBean bean = new PinYinSelectBean(selectBeans.get(i));
                list.add(bean.getPinyinFirst() + "");
                pinYinBeans.add(bean);
            }
        }
        // Sorting by initial puts beans sharing an initial next to each other, which getSection
        // and the letter listener rely on. checkedIndex is found after sorting so that it points
        // into the sorted list.
        Collections.sort(pinYinBeans);
        checkedIndex = findCheckedIndex();
        refreshCheckedBeans();

        // The set drops duplicate initials before they are ordered for the index bar.
        HashSet<String> hashSet = new HashSet<>(list);
        letters = new ArrayList<>(hashSet);

        // 使用Collections.sort()方法进行排序
        Collections.sort(letters, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Letters sort ascending with '#' last; for example '#', 'B', 'A' become A, B, #.
                char letter1 = TextUtils.isEmpty(o1) ? '#' : o1.charAt(0);
                char letter2 = TextUtils.isEmpty(o2) ? '#' : o2.charAt(0);
                if (letter1 == '#') return 1;
                if (letter2 == '#') return -1;
                return letter1 - letter2;
            }
        });

        QIBar.setLetters(letters);


        // getAdapter creates the adapter field, so it must run before setEditMode.
        iRecyclerView.setAdapter(getAdapter());
        adapter.setEditMode(multipleChoice);

        // Brings position checkedIndex minus 3 into view so rows above the checked item show;
        // index 10 scrolls to 7, and -1 clamps to 0.
        iRecyclerView.scrollToPosition(Math.max(0, checkedIndex - 3));
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        Intent intent = new Intent();
        // Multiple choice returns the map's beans as a list only when at least one is checked;
        // single choice returns the bean at checkedIndex. The result code is 1 either way, and
        // with nothing chosen the intent has no SelectBean extra.
        if (multipleChoice) {
            if (checkedMap.values().size() > 0) {
                ArrayList<PinYinSelectBean> values = new ArrayList<>(checkedMap.values());
                intent.putExtra("SelectBean", values);
            }
        } else {
            if (checkedIndex >= 0) {
                intent.putExtra("SelectBean", pinYinBeans.get(checkedIndex));
            }
        }
        setResult(1, intent);
        super.finish();
    }

    protected RecyclerView.Adapter getAdapter() {
        adapter = new IndustryGroupAdapter(pinYinBeans, this);
        return adapter;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_stockselection_industry_ui);
        QIBar = findViewById(R.id.qib);
        hsTitleBar = findViewById(R.id.hs_title_bar);
        study = findViewById(R.id.study);
        iRecyclerView = findViewById(R.id.iRecyclerView);
        initViews();
        // loadData runs after initViews because it uses confirmView, which initViews looks up.
        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onIndustryGroupItemClick(int position, PinYinSelectBean bean) {
        // Multiple choice toggles the value in the map, then resyncs every bean's checked flag
        // from the map so beans sharing a value flip together. Single choice checks only the
        // tapped position and closes at once, returning that bean.
        if (multipleChoice) {
            if (checkedMap.get(bean.getVal()) == null) {
                checkedMap.put(bean.getVal(), bean);
            } else {
                checkedMap.remove(bean.getVal());
            }
            updateSelectCount(checkedMap.values().size());

            for (int i = 0; i < pinYinBeans.size(); i++) {
                pinYinBeans.get(i).setChecked(checkedMap.containsKey(pinYinBeans.get(i).getVal()));
            }
            adapter.notifyDataSetChanged();
        } else {
            checkedIndex = position;
            for (int i = 0; i < pinYinBeans.size(); i++) {
                pinYinBeans.get(i).setChecked(i == checkedIndex);
            }
            adapter.notifyDataSetChanged();
            finish();
        }

    }


    public static class PinYinSelectBean extends SelectBean implements Comparable<PinYinSelectBean> {

        public String pinyin;

        /**
         * Copies option, value and checked state from the source bean and derives the pinyin
         * initials from the option text.
         */
        public PinYinSelectBean(SelectBean bean) {
            setOption(bean.getOption());
            setVal(bean.getVal());
            setChecked(bean.isChecked());
            pinyin = PinyinUtils.toPinyinInitials(bean.getOption());
        }


        public char getPinyinFirst() {
            // '#' marks an option that has no initials.
            if (TextUtils.isEmpty(pinyin)) return '#';
            return pinyin.charAt(0);
        }

        @Override
        public int compareTo(@NonNull PinYinSelectBean o) {
            // Orders by first initial only, with '#' after every letter. Beans with the same
            // initial compare equal, so their input order is kept by the stable Collections.sort.
            char letter = TextUtils.isEmpty(pinyin) ? '#' : pinyin.charAt(0);
            char otherLetter = TextUtils.isEmpty(o.pinyin) ? '#' : o.pinyin.charAt(0);
            if (letter == '#') return otherLetter == '#' ? 0 : 1;
            if (otherLetter == '#') return -1;
            return letter - otherLetter;
        }
    }


}
