/*
 * Registers NotesProvider as the provider route of group "notes".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.notes.provider.NotesProvider;

import java.util.Map;

public class ARouter$$Group$$notes implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A single put into the atlas; a later put under "/notes/provider" would replace this
    // RouteMeta.
    atlas.put("/notes/provider", RouteMeta.build(RouteType.PROVIDER, NotesProvider.class, "/notes/provider", "notes", null, -1, Integer.MIN_VALUE));
  }
}
