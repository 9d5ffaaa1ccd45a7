/*
 * Stand-in for the Series 40 port's implementation for full-touch phones
 * (LWUIT S40FullTouchImplementation). The canvas behaves the same here; the app's full-touch
 * implementation extends this one.
 */
package com.sun.lwuit.impl.s40;

public class S40FullTouchImplementation extends S40Implementation {
}
