package com.igaworks.adpopcorn.interfaces;

/**
 * The client's parameters, as e_2 takes them (an a_2).
 */
public interface b {
}
