/*
 * Maps the INotesProvider interface name to NotesProvider in the provider index; a router lookup
 * by that interface finds this RouteMeta and its path "/notes/provider" in group "notes".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.notes.provider.NotesProvider;

import java.util.Map;

public class ARouter$$Providers$$notes implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.INotesProvider", RouteMeta.build(RouteType.PROVIDER, NotesProvider.class, "/notes/provider", "notes", null, -1, Integer.MIN_VALUE));
  }
}
