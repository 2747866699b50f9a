/*
 * Shows the logged-in user's feedback entries as a timeline, paged by a server-issued sinceId
 * cursor with ten entries per page. On first visibility it loads the month labels and asks the
 * server to mark all feedback read. A refresh resets the cursor to "0" and clears the adapter
 * before adding the new page. Load-more continues from the cursor returned by the last response,
 * and the footer is removed once the server reports no more data. convertItem binds each entry's
 * date parts and text, timeline connector lines chosen by position, an optional three-column image
 * grid, and only the first reply with its text and images.
 */
package com.draledor.stock.ui.usercenter.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;
import base.presenter.Presenter;

import com.dordevo.me.R;
import com.dordevo.me.net.ApiServices;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.usercenter.MefeedbackListitemBean;
import com.draledor.stock.bean.usercenter.ReplyInfoBean;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.utils.DateUtil;

import java.util.List;

/**
 * @description 我的反馈列表
 */
public class FeedbackListFragment<P extends Presenter> extends RecyclerFragment<MefeedbackListitemBean.DataListBean, P> {

    private String sinceId;
    /**
     * Updated from every non-null response; once false, the load-more footer is removed.
     */
    private boolean hasMore = true;
    /**
     * Filled in onFirstVisible and indexed by the month parsed from createdTime. If lookup fails,
     * the surrounding try/catch leaves the date fields blank.
     */
    private List<String> months;

    public static FeedbackListFragment newInstance() {
        FeedbackListFragment fragment = new FeedbackListFragment();
        Bundle args1 = new Bundle();
        fragment.setArguments(args1);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        recyclerView.removeItemDecoration(itemDecoration);
        pageSize = 10;
        // "0" is the starting cursor; onRefresh resets it to the same value.
        sinceId = "0";
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        months = DateUtil.getMonths();
        // The response body is ignored; the request only marks entries read on the server.
        ApiServices.getFeedbackApi().markAllFeedbackRead().observe(new ValueObserver<BaseBean>() {
            @Override
            public void onResult(@NonNull BaseBean value) {
            }
        });

    }

