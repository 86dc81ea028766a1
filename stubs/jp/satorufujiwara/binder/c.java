package jp.satorufujiwara.binder;

/**
 * Stand-in for recyclerview-binder's section marker (not served; obfuscated name as the callers
 * use it): the group a binder is added under in {@link jp.satorufujiwara.binder.a.c}.
 */
public interface c {
}
