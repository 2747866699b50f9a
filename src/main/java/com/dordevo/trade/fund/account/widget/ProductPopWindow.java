/*
 * Drop-down list for choosing one fund product. Rows show product names and the selected product
 * is drawn in the accent colour. A tap stores that product as the selection, sends it to the base
 * class callback and dismisses. The product list is held by reference, not copied, and each
 * showAsDropDown scrolls to the selection and rebinds all rows, so changes show on the next
 * opening; touching the background dismisses without a result.
 */
package com.dordevo.trade.fund.account.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.fund.account.bean.FundProductListBean;
import com.dordevo.widget.filter.FilterBasePopWindow;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

public class ProductPopWindow extends FilterBasePopWindow<FundProductListBean.FundProductBean> {
    RecyclerView recyclerView;
    View virtualBgView;

    private final List<FundProductListBean.FundProductBean> products;
    private FundProductListBean.FundProductBean selectedProduct;

    public ProductPopWindow(Context context, List<FundProductListBean.FundProductBean> products, FundProductListBean.FundProductBean selectedProduct) {
        super(context);
        this.products = products;
        this.selectedProduct = selectedProduct;

        View contentView = getContentView();
        setupViews(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ts_fund_product;
    }

    /**
     * Uses List.indexOf, which relies on the bean's equals, while row highlighting compares ids. A
     * selection absent from the list gives -1, clamped to 0, so the list opens at the top; a null
     * selection also gives 0.
     */
    private int getSelectedIndex() {
        int index = 0;
        if (!CollectionUtils2.isEmptyCollection(products) && selectedProduct != null) {
            index = products.indexOf(selectedProduct);
            index = Math.max(0, index);
        }
        return index;
    }

    private boolean onVirtualBgTouch(View view, MotionEvent motionEvent) {
        // Dismiss is posted so it runs after this touch dispatch; true consumes the touch.
        virtualBgView.post(ProductPopWindow.this::dismiss);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews(View contentView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setAdapter(adapter);

        virtualBgView.setOnTouchListener(this::onVirtualBgTouch);

        // Initial scroll for the first display; showAsDropDown repeats it.
        int index = getSelectedIndex();
        recyclerView.scrollToPosition(index);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Scrolling and rebinding before showing brings a product picked on an earlier opening
        // into view and highlights it.
        int index = getSelectedIndex();
        recyclerView.scrollToPosition(index);

        adapter.notifyDataSetChanged();

        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        recyclerView = contentView.findViewById(R.ViewIds.mainRecycler);
        virtualBgView = contentView.findViewById(R.ViewIds.virtualBg);
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.ViewIds.textView);
        }
    }

    /**
     * Initialized after the base constructor returns, so it is available to setupViews from the
     * constructor body but not during initViews.
     */
    private final RecyclerView.Adapter<ProductPopWindow.ProductViewHolder> adapter = new RecyclerView.Adapter<ProductPopWindow.ProductViewHolder>() {

        @Override
        public int getItemCount() {
            return CollectionUtils2.isEmptyCollection(products) ? 0 : products.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ProductPopWindow.ProductViewHolder holder, int position) {
            FundProductListBean.FundProductBean product = products.get(position);

            // TextUtils.equals treats two null ids as equal, so a product with a null id is
            // highlighted when the selection's id is also null.
            boolean check = selectedProduct != null && TextUtils.equals(product.id, selectedProduct.id);

            holder.nameView.setText(StringUtils2.isBlank(product.name) ? "--" : product.name);

            holder.nameView.setTextColor(check ? ResourceUtils.getColor(R.color.hs_accent) : ResourceUtils.getColor(R.color.hs_text_primary));
            // The lambda captures this position's bean at bind time, so the click reports the
            // product that row shows.
            holder.itemView.setOnClickListener(v -> onProductClicked(product, v));
        }

        @SensorsDataInstrumented
        private void onProductClicked(FundProductListBean.FundProductBean product, View v) {
            MethodInfo.onClickEventEnter(v, getClass());

            // Kept in the window so the highlight and scroll position follow this product the next
            // time it is shown.
            selectedProduct = product;

            if (callback != null) {
                callback.onResult(selectedProduct);
            }
            dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @NonNull
        @Override
        public ProductPopWindow.ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutId = R.layout.popup_fund_product_choice_item;
            View view = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
            return new ProductPopWindow.ProductViewHolder(view);
        }
    };
}
