/*
 * Marker interface with no methods; DefaultWindowSurfaceFactory implements it.
 */
package com.sysaria.android;

public interface WindowSurfaceFactory {
}
