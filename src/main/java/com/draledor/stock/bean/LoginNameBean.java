/*
 * Keeps a process-wide list of Accountbean entries, loaded lazily from the settings store as JSON.
 */
package com.draledor.stock.bean;

import app.quotes.AppConfig;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.SettingsStore;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginNameBean extends BaseBean implements Serializable {
    /**
     * The first call reads the stored JSON under the logined_list key and uses an empty bean if
     * nothing comes back. Later calls return that same cached instance without reading again.
     */
    public static LoginNameBean getLoginNameBean(){
        if (loginNameBean==null){
            LoginNameBean loginNameBean1 = (LoginNameBean) SettingsStore.readJson(AppConfig.appContext, "logined_list", LoginNameBean.class);
            if (loginNameBean1==null){
                loginNameBean1=new LoginNameBean();
            }
            loginNameBean = loginNameBean1;
        }
        return loginNameBean;
    }
    private static LoginNameBean loginNameBean;
    public ArrayList<Accountbean> getZHuser() {
        return ZHuser;
    }
    public void setZHuser(ArrayList<Accountbean> ZHuser) {
        this.ZHuser = ZHuser;
    }
    /**
     * Starts as an empty list, so getZHuser is not null unless setZHuser passes null.
     */
    private ArrayList<Accountbean> ZHuser = new ArrayList<>();
}
