/*
 * Decides whether two access point lists describe the same set of points, ignoring order.
 * isSameList and isSamePoint first compare sizes and scalar fields, then hand the element pairing
 * to allMatch, which pairs each left item with an unused right item through a Matcher2 callback.
 * isSamePoint plugs in isSameHost for the server lists, so the same pairing logic runs at both
 * levels.
 */
package net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.push.extra.AccessPointBean;
import com.dordevo.push.extra.HostBean;

import java.util.List;

class AccessPointDiffer {

    private interface Matcher2<T> {
        boolean matches(T lp, T rp);
    }

    /**
     * Cheap field checks on code, name, tc_name and weight run first, then the server counts.
     * Servers are compared as an unordered multiset. So [h1,h2] against [h2,h1] counts as the same
     * point.
     */
    private static boolean isSamePoint(AccessPointBean previous, AccessPointBean current) {
        if (!TextUtils.equals(previous.getCode(), current.getCode())) {
            return false;
        }
        if (!TextUtils.equals(previous.getName(), current.getName())) {
            return false;
        }
        if (!TextUtils.equals(previous.getTc_name(), current.getTc_name())) {
            return false;
        }
        if (previous.getWeight() != current.getWeight()) {
            return false;
        }

        if (previous.getServers().size() != current.getServers().size()) {
            return false;
        }
        return allMatch(previous.getServers(), current.getServers(), new Matcher2<HostBean>() {
            @Override
            public boolean matches(HostBean lp, HostBean rp) {
                return isSameHost(lp, rp);
            }
        });
    }

    /**
     * A null host is treated as a default HostBean, so two nulls are compared as two empty hosts.
     * Only the previous host's owner_type picks the rule. If it contains "http", domain and port
     * must match; otherwise IP and port must match.
     */
    private static boolean isSameHost(HostBean prev, HostBean curr) {
        if (prev == null) {
            prev = new HostBean();
        }
        if (curr == null) {
            curr = new HostBean();
        }
        String owner_type = prev.getOwner_type();
        if (owner_type != null && owner_type.contains("http")) {
            if (!TextUtils.equals(prev.getDomain(), curr.getDomain())) {
                return false;
            }
            return prev.getPort() == curr.getPort();
        }
        if (!TextUtils.equals(prev.getIp(), curr.getIp())) {
            return false;
        }
        return prev.getPort() == curr.getPort();
    }

    /**
     * Order is ignored: [P,Q] and [Q,P] are the same list when each pair passes isSamePoint. The
     * size check keeps allMatch from accepting a right list that has extra items.
     */
    static boolean isSameList(@NonNull List<AccessPointBean> previousPoints,
                              @NonNull List<AccessPointBean> currentPoints) {
        if (previousPoints.size() != currentPoints.size()) {
            return false;
        }
        return allMatch(previousPoints, currentPoints, new Matcher2<AccessPointBean>() {
            @Override
            public boolean matches(AccessPointBean lp, AccessPointBean rp) {
                return isSamePoint(lp, rp);
            }
        });
    }

    /**
     * True if every list1 item matches a distinct list2 item. Each list2 item is used once, so
     * [A,A] vs [A,B] fails.
     */
    private static <T> boolean allMatch(@NonNull List<T> list1, @NonNull List<T> list2, Matcher2<T> matcher) {
        // Tracks which list2 entries are already paired. The pairing is greedy: each list1 item
        // takes the first free match, and the scan costs list1 size times list2 size matcher
        // calls.
        boolean[] used = new boolean[list2.size()];
        for (T l : list1) {
            boolean exists = false;
            for (int i = 0; i < list2.size(); i++) {
                if (!used[i] && matcher.matches(l, list2.get(i))) {
                    used[i] = true;
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                return false;
            }
        }
        return true;
    }
}
