/*
 * Shows guess records as rows with the stock name, the guessed direction, guess and close prices,
 * the change percent, a success or fail flag, an intraday chart image and a summary line for each
 * date. Records are expected to be grouped by trade date: a row shows the date summary only when
 * it is the first row or its trade date differs from the previous record's. The summary text comes
 * from the first count entry with the same trade date. The stock name arrives later from a
 * background database lookup, and a view tag makes sure a late result is not applied to a recycled
 * row. Tapping the stock info or the chart opens the quote detail screen, and the share icon opens
 * a share screen after a login check.
 */
package app.guess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.draledor.stock.weibo.guess.ui.GuessShareUI;
import app.chart.bitmap.GuessChartRenderer;
import router.ProviderHub;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists guess records grouped by trade date.
 */
public class GuessRecordAdapter extends RecyclerView.Adapter<GuessRecordAdapter.GuessRecordViewHolder> {

    private Context context;
    /**
     * Row positions index this list, and bind also reads the previous element to decide whether to
     * show the date summary, so the order of the list matters.
     */
    private List<StockGuessRecordDataBean.StockGuessRecordBean> records;
    /**
     * When false, the share icon is set to INVISIBLE, which keeps its space in the layout.
     */
    private boolean showShare = true;

    // 1 sends an analytics event when the chart is clicked
    private int mode = 0;
    /**
     * Summaries for each date. bind searches them one by one, matching on trade date.
     */
    private List<StockGuessRecordDataBean.CountBean> countList;

    /**
     * This constructor leaves sharing enabled.
     */
    public GuessRecordAdapter(Context context, List<StockGuessRecordDataBean.StockGuessRecordBean> records, List<StockGuessRecordDataBean.CountBean> countList) {
        this.context = context;
        this.records = records;
        this.countList = countList;
    }

    public GuessRecordAdapter(Context context, List<StockGuessRecordDataBean.StockGuessRecordBean> records, List<StockGuessRecordDataBean.CountBean> countList, boolean showShare) {
        this.context = context;
        this.records = records;
        this.countList = countList;
        this.showShare = showShare;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * onCreateViewHolder inflates whatever layout this returns. Any layout used must contain every
     * view id the holder looks up.
     */
    public int getLayoutId() {
        return R.layout.guess_record_item;
    }

    @Override
    public void onBindViewHolder(GuessRecordViewHolder holder, int position) {
        holder.bind(records.get(position), position, holder);
    }

    @Override
    public GuessRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new GuessRecordViewHolder(Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, getLayoutId(), parent,
                false) : inflater.inflate(getLayoutId(), parent, false));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public class GuessRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView stockNameView;
        private TextView answerView;
        private ImageView shareView;
        private TextView closePriceView;
        private TextView guessPriceView;
        private TextView changePercentView;
        private LinearLayout stockInfoContainer;
        private ImageView resultFlagView;
        private TextView dateCountView;
        private LinearLayout resultPublishContainer;
        private TextView publishTimeView;
        public ImageView todayLineView;
        public View spaceView;

