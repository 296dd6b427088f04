/*
 * Empty WindowSurfaceFactory that startRenderThread creates when none was set.
 */
package com.sysaria.android;

class DefaultWindowSurfaceFactory implements WindowSurfaceFactory {
}
