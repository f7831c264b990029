/*
 * Generic base that holds one T instance and returns it from a final getter that subclasses cannot
 * override.
 */
package meltelix.votreair.service;

public abstract class AbstractSingleton<T> {
    //Singleton instance.
    private T _instance;

    //Singleton access.
    public final T getInstance() {
        return _instance;
    }
}
