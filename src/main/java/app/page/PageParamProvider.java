package app.page;

/**
 * 页面参数 提供 实现此接口
 */
public interface PageParamProvider {
    //获取页面参数
    String getPageParam();
}
