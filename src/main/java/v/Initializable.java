/*
 * Declares one init hook that components run before use.
 */
package v;

/**
 * 需要在使用前初始化的组件.
 */
public interface Initializable {
    void init();
}
