package stock.badge;

import app.api2.ApiProvider;
import handler.HandlerUtil;
import callback.ResultObserver;
import com.draledor.stock.badge.BadgeNumber;
import com.draledor.stock.badge.BadgeNumberGroup;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton holding badge counts by business name. Group names in bizNames stand for
 * the sum of their children.
 */
public class BadgeManager {
    private static BadgeManager instance = new BadgeManager();

    private List<BadgeNumber> badgeNumbers;
    private List<BadgeNumberGroup> badgeGroups;
    private List<String> bizNames;

    private BadgeManager() {
        badgeNumbers = new ArrayList<>();
        badgeGroups = new ArrayList<>();
        bizNames = new ArrayList<>();
        // "stockBuzz" is the only group name; createGroup defines its children.
        bizNames.add("stockBuzz");
    }

    /**
     * Updates the count in place when the name is already known, otherwise appends it. A group
     * with the same name wins the lookup.
     */
    private synchronized void updateOrAdd(BadgeNumber newBadgeNumber) {
        BadgeNumber oldBadgeNumber = findBadgeNumber(newBadgeNumber.getBizName());
        if (oldBadgeNumber != null) {
            oldBadgeNumber.setNumber(newBadgeNumber.getNumber());
        } else {
            badgeNumbers.add(newBadgeNumber);
        }
    }

    /**
     * Groups are searched before plain numbers, and the last match wins in each list. After
     * several buildGroup calls, this returns the newest group.
     */
    private synchronized BadgeNumber findBadgeNumber(String bizName) {
        BadgeNumber badgeNumber = null;

        for (BadgeNumberGroup badgeNumberGroup : badgeGroups) {
            if (Objects.equals(badgeNumberGroup.getBizName(), bizName)) {
                badgeNumber = badgeNumberGroup;
            }
        }

        if (badgeNumber == null) {
            for (BadgeNumber number : badgeNumbers) {
                if (Objects.equals(number.getBizName(), bizName)) {
                    badgeNumber = number;
                }
            }
        }

        return badgeNumber;
    }

    /**
     * Replaces a group name with its children's expanded names. For example, "stockBuzz" becomes
     * "stockIPO,stockDividend"; any other name is returned as is.
     */
    private String expandBizNames(String bizName) {
        if (!bizNames.contains(bizName)) {
            return bizName;
        } else {
            StringBuilder list = new StringBuilder();
            for (String child : createGroup(bizName).getChildren()) {
                list.append(expandBizNames(child)).append(',');
            }
            if (list.length() > 0) {
                list.deleteCharAt(list.length() - 1);
            }
            return list.toString();
        }
    }

    /**
     * Comma-joins the expanded names. For ("stockBuzz", "x") the result is
     * "stockIPO,stockDividend,x". A null or empty array gives "".
     */
    private String joinBizNames(String... bizName) {
        if (bizName == null) {
            return "";
        } else {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < bizName.length; i++) {
                list.append(expandBizNames(bizName[i]));
                if (i < bizName.length - 1) {
                    list.append(',');
                }
            }
            return list.toString();
        }
    }

    private BadgeNumberGroup createGroup(String bizName) {
        BadgeNumberGroup group = new BadgeNumberGroup(bizName);
        switch (bizName) {
            case "stockBuzz":
                group.addChild("stockIPO");
                group.addChild("stockDividend");
                break;
        }
        return group;
    }

    public static BadgeManager getInstance() {
        return instance;
    }

    /**
     * Recomputes a group's sum from its children, recursing into children that are groups
     * themselves. Children with no count are skipped. For example, stockIPO 3 and stockDividend 2
     * give stockBuzz 5.
     */
    private void buildGroup(String bizName) {
        if (bizNames.contains(bizName)) {
            BadgeNumberGroup group = createGroup(bizName);
            int sum = 0;
            for (String child : group.getChildren()) {
                BadgeNumber number = findBadgeNumber(child);
                if (number != null) {
                    buildGroup(number.getBizName());
                    sum += number.getNumber();
                }
            }
            group.setNumber(sum);
            // Appends a new group on every call instead of replacing the old one; lookups pick the
            // last group appended.
            badgeGroups.add(group);
        }
    }

    /**
     * Returns 0 for a name with no recorded count.
     */
    public int getBadgeCount(String bizName) {
        buildGroup(bizName);
        BadgeNumber badgeNumber = findBadgeNumber(bizName);
        if (badgeNumber != null) {
            return badgeNumber.getNumber();
        }
        return 0;
    }

    /**
     * Does nothing for an unknown name.
     */
    public void markRead(String bizName) {
        BadgeNumber badgeNumber = findBadgeNumber(bizName);
        if (badgeNumber != null) {
            badgeNumber.markRead();
        }
    }

    /**
     * Requests counts for the expanded names and merges the reply into the stored counts.
     */
    public void fetchBadges(OnFetchListener listener, String... bizName) {
        ApiProvider.getHomeApi().fetchUnreadCount(joinBizNames(bizName)).subscribe(new ResultObserver<Map<String, Integer>>() {
            @Override
            public void onResult(Map<String, Integer> stringIntegerMap) {
                if (stringIntegerMap != null) {
                    Iterator<Map.Entry<String, Integer>> iterator = stringIntegerMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Integer> entry = iterator.next();
                        updateOrAdd(new BadgeNumber(entry.getKey(), entry.getValue()));
                    }

                    // The listener is posted only after a non-null reply has been merged. A null
                    // reply merges nothing and never calls the listener.
                    if (listener != null) {
                        HandlerUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFetched();
                            }
                        });
                    }
                }
            }
        });
    }

    public interface OnFetchListener {
        void onFetched();
    }
}
