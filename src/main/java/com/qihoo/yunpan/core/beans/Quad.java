/*
 * Immutable tuple of four values of independent types; its final fields are fixed at construction.
 */
package com.qihoo.yunpan.core.beans;

public class Quad<F, S, T, R> {

    public final F first;
    public final S second;
    public final T third;
    public final R fourth;

    public Quad(F first, S second, T third, R fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

}
