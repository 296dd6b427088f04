/*
 * Marker interface with no methods; ClientVersionContextFactory implements it.
 */
package com.sysaria.android;

public interface ContextFactory {
}