        public GuessRecordViewHolder(View itemView) {
            super(itemView);
            stockNameView = itemView.findViewById(R.id.stockName);
            answerView = itemView.findViewById(R.id.guessAnswer);
            shareView = itemView.findViewById(R.id.guessShare);
            closePriceView = itemView.findViewById(R.id.closePrice);
            guessPriceView = itemView.findViewById(R.id.guessPrice);
            changePercentView = itemView.findViewById(R.id.riseOrFallPercentage);
            stockInfoContainer = itemView.findViewById(R.id.stockInfoContainer);
            resultFlagView = itemView.findViewById(R.id.resultFlag);
            dateCountView = itemView.findViewById(R.id.dateCount);
            resultPublishContainer = itemView.findViewById(R.id.resultPublish);
            publishTimeView = itemView.findViewById(R.id.publishTime);
            todayLineView = itemView.findViewById(R.id.todayLine);
            spaceView = itemView.findViewById(R.id.space);
            spaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /**
         * Copies the database stock into the bean made for this bind, which both click listeners
         * read for the name. A null result leaves the name text blank and the bean unchanged.
         */
        private void updateStock(final StockBean stock, StockBean findedStock) {
            if (findedStock != null) {
                stockNameView.setText(findedStock.getStockCnName());
                StockBean.copy(findedStock, stock);
            }
        }

        public void bind(final StockGuessRecordDataBean.StockGuessRecordBean record, int position, GuessRecordViewHolder holder) {

            // A null record returns before any view is touched, so the row keeps whatever it
            // showed last.
            if (record == null) {
                return;
            }
            resultFlagView.setBackground(null);
            // An empty close price means the result is pending: the flag is cleared and the
            // publish time is shown. Otherwise guessResult 1 shows the success flag, any other
            // value shows the fail flag, and the publish line is hidden.
            if (TextUtils.isEmpty(record.getClosePrice())) {
                resultFlagView.setBackground(null);
                publishTimeView.setText(record.getPublish());
                resultPublishContainer.setVisibility(View.VISIBLE);
            } else {
                if (record.getGuessResult() == 1) {
                    publishTimeView.setText("");
                    resultPublishContainer.setVisibility(View.GONE);
                    resultFlagView.setBackgroundResource(R.drawable.guess_success);
                } else {
                    publishTimeView.setText("");
                    resultPublishContainer.setVisibility(View.GONE);
                    resultFlagView.setBackgroundResource(R.drawable.guess_fail);
                }
            }

            // Cleared first, so a row whose date has no count entry shows no leftover summary.
            dateCountView.setText("");
            //日期下的统计
            StockGuessRecordDataBean.CountBean countBean = findCount(record);
            if (countBean != null) {
                // The text is built from the show date, the guess label, the count and its unit.
                // If the win rate is to be shown, it is multiplied by 100 before formatting, so
                // 0.625 is formatted as 62.5, and a % sign is added.
                String countStr = record.getShowDate() + context.getString(R.string.guess)
                        + findCount(record).getStockGuessCount() + context.getString(R.string.ci_unit);
                if (countBean.isShowWinRate()) {
                    countStr += " " + context.getString(R.string.txt_shenglv) + TextFormatUtils.formatGroupedTwoDecimals(countBean.getWinRate() * 100f) + "%";
                }
                dateCountView.setText(countStr);
            }

            // Example: records with trade dates A, A, B show the summary on rows 0 and 2 only,
            // because row 1 has the same date as row 0.
            if (position == 0) {
                dateCountView.setVisibility(View.VISIBLE);
            } else {
                StockGuessRecordDataBean.StockGuessRecordBean last = records.get(position - 1);
                if (last.getTradeDate().equals(record.getTradeDate())) {
                    dateCountView.setVisibility(View.GONE);
                } else {
                    dateCountView.setVisibility(View.VISIBLE);
                }
            }

            // Answer 0 means rise. The rise and fall backgrounds swap depending on whether the
            // theme uses red for rise.
            if (record.getGuessAnswer() == 0) {
                answerView.setText(R.string.guess_rise);
                if (ThemeUtils.isRedRise()) {
                    answerView.setBackgroundResource(R.drawable.guess_rise_bg);
                } else {
                    answerView.setBackgroundResource(R.drawable.guess_fall_bg);
                }
            } else {
                answerView.setText(R.string.guess_fall);
                if (ThemeUtils.isRedRise()) {
                    answerView.setBackgroundResource(R.drawable.guess_fall_bg);
                } else {
                    answerView.setBackgroundResource(R.drawable.guess_rise_bg);
                }
            }
            // A new bean is made on every bind and captured by both click listeners. It only gets
            // filled if the database lookup finds the stock.
            final StockBean stock = new StockBean();
            stockNameView.setText("");
            // The tag is set to this record so the lookup callback can check identity. After a
            // rebind the tag holds a different record, so a result meant for an earlier item is
            // thrown away.
            stockNameView.setTag(record);
            // The stock is looked up by code on a new thread, and the second lambda receives the
            // result, which may be null.
            RxUtils.runOnNewThread(() -> StockDao.findByCode(record.getStockCode()),
                    findedStock -> {
                        if (stockNameView.getTag() == record) {
                            updateStock(stock, findedStock);
                        }
                    });

            // A missing close price is shown as "--".
            closePriceView.setText(TextUtils.isEmpty(record.getClosePrice()) ? "--" : record.getClosePrice());
            guessPriceView.setText(record.getGuessPrice());
            if (TextUtils.isEmpty(record.getChangePercent())) {
                changePercentView.setText("");
                changePercentView.setVisibility(View.GONE);
            } else {
                changePercentView.setVisibility(View.VISIBLE);
                // The change percent is stored as a fraction. For example, "0.0123" becomes 1.23
                // and is shown with a leading "+" and a trailing "%". A value of zero or below
                // gets no "+" and keeps its own sign. Text that is not a number makes parseFloat
                // throw.
                final float bigNum = Float.parseFloat(record.getChangePercent()) * 100;
                if (bigNum > 0) {
                    String percent = "+" + TextFormatUtils.formatGroupedTwoDecimals(bigNum);
                    changePercentView.setText(percent + "%");
                } else {
                    changePercentView.setText(TextFormatUtils.formatGroupedTwoDecimals(bigNum) + "%");
                }
            }

            // A non-zero value with no minus sign colors both the change and the close price with
            // the rise color, and one with a minus sign uses the fall color. Empty or zero values
            // use the secondary text color. Every branch sets a color, so a recycled row never
            // keeps an old one.
            if (!TextUtils.isEmpty(record.getChangePercent()) && Float.parseFloat(record.getChangePercent()) != 0) {
                if (!record.getChangePercent().contains("-")) {
                    changePercentView.setTextColor(ColorUtils2.getRiseColor());
                    closePriceView.setTextColor(ColorUtils2.getRiseColor());
                } else {
                    changePercentView.setTextColor(ColorUtils2.getFallColor());
                    closePriceView.setTextColor(ColorUtils2.getFallColor());
                }
            } else {
                changePercentView.setTextColor(context.getResources().getColor(R.color.hs_text_second));
                closePriceView.setTextColor(context.getResources().getColor(R.color.hs_text_second));
            }

            // Opens the quote detail screen using the record's code, the name from the looked-up
            // stock bean and the data type parsed from its string form.
            stockInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockBaseInfo stockBaseInfo = new StockBaseInfo();
                    stockBaseInfo.stockCode = record.getStockCode();
                    stockBaseInfo.stockName = stock.getStockName();
                    stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero("" + record.getDataType());
                    ProviderHub.openQuotesDetail(context, stockBaseInfo);
                }
            });

            shareView.setVisibility(showShare ? View.VISIBLE : View.INVISIBLE);
            // The listener is attached whether or not the icon is visible.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If login is required, nothing else happens on this click.
                    if (LoginStateUtil.needLogin()) {
                        return;
                    }
                    // The share screen receives the record itself, its line list, its guess point
                    // and its data type. The cast requires getLine to return an ArrayList, or it
                    // throws a ClassCastException.
                    Intent intent = new Intent(context, GuessShareUI.class);
                    intent.putExtra("data_bean", record);
                    intent.putStringArrayListExtra("line", (ArrayList<String>) record.getLine());
                    intent.putExtra("stockGuessPlace", record.getStockGuessPoint());
                    intent.putExtra("dataType", record.getDataType());
                    context.startActivity(intent);
                    EventTracker2.logPair("My_GuessHistory_share", "猜涨跌记录-分享");
                }
            });

            todayLineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 1 also logs a chart-click event carrying the stock code before opening
                    // the quote detail.
                    if (mode == 1) {
                        EventTracker2.logEventArgs("guessud_mypage_chart", "我的猜涨跌分时图点击", new String[][]{{"para", record.getStockCode()}});
                    }
                    StockBaseInfo stockBaseInfo = new StockBaseInfo();
                    stockBaseInfo.stockCode = record.getStockCode();
                    stockBaseInfo.stockName = stock.getStockName();
                    stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero("" + record.getDataType());
                    ProviderHub.openQuotesDetail(context, stockBaseInfo);
                }
            });

            // Chart bitmaps are looked up in the renderer's cache by stock code joined with trade
            // date. If nothing is cached, the default chart image is shown.
            Bitmap choucamarginLine = GuessChartRenderer.cache.getBitmap(record.getStockCode() + record.getTradeDate());
            if (choucamarginLine == null) {
                todayLineView.setImageResource(R.drawable.guess_kline_default);
            } else {
                todayLineView.setImageBitmap(choucamarginLine);
            }
        }

        /**
         * Returns the first count entry whose trade date equals the record's, or null if none
         * matches. countList is iterated directly, so it must not be null.
         */
        public StockGuessRecordDataBean.CountBean findCount(StockGuessRecordDataBean.StockGuessRecordBean bean) {
            for (StockGuessRecordDataBean.CountBean countBean : countList) {
                if (countBean.getTradeDate().equals(bean.getTradeDate())) {
                    return countBean;
                }
            }
            return null;
        }
    }
}
