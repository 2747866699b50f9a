package com.dordevo.push.extra;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

/**
 * One server of an access point: its address (ip or domain, and port), name and the service type
 * it belongs to (owner_type, e.g. a push socket or an http host).
 */
public class HostBean implements IBean, Serializable {
    private String ip;
    private String domain;
    private String name;
    private int port;
    private String owner_type;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    /** "ip:port", how an access point names its socket servers. */
    public String combineIpPort() {
        return ip + ":" + port;
    }
}
