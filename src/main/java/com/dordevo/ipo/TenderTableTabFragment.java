/*
 * Wraps a TenderTableFragment in a pull-to-refresh container. The view is inflated and the pull
 * handler installed in onCreateView, while the child table fragment is added only on first
 * visibility. The handler reads the child's sticky list for pull checks and hands refreshes to the
 * child.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Objects;

@Instrumented
public class TenderTableTabFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider  {

    private PtrClassicFrameLayout ptrLayout;

    private RecyclerView stickyRecyclerView;

    /**
     * Both table fields are set to the same instance in addTableFragment. Until then both are
     * null.
     */
    private TenderTableFragment tableFragment;

    private TenderTableFragment activeTableFragment;

    private void initPtrHandler() {
        // Pulling starts disabled, so the handler only acts once something enables it.
        ptrLayout.setPtrEnable(false);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 首次检查时从表格子页面中取出列表
                if (stickyRecyclerView == null) {
                    // The list is looked up once and cached. This needs activeTableFragment to be
                    // set and its view created, which depends on onFirstVisible having run.
                    stickyRecyclerView = activeTableFragment.getView().findViewById(R.id.sticky_recycler_view);
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, stickyRecyclerView,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                activeTableFragment.onRefresh();
                // Ends the refresh header as soon as the child's onRefresh returns, without
                // waiting for its data.
                ptrLayout.refreshComplete();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.tender_table_tab_fragment, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.tender_table_tab_fragment, container, false);
        }
        // initView must run first, because initPtrHandler configures the ptrLayout it finds.
        initView(view);
        initPtrHandler();
        return view;
    }

    private void initView(View view) {
        ptrLayout = view.findViewById(R.id.tender_table_ptrFragment);
    }

    private void addTableFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        tableFragment = TenderTableFragment.newInstance("", "");
        // commit only schedules the transaction, so the child's view is not available right after
        // this call.
        transaction.add(R.id.table_fragment, tableFragment).commit();
        activeTableFragment = tableFragment;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        addTableFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return null;
    }
}
