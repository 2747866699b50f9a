/*
 * Describes one access point: an id, code, name, tc_name, weight and a list of HostBean servers,
 * plus a ping result and dirty flag whose setters fastjson skips because they are marked
 * deserialize = false. Equality and hashing use only id and code. Each lookup method walks the
 * server list and skips null entries. It picks servers either by owner type, compared without case
 * against three fixed keys, or by an IP that passes the dot check. isIllegal demands all three
 * keys, and containsIpPort compares another list by IP and port.
 */
package com.dordevo.push.extra;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ping.PingResult;

import com.alibaba.fastjson.annotation.JSONField;
import com.dordevo.push.PushClient.ClientType;
import com.dordevo.push.PushLog;
import com.draledor.common.domain.IBean;

import j$.util.Objects;

import java.util.List;

public class AccessPointBean implements IBean, Cloneable {

    public static final int ID_AUTO = 0;
    private static final String KEY_HQ_HTTP = "app-hq-http";
    private static final String KEY_HQ_SOCKET = "app-hq-push-socket";
    private static final String KEY_PLATFORM_SOCKET = "app-platform-socket";

    private int id;
    private String code;
    private String name;
    private String tc_name;
    private int weight;
    private List<HostBean> servers;
    private PingResult pingResult;
    private boolean dirty;

    /**
     * Beans are equal when id and code match, with two null codes counting as equal; name, weight
     * and servers are ignored, so {id=3, code="a"} equals any bean with id 3 and code "a", and
     * hashCode hashes the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessPointBean)) {
            return false;
        }
        AccessPointBean other = (AccessPointBean) obj;
        return this.id == other.id && Objects.equals(this.code, other.code);

    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.code);
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PingResult getPingResult() {
        return pingResult;
    }

    public List<HostBean> getServers() {
        return servers;
    }

    public String getTc_name() {
        return tc_name;
    }

    public int getWeight() {
        return weight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * fastjson leaves dirty false when building a bean from JSON, so it changes only through
     * direct calls.
     */
    @JSONField(deserialize = false)
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Also skipped by fastjson deserialization, so pingResult stays null until code sets it.
     */
    @JSONField(deserialize = false)
    public void setPingResult(PingResult pingResult) {
        this.pingResult = pingResult;
    }

    public void setServers(List<HostBean> servers) {
        this.servers = servers;
    }

    public void setTc_name(String tc_name) {
        this.tc_name = tc_name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", code='" + code + '\'' + ", name='" + name + '\'' + '}';
    }

    /**
     * super.clone makes a shallow copy, so the copy shares the same servers list and PingResult
     * object as the original.
     */
    @Override
    public AccessPointBean clone() {
        AccessPointBean ap = null;
        try {
            ap = (AccessPointBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (ap == null) {
            ap = new AccessPointBean();
            ap.id = this.id;
            ap.code = this.code;
            ap.name = this.name;
            ap.tc_name = this.tc_name;
            ap.weight = this.weight;
            ap.servers = this.servers;
            ap.pingResult = this.pingResult;
            ap.dirty = this.dirty;
        }
        return ap;
    }

    private static boolean checkIP(String ip) {
        return ip != null && ip.indexOf('.') > 0;
    }

    public boolean containsIpPort(List<HostBean> serverList) {
        if (serverList == null || serverList.isEmpty()) {
            return false;
        }

        if (this.servers == null || this.servers.isEmpty()) {
            return false;
        }

        for (HostBean server : serverList) {
            if (server != null) {
                String ip = server.getIp();
                //只针对ip为合法ip的情况进行判断
                if (!checkIP(ip)) {
                    continue;
                }

                boolean ipEquals = false;

                for (HostBean item : this.servers) {
                    if (item == null) {
                        continue;
                    }

                    String itemIp = item.getIp();
                    if (!checkIP(itemIp)) {
                        continue;
                    }

                    if (TextUtils.equals(itemIp, ip) && item.getPort() == server.getPort()) {
                        ipEquals = true;
                        break;
                    }
                }

                if (!ipEquals) {
                    PushLog.debug(String.format("检测到接入点（%s）IP或者端口变化", this.code));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null owner type never matches, since equalsIgnoreCase returns false for null.
     */
    private boolean containsServerType(@NonNull List<HostBean> servers, @NonNull String type) {
        for (HostBean server : servers) {
            if (server == null) {
                continue;
            }

            String serverType = server.getOwner_type();

            if (type.equalsIgnoreCase(serverType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null entries count toward the size of three. Example: three entries typed app-hq-http,
     * app-hq-push-socket and app-hq-push-socket are illegal because no platform socket is present.
     */
    public boolean isIllegal() {
        return servers == null
                || servers.size() < 3
                || !containsServerType(servers, KEY_HQ_HTTP)
                || !containsServerType(servers, KEY_HQ_SOCKET)
                || !containsServerType(servers, KEY_PLATFORM_SOCKET);
    }

    /**
     * QUOTATION selects the HQ socket key and PLATFORM the platform key; the loop never breaks, so
     * the last matching server's IP wins. For other types the key stays empty, and only a server
     * with an empty owner type could match.
     */
    public String findPushHostByChannel(ClientType type) {
        String ipMatched = null;

        String key = "";
        switch (type) {
            case QUOTATION: {
                key = KEY_HQ_SOCKET;
                break;
            }
            case PLATFORM: {
                key = KEY_PLATFORM_SOCKET;
                break;
            }
        }

        if (servers != null) {
            for (HostBean server : servers) {
                if (server == null) {
                    continue;
                }

                String type2 = server.getOwner_type();

                if (key.equalsIgnoreCase(type2)) {
                    ipMatched = server.getIp();
                }
            }
        }

        return ipMatched;
    }

    /**
     * Returns the first IP in list order that passes checkIP, or null.
     */
    public String findFistIP() {
        String fistIP = null;

        if (servers != null) {
            for (HostBean server : servers) {
                if (server == null) {
                    continue;
                }

                String ip = server.getIp();

                if (checkIP(ip)) {
                    fistIP = ip;
                    break;
                }
            }
        }

        return fistIP;
    }

    /**
     * Returns the domain, not the IP, of the first app-hq-http server, or null.
     */
    public String findHqHttp() {
        String hqHttp = null;

        if (servers != null) {
            for (HostBean server : servers) {
                if (server == null) {
                    continue;
                }

                String type = server.getOwner_type();

                if (KEY_HQ_HTTP.equalsIgnoreCase(type)) {
                    hqHttp = server.getDomain();
                    break;
                }
            }
        }

        return hqHttp;
    }

    /**
     * Always returns two slots, HQ socket then platform socket, each from combineIpPort; a missing
     * type leaves its slot null, and later matches overwrite earlier ones.
     */
    public String[] findPushHost() {
        String hqSocket = null;
        String platformSocket = null;

        if (servers != null) {
            for (HostBean server : servers) {
                if (server == null) {
                    continue;
                }

                String type = server.getOwner_type();

                if (KEY_HQ_SOCKET.equalsIgnoreCase(type)) {
                    hqSocket = server.combineIpPort();
                } else if (KEY_PLATFORM_SOCKET.equalsIgnoreCase(type)) {
                    platformSocket = server.combineIpPort();
                }
            }
        }

        return new String[]{hqSocket, platformSocket};
    }

    public boolean isDirty() {
        return dirty;
    }
}
