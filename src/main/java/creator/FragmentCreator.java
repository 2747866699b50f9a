package creator;

/** Names the fragment class a module provides; callers build the fragment from it. */
public interface FragmentCreator<T> {
    Class<? extends T> getProviderClass();
}
