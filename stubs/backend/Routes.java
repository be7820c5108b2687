package backend;

/** Stand-in backend: one module's routes, registered by Backend from its ROUTES list. */
public interface Routes {
    void register(Backend b);
}
