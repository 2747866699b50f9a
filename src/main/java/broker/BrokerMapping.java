/*
 * Keeps two in-memory tables of broker names, each entry holding three name variants chosen by a
 * language index, and answers lookups and searches from them. The code table is filled on a
 * background thread, first from a cached file or a bundled asset and then from a live query whose
 * result replaces the cache when it parses. A second table is filled from a subscribed quote API
 * response. Callers get the shared instance through selectLanguage and must call init first; until
 * then every lookup returns an empty string. Parsing and reading are synchronized on the instance,
 * so a reader sees a table either before or after a full reload.
 */
package broker;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.hs.kmp.baselib.logger.HSKLog;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.quotation.BrokerEntity;
import com.draledor.stock.db.broker.BrokersBean;
import com.draledor.stock.tool.JsonParseUtil;

import app.api2.ApiProvider;
import app.api2.StockHqApi;
import callback.ResultObserver;
import app.quotes.AppConfig;
import app.quotes.PathConstants;
import executor.BackgroundExecutor;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrokerMapping {

    /**
     * Single shared instance; selectLanguage changes its langIndex, so the language choice applies
     * to every caller.
     */
    private static BrokerMapping instance = new BrokerMapping();

    /**
     * Keyed by each code from a row's JSON id list; all codes of one row share one BrokerInfo.
     */
    private SparseArray<BrokerInfo> brokerById = new SparseArray<>();

    /**
     * Filled only by parseQuoteBrokers; each code maps to a shared three-name array.
     */
    private SparseArray<String[]> namesByCode = new SparseArray<>();

    /**
     * Index into the three-name arrays: 0 for zh_CN, 2 for en_US, 1 for any other language.
     */
    private int langIndex;

    private BrokerMapping() {
    }

    /**
     * Reads AppConfig.language again on every call, so a language change takes effect at the next
     * lookup made through the returned instance.
     */
    public static BrokerMapping selectLanguage() {
        switch (AppConfig.language) {
            case "zh_CN":
                instance.langIndex = 0;
                break;
            case "en_US":
                instance.langIndex = 2;
                break;
            default:
                instance.langIndex = 1;
                break;
        }
        return instance;
    }

    /**
     * The first match for a broker id creates the group and fixes its name, scoreText and
     * rankText; later matches only add their code. Unlike pickName, an out-of-range index falls
     * back to name 0 instead of an empty string.
     */
    private void addToGroup(@NonNull SparseArray<BrokerGroup> grouped, int pid, BrokerInfo broker) {
        String[] names = broker.names;
        int lang = langIndex;
        if (lang >= names.length) {
            lang = 0;
        }
        String name = names[lang];
        BrokerGroup group = grouped.get(broker.brokerId);
        if (group == null) {
            group = new BrokerGroup(name, broker.scoreText, broker.rankText);
            grouped.put(broker.brokerId, group);
        }
        group.ids.add(pid);
    }

    /**
     * Null slots become empty strings, so search can call toLowerCase on every name and lookups
     * never return null.
     */
    private void fillEmptyStrings(@NonNull String[] names) {
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name == null) {
                names[i] = "";
            }
        }
    }

    /**
     * Gives an empty string when names is null (unknown code) or the language index is past its
     * end.
     */
    private String pickName(String[] names) {
        final int i = langIndex;
        if (names != null && i < names.length) {
            return names[i];
        }
        return "";
    }

    /**
     * Runs on the background executor from init. The stored file is used ahead of the bundled
     * asset, and the live response is written back only when parseBrokers accepts it, so a
     * response that fails to parse never replaces the cache.
     */
    private void loadBrokers() {
        String fp = PathConstants.brokerDir;
        String data = FileUtil2.readFileByPath(AcpApplication.getInstance(), fp);
        String brokerData;
        if (!TextUtils.isEmpty(data)) {
            brokerData = data;
        } else {
            brokerData = ResourceUtils.readAssetText("brokers.json");
        }
        parseBrokers(brokerData);
        // If this response fails to parse, the table keeps what the cached or bundled data loaded.
        String latestData = StockHqApi.queryCurrentSehkEp();
        if (parseBrokers(latestData)) {
            FileUtil2.writeFileByPath(AcpApplication.getInstance(), fp, latestData);
        }
        HSKLog.INSTANCE.e("BrokerMapping", "经纪商对照数据更新完成");
    }

    /**
     * The table is cleared only after the response is ok and has rows, so bad input keeps the
     * previous mapping and gives false. Row layout: [0] JSON id list, [1..3] names, [4] broker id, [5] scoreText,
     * [6] rankText.
     */
    private synchronized boolean parseBrokers(String data) {
        BrokersBean bean = JsonParseUtil.parseObject(data, BrokersBean.class);
        if (bean == null || !bean.ro.ok) {
            return false;
        }
        List<String[]> rows = bean.data;
        if (rows == null || rows.isEmpty()) {
            return false;
        }
        brokerById.clear();
        for (String[] value : rows) {
            // Short rows are skipped instead of failing the reload; the table is already cleared,
            // so only well-formed rows end up in it.
            if (value.length < 7) {
                continue;
            }
            String[] names = new String[]{value[1], value[2], value[3]};
            fillEmptyStrings(names);
            int pid = StringUtils2.parseIntOrZero(value[4]);
            String scoreText = StringUtils2.nullToEmpty(value[5]);
            String rankText = StringUtils2.nullToEmpty(value[6]);
            BrokerInfo broker = new BrokerInfo(pid, names, scoreText, rankText);
            // Every code in the list points at the same BrokerInfo; a code listed in two rows ends
            // up with the later row's broker.
            List<Integer> ids = JsonParseUtil.parseList(value[0], Integer.class);
            if (ids == null) {
                continue;
            }
            for (int i : ids) {
                brokerById.put(i, broker);
            }
        }
        return true;
    }

    /**
     * Null or empty input keeps the previous table; otherwise the table is cleared and rebuilt.
     * Rows that are not lists, have fewer than four items, or whose first item is not a list add
     * nothing.
     */
    private synchronized void parseQuoteBrokers(List<Object> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        namesByCode.clear();
        for (Object row : rows) {
            // 每一组是一个列表
            if (row instanceof List) {
                List item = (List) row;
                if (item.size() < 4) {
                    continue;
                }
                String[] names = new String[3];
                names[0] = StringUtils2.toStringOrEmpty(item.get(1));
                names[1] = StringUtils2.toStringOrEmpty(item.get(2));
                names[2] = StringUtils2.toStringOrEmpty(item.get(3));
                fillEmptyStrings(names);
                // 中介编号
                Object codes = item.get(0);
                if (codes instanceof List) {
                    List codeList = (List) codes;
                    for (Object code : codeList) {
                        // Each code is turned into text and then parsed, so an Integer 1234 in the
                        // response becomes key 1234.
                        int codeNumber = StringUtils2.parseIntOrZero(String.valueOf(code));
                        namesByCode.put(codeNumber, names);
                    }
                }
            }
        }
        Logger.printStdout("暗盘经纪商对照数据更新完成：" + namesByCode.size());
    }

    /**
     * Static bridge that lets the anonymous observer in init pass rows to the given instance.
     */
    static void handleResult(BrokerMapping mapping, List rows) {
        mapping.parseQuoteBrokers(rows);
    }

    public synchronized String getName(int id) {
        BrokerInfo broker = brokerById.get(id);
        if (broker == null) {
            return "";
        }
        return pickName(broker.names);
    }

    /**
     * Looks the parsed key up in the code table filled by parseBrokers, not in namesByCode.
     */
    public String getNameByCode(String key) {
        int id = StringUtils2.parseIntOrZero(key);
        return getName(id);
    }

    /**
     * Reads namesByCode, the table filled from the subscribed API; an unknown key gives an empty
     * string.
     */
    public synchronized String getNameByKey(int key) {
        String[] names = namesByCode.get(key);
        return pickName(names);
    }

    /**
     * The file-and-live load runs on the executor while the subscription is made on the calling
     * thread; the two fill separate tables.
     */
    public void init() {
        BackgroundExecutor.getInstance().execute(() -> loadBrokers());

        ApiProvider.getStockQuoteApi().queryCurrentPreIpoEp().subscribe(new ResultObserver<List<Object>>() {
            @Override
            public void onResult(List<Object> rows) {
                handleResult(BrokerMapping.this, rows);
            }
        });
    }

    public synchronized List<BrokerItem> search(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new ArrayList<>();
        }

        final SparseArray<BrokerGroup> grouped = new SparseArray<>();

        final boolean digitsOnly = StringUtils2.isDigitsOnly(text);

        // 纯数字按中介代码搜索，否则按名称搜索
        for (int i = 0; i < brokerById.size(); i ++) {
            int key = brokerById.keyAt(i);
            BrokerInfo broker = brokerById.valueAt(i);
            if (digitsOnly) {
                // A code matches when the value BrokerEntity.itemOf returns for it contains the
                // query.
                if (BrokerEntity.itemOf(key).contains(text)) {
                    addToGroup(grouped, key, broker);
                }
            } else {
                // The names, scoreText and rankText are compared case-insensitively by substring;
                // break stops after the first hit, so each code is grouped once.
                List<String> searchList = new ArrayList<>(Arrays.asList(broker.names));
                searchList.add(broker.scoreText);
                searchList.add(broker.rankText);
                text = text.toLowerCase();
                for (String candidate : searchList) {
                    candidate = candidate.toLowerCase();
                    if (candidate.contains(text)) {
                        addToGroup(grouped, key, broker);
                        break;
                    }
                }
            }
        }

        List<BrokerItem> items = new ArrayList<>();

        // Each group becomes one item keyed by broker id, with its codes sorted ascending and its
        // scoreText as the description.
        for (int i = 0; i < grouped.size(); i ++) {
            int key = grouped.keyAt(i);
            BrokerGroup group = grouped.valueAt(i);
            List<Integer> ids = group.ids;
            Collections.sort(ids, Integer::compare);
            items.add(new BrokerItem(key, group.name, ids, group.scoreText));
        }

        // Items are ordered by description with String.compareTo, which compares case-sensitively,
        // character by character.
        Collections.sort(items, (a, b) -> a.getDescription().compareTo(b.getDescription()));
        return items;
    }

    /**
     * Collects the codes that matched for one broker during a single search.
     */
    private static class BrokerGroup {
        final List<Integer> ids;
        final String name;
        final String scoreText;
        final String rankText;

        BrokerGroup(String name, String scoreText, String rankText) {
            this.name = name;
            this.ids = new ArrayList<>();
            this.scoreText = scoreText;
            this.rankText = rankText;
        }
    }

    /**
     * One parsed row: brokerId comes from field 4 and is shared by every code listed in field 0.
     */
    private static class BrokerInfo {
        final int brokerId;
        final String[] names;
        final String scoreText;
        final String rankText;

        BrokerInfo(int brokerId, String[] names, String scoreText, String rankText) {
            this.brokerId = brokerId;
            this.names = names;
            this.scoreText = scoreText;
            this.rankText = rankText;
        }
    }
}
