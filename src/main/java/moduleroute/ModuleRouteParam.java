package moduleroute;

/** What a module provider is attached to (a marker: the web bridge binding is one). */
public interface ModuleRouteParam {
}
