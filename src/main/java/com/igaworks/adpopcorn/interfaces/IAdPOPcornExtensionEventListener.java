/*
 * An empty interface; implementing it adds no methods.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornExtensionEventListener {
}