    @Override
    protected void convertItem(ItemViewHolder holder, MefeedbackListitemBean.DataListBean mefeedbackData) {
        // Clearing both date fields first keeps a recycled row from showing the previous entry's
        // date if parsing throws.
        holder.setText3(R.id.feedlist_day, "");
        holder.setText3(R.id.feedlist_month, "");
        try {
            holder.setText3(R.id.feedlist_day, String.valueOf(DateUtil2.parseDayOfMonth(mefeedbackData.createdTime)));
            holder.setText3(R.id.feedlist_month, months.get(DateUtil2.parseMonth(mefeedbackData.createdTime)));
        } catch (Exception e) {
        }


        holder.setText3(R.id.feedlist_feedcontent, mefeedbackData.content);
        LinearLayout replybgView = holder.findView(R.id.replay_layout);
        RecyclerView reimageview = holder.findView(R.id.ImgList_reply);
        LinearLayout listdiver_line = holder.findView(R.id.list_dvider_line);
        TextView list_lineup = holder.findView(R.id.line_uppart);
        TextView list_linedown = holder.findView(R.id.line_downpart);
        // Connector lines depend on position. With three entries, row 0 hides the upper line, row
        // 1 shows both lines, and row 2 hides the lower line and the divider. A lone entry hides
        // both lines and the divider.
        if (holder.getPosition() == 0) {
            if (adapter.getDataCount() == 1) {
                list_lineup.setVisibility(View.INVISIBLE);
                list_linedown.setVisibility(View.INVISIBLE);
                listdiver_line.setVisibility(View.GONE);
            } else {
                list_lineup.setVisibility(View.INVISIBLE);
                list_linedown.setVisibility(View.VISIBLE);
                listdiver_line.setVisibility(View.VISIBLE);
            }
        } else if (holder.getPosition() == adapter.getDataCount() - 1) {
            list_lineup.setVisibility(View.VISIBLE);
            list_linedown.setVisibility(View.INVISIBLE);
            listdiver_line.setVisibility(View.GONE);
        } else {
            list_lineup.setVisibility(View.VISIBLE);
            list_linedown.setVisibility(View.VISIBLE);
            listdiver_line.setVisibility(View.VISIBLE);
        }

        RecyclerView images = holder.findView(R.id.ImgList_feed);
        // Each bind builds a new adapter and a three-column grid. For example, four images lay out
        // as one row of three and a second row of one.
        if (mefeedbackData.imgPaths != null && mefeedbackData.imgPaths.size() > 0) {
            images.setVisibility(View.VISIBLE);
            FeedbackImgListAdapter imageadapter = new FeedbackImgListAdapter(getContext());
            GridLayoutManager imagelayoutManager = new GridLayoutManager(getContext(), 3);
            imagelayoutManager.setSmoothScrollbarEnabled(true);
            imagelayoutManager.setAutoMeasureEnabled(true);
            images.setLayoutManager(imagelayoutManager);
            images.setAdapter(imageadapter);
            imageadapter.setData(mefeedbackData.imgPaths);
            imageadapter.notifyDataSetChanged();
        } else {
            images.setVisibility(View.GONE);
        }
        //显示回复信息，目前只支持回复一条
        if (mefeedbackData.getReplies().size() > 0) {
            replybgView.setVisibility(View.VISIBLE);
            ReplyInfoBean replyDataBean = mefeedbackData.getReplies().get(0);
            //目前暂时规定，回复肯定有文字，且在前，图片在文字之后。
            TextView txtcontent = holder.findView(R.id.feedlist_replycontent);

            // Reply images are shown only when the reply text is non-blank; with blank text, both
            // the text and the image grid are hidden.
            if (StringUtils2.isNonBlank(replyDataBean.content)) {
                txtcontent.setVisibility(View.VISIBLE);
                holder.setText3(R.id.feedlist_replycontent, replyDataBean.content);
                //加载图片
                if (replyDataBean.getImgPaths() != null && replyDataBean.getImgPaths().size() > 0) {
                    reimageview.setVisibility(View.VISIBLE);

                    FeedbackImgListAdapter imageadapter = new FeedbackImgListAdapter(getContext());
                    GridLayoutManager imagelayoutManager = new GridLayoutManager(getContext(), 3);
                    imagelayoutManager.setSmoothScrollbarEnabled(true);
                    imagelayoutManager.setAutoMeasureEnabled(true);

                    reimageview.setLayoutManager(imagelayoutManager);
                    reimageview.setAdapter(imageadapter);
                    imageadapter.setData(replyDataBean.getImgPaths());
                    imageadapter.notifyDataSetChanged();
                } else {
                    reimageview.setVisibility(View.GONE);
                }

            } else {
                reimageview.setVisibility(View.GONE);
                txtcontent.setVisibility(View.GONE);
            }


        } else {
            // With no replies, the reply block and its image grid are hidden.
            reimageview.setVisibility(View.GONE);
            replybgView.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getItemLayoutRes() {
        return R.layout.me_feedback_list_item;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    public void onRefresh() {
        // The cursor and the base paging state are both reset before requesting, so the first page
        // is fetched again.
        sinceId = "0";
        resetPaging();
        loadFeedbackList(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the next page from the cursor stored by the previous response.
        loadFeedbackList(false);
    }


    private void loadFeedbackList(final boolean refresh) {
        ApiServices.getFeedbackApi().queryFeedbackList(sinceId, pageSize).subscribe(new ValueObserver<MefeedbackListitemBean>() {
            @Override
            public void onResult(MefeedbackListitemBean result) {
                if (result != null) {
                    // Cursor and hasMore are stored before the list is handled, so the next
                    // load-more continues from this response.
                    sinceId = result.sinceId;
                    hasMore = result.hasMore;
                    if (result.getDataList() != null) {
                        // On refresh the old rows are cleared and the adapter re-attached, so the
                        // new page replaces them. Otherwise onDataLoaded appends the page.
                        if (refresh) {
                            adapter.clearData();
                            recyclerView.setAdapter(adapter);

                        }
                        onDataLoaded(result.getDataList());
                    } else {
                        // A null list or a null result shows the empty state instead of adding
                        // rows.
                        showEmpty3();
                    }
                    if (!hasMore && loadMoreContainer != null) {
                        loadMoreContainer.removeFooterView();
                    }
                } else {
                    showEmpty3();
                }

            }

            @Override
            public void onFailed(String code, String message) {
                // On failure the cursor is left unchanged, so a retry requests the same page
                // again.
                onLoadError(message);
            }
        });
    }


}
