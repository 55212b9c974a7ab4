/*
 * Declares an empty final class with no members or behaviour.
 */
package cn.cymevik.minixy;

public final class MinixyRoot {
}
